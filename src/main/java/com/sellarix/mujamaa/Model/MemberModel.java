/*
 * Holds a member as Gson reads it from the server's JSON, mapping full_name and fcm_token onto
 * camel-case fields; getName returns fullName and isConfirmed returns the confirmed flag.
 */
package com.sellarix.mujamaa.Model;

import com.google.gson.annotations.SerializedName;

// A signed-in member, as the server sends it.
public class MemberModel {
    public int id;
    @SerializedName("full_name")
    public String fullName;
    public String mobile;
    public String email;
    public String avatar;
    public String password;
    @SerializedName("fcm_token")
    public String fcmToken;
    public String token;
    public boolean confirmed;

    public String getName() {
        return fullName;
    }

    public boolean isConfirmed() {
        return confirmed;
    }
}
