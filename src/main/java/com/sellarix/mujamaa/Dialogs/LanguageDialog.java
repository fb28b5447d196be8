/*
 * Offers Arabic or English buttons that both lead to setLanguage. That method saves the code,
 * applies the locale, clears DBFunction's store, closes the dialog and starts the main activity as
 * a new task. This rebuilds the screens under the new language.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.LocaleUtils;
import com.sellarix.mujamaa.Utils.SharedPManger;

import java.util.Locale;

/**
 * Arabic or English: saves the choice, applies it, clears the cached server data and restarts
 * the main screen.
 */
public class LanguageDialog extends AppCompatDialog {
    /**
     * The preference key under which the chosen language code ("ar" or "en") is saved.
     */
    public static final String KEY_LANGUAGE = "key_language";
    final Activity activity;

    public LanguageDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.dialog_language);
        findViewById(R.id.arabicBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("ar");
            }
        });
        findViewById(R.id.englishBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("en");
            }
        });
        show();
    }

    /**
     * The steps run in order: save the code, apply the Locale, clear the stored data, dismiss the
     * dialog, then start the activity. The clearing comes before the restart, so the data the app
     * reads next is fetched again.
     */
    private void setLanguage(String language) {
        new SharedPManger(activity).SetData(KEY_LANGUAGE, language);
        LocaleUtils.setLocale(new Locale(language));
        DBFunction.clearDB();
        dismiss();
        Intent intent = new Intent(activity, Constants.MAIN_ACTIVITY_CLASS);
        // NEW_TASK together with CLEAR_TASK removes the existing activities, so the main screen is
        // created again under the new locale.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
