/*
 * Checks the app's Arabic mode. One test picks Arabic in the drawer's language dialog and follows
 * the restart intent to a right-to-left MainActivity with Arabic titles. Another saves "ar" under
 * LanguageDialog.KEY_LANGUAGE and reruns the Application's onCreate to see the choice applied at
 * launch. The last test compares every string in src/main/res/values with its Arabic resource.
 */
package com.sellarix.mujamaa;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Dialogs.LanguageDialog;
import com.sellarix.mujamaa.Utils.SharedPManger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "language": the drawer's language entry restarts the main screen in Arabic, and the
 * choice holds when the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    static String title(MainActivity activity) {
        return ((TextView) activity.findViewById(R.id.mainTitle)).getText().toString();
    }

    @Test
    public void arabicRestartsMainScreenRightToLeft() {
        TestServer.start();
        MainActivity main = StartApp.launch();
        // Waits for the settings to load, so the later null check shows that choosing Arabic
        // cleared them.
        TestServer.await(() -> DBFunction.getSettings() != null);
        RecyclerView drawer = main.findViewById(R.id.navRV);
        assertEquals("Language", StartApp.texts(drawer, R.id.item_title).get(11));
        drawer.findViewHolderForAdapterPosition(11).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.arabicBtn).performClick();

        // The language choice clears the stored settings, and the Arabic screen loads them again
        // below.
        assertNull(DBFunction.getSettings());
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Builds the restarted screen from the intent that the dialog's choice started.
        MainActivity arabic = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TestServer.await(() -> DBFunction.getSettings() != null);
        assertEquals("الرئيسية", title(arabic));
        assertEquals("اللغة", StartApp.texts(arabic.findViewById(R.id.navRV), R.id.item_title).get(11));
        // The decor view's right-to-left layout direction shows the Arabic locale was applied.
        assertEquals(View.LAYOUT_DIRECTION_RTL, arabic.getWindow().getDecorView().getLayoutDirection());
    }

    // Run after the Arabic choice, the fresh app (no saved language) must show English first
    @Test
    public void savedLanguageHoldsWhenStartedAgain() {
        TestServer.start();
        // Before any language is saved, the app starts in English.
        assertEquals("Home", title(StartApp.launch()));
        new SharedPManger(RuntimeEnvironment.getApplication()).SetData(LanguageDialog.KEY_LANGUAGE, "ar");
        // Running the Application's onCreate again repeats a fresh start, which reads the saved
        // language.
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity main = StartApp.launch();
        assertEquals("الرئيسية", title(main));
        assertEquals(View.LAYOUT_DIRECTION_RTL, main.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void everyStringHasArabicText() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A copy of the current configuration set to Arabic yields resources that resolve
        // values-ar strings. Where no Arabic string exists, they fall back to the default.
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.setLocale(new Locale("ar"));
        Resources arabic = app.createConfigurationContext(config).getResources();
        List<String> missing = new ArrayList<>();
        for (File file : new File("src/main/res/values").listFiles()) {
            // Finds the name of each string in every file of the default values folder; \w+
            // matches letters, digits and underscores.
            Matcher m = Pattern.compile("<string name=\"(\\w+)\">").matcher(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
            while (m.find()) {
                int id = app.getResources().getIdentifier(m.group(1), "string", app.getPackageName());
                // A string counts as missing when its Arabic text equals the default text. Names
                // starting with icon_, and the name prefix, are exempt.
                if (!m.group(1).matches("icon_.*|prefix") && arabic.getString(id).equals(app.getString(id)))
                    missing.add(m.group(1));
            }
        }
        // Comparing against "[]" puts the missing names in the failure message.
        assertEquals("[]", missing.toString());
    }
}
