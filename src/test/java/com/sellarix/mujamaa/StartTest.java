/*
 * Launches the app as Android would and checks the main screen: its title, the six section rows
 * with Internal Medicine first, and the settings, terms, about and services data that DBFunction
 * holds once the startup requests are answered. The server is started before launch so those
 * requests reach it. The test then waits until both the sections adapter and the CEO speech are
 * set, because replies are delivered on the main looper.
 */
package com.sellarix.mujamaa;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.sellarix.mujamaa.Classes.DBFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The job "start": the launcher shows the main screen with the server's sections.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsMainScreenWithSections() {
        TestServer.start();
        MainActivity activity = StartApp.launch();
        RecyclerView sections = activity.findViewById(R.id.sectionsRV);
        TestServer.await(() -> sections.getAdapter() != null && DBFunction.getCEOSpeech() != null);

        assertEquals(activity.getString(R.string.main), ((TextView) activity.findViewById(R.id.mainTitle)).getText().toString());
        // The server has seven sections; the main screen shows six of them
        assertEquals(6, sections.getAdapter().getItemCount());
        // texts lays the list out first, so the first row exists and its name can be read.
        assertEquals("Internal Medicine", StartApp.texts(sections, R.id.sectionNameTxt).get(0));
        assertNotNull(DBFunction.getSettings());
        assertNotNull(DBFunction.getTerms());
        assertNotNull(DBFunction.getAbout());
        assertNotNull(DBFunction.getCompanyServices());
        assertNotNull(DBFunction.getPeopleServices());
    }
}
