/*
 * One page of pharmacy services as parsed by Gson, with the next page's link in nextPageUrl.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// A page of ServiceModels.
public class AllPharmacyServicesModel {
    public List<ServiceModel> items;
    @SerializedName("next_page_url")
    public String nextPageUrl;
}
