package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

// The centre's settings: contacts, social links, location and work times.
public class SettingsModel {
    public String mobile;
    public String email;
    /**
     * Any social link can be missing; the contact page then shows a toast instead of opening it.
     */
    public SocialModel social;
    public LocationModel location;
    /**
     * One display row per entry, in server order.
     */
    @SerializedName("work_times")
    public List<String> workTimes;
}
