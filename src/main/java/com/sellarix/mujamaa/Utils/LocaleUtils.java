package com.sellarix.mujamaa.Utils;

import android.content.res.Configuration;
import android.view.ContextThemeWrapper;

import java.util.Locale;

/**
 * The app's language: setLocale keeps it, updateConfig puts it on an activity before it is attached.
 */
public class LocaleUtils {
    private static Locale sLocale;

    public static void setLocale(Locale locale) {
        sLocale = locale;
        // A null locale is stored but leaves the JVM default as it is, and updateConfig then does
        // nothing.
        if (locale != null)
            Locale.setDefault(locale);
    }

    public static void updateConfig(ContextThemeWrapper wrapper) {
        if (sLocale != null) {
            Configuration configuration = new Configuration();
            configuration.setLocale(sLocale);
            // applyOverrideConfiguration throws once the wrapper's resources are in use, so this
            // must run before the activity is attached.
            wrapper.applyOverrideConfiguration(configuration);
        }
    }
}
