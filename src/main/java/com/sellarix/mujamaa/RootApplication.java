/*
 * Keeps the running Application in a static field so other code can reach a context, restores the
 * language saved under LanguageDialog.KEY_LANGUAGE, then initialises Realm.
 */
package com.sellarix.mujamaa;

import android.app.Application;

import com.sellarix.mujamaa.Dialogs.LanguageDialog;
import com.sellarix.mujamaa.Utils.LocaleUtils;
import com.sellarix.mujamaa.Utils.SharedPManger;

import java.util.Locale;

import io.realm.Realm;

/**
 * The application: keeps the instance for app-wide context, applies the saved language and starts Realm.
 */
public class RootApplication extends Application {
    private static RootApplication instance;

    public static RootApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // getInstance returns null until this line has run.
        instance = this;
        String language = new SharedPManger(this).getDataString(LanguageDialog.KEY_LANGUAGE);
        // With no saved language the locale passed is null, and LocaleUtils then keeps the system
        // default instead of overriding it.
        LocaleUtils.setLocale(language == null ? null : new Locale(language));
        Realm.init(this);
    }
}
