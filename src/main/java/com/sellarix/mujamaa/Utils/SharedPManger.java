/*
 * Wraps one private preferences file: reads return null for a missing key, and each write goes
 * through apply, which commits to memory at once and saves to disk in the background.
 */
package com.sellarix.mujamaa.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in the app's SharedPreferences.
 */
public class SharedPManger {
    SharedPreferences prefs;

    public SharedPManger(Context context) {
        prefs = context.getSharedPreferences("mujamaa_prefs", Context.MODE_PRIVATE);
    }

    public String getDataString(String key) {
        return prefs.getString(key, null);
    }

    public void SetData(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
