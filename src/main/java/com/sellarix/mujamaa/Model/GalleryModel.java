package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

// An album, or an item of an album (video holds a video item's link).
public class GalleryModel {
    public int id;
    public String title;
    @SerializedName("created_at")
    public String createdAt;
    public String photo;
    /**
     * Null when the reply has no video key.
     */
    public String video;
}
