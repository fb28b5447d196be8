/*
 * Field names are already snake_case, so Gson's default naming writes them as the request keys.
 */
package com.sellarix.mujamaa.Model;

// Sign-up data.
public class RegisterUserModel {
    public String first_name;
    public String last_name;
    public String mobile;
    public String password;
    public String password_confirm;
    public String fcm_token;
}
