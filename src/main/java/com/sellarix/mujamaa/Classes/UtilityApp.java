/*
 * Stores the signed-in member as Gson JSON and the FCM token as plain strings, both under fixed
 * keys in SharedPManger, and reads the app's version name. Each call opens a fresh SharedPManger
 * on the application instance, so no state is held between calls.
 */
package com.sellarix.mujamaa.Classes;

import android.content.Context;

import com.google.gson.Gson;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.RootApplication;
import com.sellarix.mujamaa.Utils.SharedPManger;

/**
 * The signed-in member and the FCM token, kept with SharedPManger.
 */
public class UtilityApp {
    private static final String KEY_MEMBER = "key_member";
    private static final String KEY_FCM_TOKEN = "key_fcm_token";

    /**
     * A new SharedPManger is built on each call from RootApplication's instance, so these methods
     * work without an activity context.
     */
    private static SharedPManger prefs() {
        return new SharedPManger(RootApplication.getInstance());
    }

    public static boolean isLogin() {
        // Logged in means the stored member JSON parses to a non-null object. After logOut, the
        // result depends on what getDataString returns for the stored null.
        return getUserData() != null;
    }

    public static MemberModel getUserData() {
        return new Gson().fromJson(prefs().getDataString(KEY_MEMBER), MemberModel.class);
    }

    public static void setUserData(MemberModel user) {
        prefs().SetData(KEY_MEMBER, new Gson().toJson(user));
    }

    public static void logOut() {
        // Writes null over the member JSON rather than removing the key; the FCM token is left as
        // it is.
        prefs().SetData(KEY_MEMBER, null);
    }

    public static String getFCMToken() {
        return prefs().getDataString(KEY_FCM_TOKEN);
    }

    public static void setFCMToken(String token) {
        prefs().SetData(KEY_FCM_TOKEN, token);
    }

    public static String getAppVersionStr() {
        Context context = RootApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // An empty string is returned when the package lookup throws.
            return "";
        }
    }
}
