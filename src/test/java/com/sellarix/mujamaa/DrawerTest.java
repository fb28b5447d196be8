/*
 * Checks MainActivity's navigation drawer for a guest and for a signed-in member. The guest test
 * taps the drawer rows in turn and checks the page title and the fragment in R.id.container, plus
 * the rows that start another screen or show a dialog. The member test checks the header's name,
 * email and picture, the profile link, and that a logout made elsewhere shows once the screen is
 * resumed.
 */
package com.sellarix.mujamaa;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Activity.ProfileActivity;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.LanguageDialog;
import com.sellarix.mujamaa.Fragment.*;
import com.sellarix.mujamaa.Model.MemberModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "drawer navigation": each entry opens its page under its name; the header shows who is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void guestOpensEveryEntry() {
        TestServer.start();
        MainActivity activity = StartApp.launch();
        RecyclerView nav = activity.findViewById(R.id.navRV);
        List<String> names = StartApp.texts(nav, R.id.item_title);
        // There are 12 rows but only 11 entries in pages; row 11, the language row, is tapped
        // separately below.
        assertEquals(12, names.size());
        // Index i of pages is the fragment expected for drawer row i. Null marks row 4, which
        // starts a screen instead of swapping the fragment and is checked after the loop.
        Class<?>[] pages = {MainScreenFragment.class, SectionsFragment.class, PharmacyFragment.class, DoctorsFragment.class,
                null, ServicesFragment.class, MedicalServicesFragment.class, NewsFragment.class, MultimediaFragment.class,
                AboutTermsFragment.class, ContactMujamaaFragment.class};
        for (int i = 0; i < pages.length; i++) {
            if (pages[i] == null) continue;
            nav.findViewHolderForAdapterPosition(i).itemView.performClick();
            // Fragment transactions run on the main looper, so the looper is idled before the
            // title and the container are read.
            shadowOf(Looper.getMainLooper()).idle();
            // The page title must equal the text of the drawer row that was tapped.
            assertEquals(names.get(i), ((TextView) activity.findViewById(R.id.mainTitle)).getText().toString());
            assertEquals(pages[i], activity.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        nav.findViewHolderForAdapterPosition(4).itemView.performClick();
        // For a guest, row 4 leads to login; for a member the same row opens
        // BookApointmentActivity.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        nav.findViewHolderForAdapterPosition(11).itemView.performClick();
        // Row 11 opens the language dialog rather than a page.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LanguageDialog);

        // A guest header greets with the hello string and hides the picture, and tapping the
        // header starts nothing.
        assertEquals(activity.getString(R.string.hello), ((TextView) activity.findViewById(R.id.usernameTxt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.userImg).getVisibility());
        activity.findViewById(R.id.profileLY).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void memberHeaderOpensProfile() {
        MemberModel member = TestServer.signIn("Drawer Member");
        // The email is set on the member returned by signIn and saved again with setUserData
        // before MainActivity is built, so the header can read it.
        member.email = "drawer@example.com";
        UtilityApp.setUserData(member);
        // The controller is kept so that the activity can be paused and resumed later.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = home.get();

        assertEquals("Drawer Member", ((TextView) activity.findViewById(R.id.usernameTxt)).getText().toString());
        assertEquals("drawer@example.com", ((TextView) activity.findViewById(R.id.emailTxt)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.userImg).getVisibility());
        activity.findViewById(R.id.profileLY).performClick();
        assertEquals(ProfileActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecyclerView nav = activity.findViewById(R.id.navRV);
        // The rows are read before findViewHolderForAdapterPosition, as in the guest test, so that
        // row 4's holder can be found.
        StartApp.texts(nav, R.id.item_title);
        nav.findViewHolderForAdapterPosition(4).itemView.performClick();
        assertEquals(BookApointmentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A logout made elsewhere: the header greets a guest when the screen comes back
        UtilityApp.logOut();
        // Pausing and resuming brings the screen back. The header then shows the logout: a guest
        // greeting and a hidden email.
        home.pause().resume();
        assertEquals(activity.getString(R.string.hello), ((TextView) activity.findViewById(R.id.usernameTxt)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.emailTxt).getVisibility());
    }
}
