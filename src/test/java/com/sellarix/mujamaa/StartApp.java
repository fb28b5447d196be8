package com.sellarix.mujamaa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app (not a test): the stand-in server of stubs/server, the app pointed at it, and the
 * launcher activity as Android starts it; prints what the main screen shows. Run it with
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        TestServer.start();
        Activity activity = launch();
        RecyclerView sections = activity.findViewById(R.id.sectionsRV);
        TestServer.await(() -> sections.getAdapter() != null);

        System.out.println("Title: " + ((TextView) activity.findViewById(R.id.mainTitle)).getText());
        System.out.println("Sections: " + texts(sections, R.id.sectionNameTxt));
        System.out.println("Drawer: " + texts(activity.findViewById(R.id.navRV), R.id.item_title));
    }

    // The launcher activity, started with the intent the package manager gives for the app
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch() {
        // Null when the manifest declares no launcher activity, and then getComponent below throws
        // NullPointerException.
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        try {
            Class<T> launcher = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(launcher, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // The texts that a list shows in its rows' view of the given id
    static List<String> texts(RecyclerView list, int id) {
        // With no window, nothing lays the list out, so it is measured and laid out here by hand.
        // RecyclerView makes views only for rows that fit, and 5000 pixels lets every row of these
        // lists fit.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        List<String> texts = new ArrayList<>();
        // Rows come in child order, top to bottom. A row without a view of this id throws
        // NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++)
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        return texts;
    }
}
