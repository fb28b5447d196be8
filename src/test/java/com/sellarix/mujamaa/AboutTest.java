/*
 * Robolectric tests that drive MainActivity against TestServer. openPage starts the server and the
 * app, waits until DBFunction reports settings, about, both services pages and the CEO speech as
 * stored, and then clicks a drawer row by adapter position. tab finds, by class, a child fragment
 * of the page shown in R.id.container, and the tests read texts and photo lists from its view.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ZoomImageActivity;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Fragment.AboutFragment;
import com.sellarix.mujamaa.Fragment.CompanyServicesFragment;
import com.sellarix.mujamaa.Fragment.PersonServicesFragment;
import com.sellarix.mujamaa.Fragment.TermsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "about" and "medical services": the drawer's tabbed pages show the stored pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    // Starts the app, waits until settings and pages are stored, then taps the drawer's row
    static MainActivity openPage(int row) {
        TestServer.start();
        MainActivity activity = StartApp.launch();
        // Waiting on all five stored values keeps the text checks that follow from running before
        // the app has finished loading them.
        TestServer.await(() -> DBFunction.getSettings() != null && DBFunction.getAbout() != null
                && DBFunction.getCompanyServices() != null && DBFunction.getPeopleServices() != null
                && DBFunction.getCEOSpeech() != null);
        RecyclerView nav = activity.findViewById(R.id.navRV);
        StartApp.texts(nav, R.id.item_title);
        nav.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Idles the main looper so work the click posted to the main thread, such as showing the
        // page, has run before the caller inspects views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    // The view of the shown page's tab of the given class
    static View tab(MainActivity activity, Class<?> page) {
        // The page in R.id.container hosts its tabs as child fragments, so the search goes through
        // its child fragment manager; it returns null when no child has the class.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        for (Fragment f : shown.getChildFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView();
        return null;
    }

    static String text(View view, int id) {
        // trim makes the checks ignore any whitespace or line breaks around the shown text.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    @Test
    public void aboutShowsAboutPageWithPhotosAndVersionAndCeoSpeech() {
        // Row 9 of the drawer opens the about page; the texts compared are the ones TestServer
        // serves.
        MainActivity activity = openPage(9);
        View about = tab(activity, AboutFragment.class);
        assertEquals("About the medical center.", text(about, R.id.aboutTxt));
        RecyclerView photos = about.findViewById(R.id.photoRV);
        assertEquals(View.VISIBLE, photos.getVisibility());
        // The about page has two photos, so the photo list is shown and holds two items.
        assertEquals(2, photos.getAdapter().getItemCount());
        assertEquals("1.0", text(about, R.id.versionTxt));

        ViewPager pager = activity.findViewById(R.id.viewpager);
        // The pager's second tab, at index 1, is the CEO speech, which a TermsFragment shows.
        assertEquals(activity.getString(R.string.ceo_speech), pager.getAdapter().getPageTitle(1));
        assertEquals("A word from the CEO.", text(tab(activity, TermsFragment.class), R.id.contentTxt));
    }

    @Test
    public void medicalServicesShowPagesAndPhotoOpensZoom() {
        // Row 6 opens the medical services page, with one tab for companies and one for people.
        MainActivity activity = openPage(6);
        assertEquals("Services for companies.", text(tab(activity, CompanyServicesFragment.class), R.id.contentTxt));
        View people = tab(activity, PersonServicesFragment.class);
        assertEquals("Services for people.", text(people, R.id.contentTxt));

        RecyclerView photos = people.findViewById(R.id.photoRV);
        // Measuring and laying out within a 1080 by 400 box gives the list a size, so its first
        // photo has a view holder to click.
        photos.measure(0, 0);
        photos.layout(0, 0, 1080, 400);
        photos.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent zoom = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // The zoom screen receives the photo path under key_image_url just as the server gave it.
        assertEquals("pages/people.jpg", zoom.getStringExtra("key_image_url"));
        // Building the zoom screen from that Intent checks that it sets up without throwing.
        Robolectric.buildActivity(ZoomImageActivity.class, zoom).setup();
    }
}
