/*
 * Holds one news post; Gson maps the created_at key onto createdAt, and the other keys match the
 * field names.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

// A news post.
public class NewsModel {
    public int id;
    public String title;
    public String story;
    @SerializedName("created_at")
    public String createdAt;
    public String photo;
}
