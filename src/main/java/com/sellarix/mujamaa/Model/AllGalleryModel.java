/*
 * One page of gallery albums as parsed by Gson, with the next page's link in nextPageUrl.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// A page of GalleryModels.
public class AllGalleryModel {
    public List<GalleryModel> items;
    @SerializedName("next_page_url")
    public String nextPageUrl;
}
