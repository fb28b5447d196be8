/*
 * Holds the pharmacy page as Gson parses it: the page, contact details, working time and slide
 * image strings.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// The pharmacy's page.
public class AboutPharmacyModel {
    public PageModel about;
    @SerializedName("whats_app_number")
    public String whatsAppNumber;
    public String mobile;
    public String email;
    public String worktime;
    public List<String> slides;
}
