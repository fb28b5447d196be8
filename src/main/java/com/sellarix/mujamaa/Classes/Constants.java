/*
 * Holds the activity class that LanguageDialog restarts after a language change.
 */
package com.sellarix.mujamaa.Classes;

import com.sellarix.mujamaa.MainActivity;

/**
 * App-wide constants.
 */
public class Constants {
    public static final Class<?> MAIN_ACTIVITY_CLASS = MainActivity.class;
}
