/*
 * Runs the doctors list screen and the doctor details screen against the test server. text() reads
 * a TextView by id, and details() opens DoctorDetailsActivity for a doctor id, then waits until
 * its data layout is visible. One test follows the search box through listing, paging, searching,
 * an empty result and opening a doctor. The other two check the details fields, a guest's book
 * button leading to login, and a member's booking form filled in from the chosen doctor.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.DoctorDetailsActivity;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Model.DoctorModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "doctors" (list, search, paging) and "doctor details" (and its book button).
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorsTest {

    /**
     * Used for every text assertion here; an id that is not a TextView would throw
     * ClassCastException.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static DoctorDetailsActivity details(int id) {
        // The doctor id travels under key_doctor_id, the same extra that the list writes when a
        // row is tapped.
        Intent intent = new Intent().putExtra("key_doctor_id", id);
        DoctorDetailsActivity activity = Robolectric.buildActivity(DoctorDetailsActivity.class, intent).setup().get();
        // Waiting for dataLY to become visible keeps the assertions from reading the fields before
        // the doctor's reply is applied.
        TestServer.await(() -> activity.findViewById(R.id.dataLY).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void searchBoxOpensDoctorsWhichSearchAndPage() {
        TestServer.start();
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.searchLY).performClick();
        // The doctors page is a fragment, so rv can be found only once that fragment is attached;
        // the wait comes before any lookup on it.
        TestServer.await(() -> main.findViewById(R.id.rv) != null);
        assertEquals(main.getString(R.string.doctors), text(main, R.id.mainTitle));

        RecyclerView rv = main.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter() != null);
        List<String> names = StartApp.texts(rv, R.id.nameTxt);
        // A full first page holds 10 doctors.
        assertEquals(10, names.size());
        assertEquals("Dr. Ahmad Al-Harbi", names.get(0));
        // the end of a full page shows the loading row, then the next page
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.await(() -> rv.getAdapter().getItemCount() == 13 && rv.getAdapter().getItemViewType(12) == 0);
        assertEquals("Dr. Hana Al-Omari", StartApp.texts(rv, R.id.nameTxt).get(12));

        // searchBtn reveals the search box. The search is sent by the IME search action, not by
        // typing.
        main.findViewById(R.id.searchBtn).performClick();
        EditText search = main.findViewById(R.id.searchTxt);
        search.setText("sara");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Only one doctor matches "sara", so a count of 1 shows that the results replaced the full
        // list.
        TestServer.await(() -> rv.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("Dr. Sara Al-Qahtani"), StartApp.texts(rv, R.id.nameTxt));

        // the next page of a full page of results comes from the same search
        search.setText("h");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.await(() -> rv.getAdapter().getItemCount() == 10);
        // The rows are read before the 3-second idle, as in the first paging step, so the end of
        // the page is reached.
        StartApp.texts(rv, R.id.nameTxt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.await(() -> rv.getAdapter().getItemCount() == 11 && rv.getAdapter().getItemViewType(10) == 0);
        names = StartApp.texts(rv, R.id.nameTxt);
        assertEquals(11, names.size());
        // Eleven distinct names means the second page added one doctor and repeated none of the
        // first ten. Every name still contains "h" case-insensitively, so that page came from the
        // same search.
        assertEquals(11, new HashSet<>(names).size());
        assertTrue(names.stream().allMatch(name -> name.toLowerCase().contains("h")));

        search.setText("nobody");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // With no match the empty layout shows and the list is hidden.
        View noData = main.findViewById(R.id.noDataLY);
        TestServer.await(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, rv.getVisibility());

        // a doctor opens its details
        search.setText("sara");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The list becoming visible again shows that the empty state was undone.
        TestServer.await(() -> rv.getVisibility() == View.VISIBLE);
        StartApp.texts(rv, R.id.nameTxt);
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The single match for "sara" starts the details screen with doctor id 2, the same id that
        // details(2) opens in the next test.
        assertEquals(2, shadowOf(main).getNextStartedActivity().getIntExtra("key_doctor_id", 0));
    }

    @Test
    public void detailsShowTheDoctorAndGuestBookingAsksLogin() {
        TestServer.start();
        DoctorDetailsActivity activity = details(2);
        assertEquals("Dr. Sara Al-Qahtani", text(activity, R.id.userNameTxt));
        assertEquals("Consultant, Pediatrics", text(activity, R.id.jobNameTxt));
        assertEquals("Sunday - Thursday", text(activity, R.id.workDayTxt));
        assertEquals("9:00 - 17:00", text(activity, R.id.workHoursTxt));
        assertEquals("Pediatrics Mujamaa Medical Center", text(activity, R.id.sectionTxt));
        assertEquals("Sara Al-Qahtani has worked in pediatrics for ten years.", text(activity, R.id.aboutTxt).trim());

        activity.findViewById(R.id.bookBtn).performClick();
        // No member is signed in here, so booking sends the guest to login.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a doctor without a section or about shows "no info" for them
        DoctorDetailsActivity bare = details(13);
        // Doctor 13 has no section and no about text, so both fields fall back to the no_info
        // string.
        assertEquals(bare.getString(R.string.no_info), text(bare, R.id.sectionTxt));
        assertEquals(bare.getString(R.string.no_info), text(bare, R.id.aboutTxt));
    }

    @Test
    public void memberBooksWithTheDoctorChosen() {
        // With a signed-in member, the book button opens the booking form instead of login.
        TestServer.signIn("Doctor Booker");
        DoctorDetailsActivity activity = details(6);
        activity.findViewById(R.id.bookBtn).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The extras come from doctor 6: service 1, section 2, and the doctor model itself.
        assertEquals(1, intent.getIntExtra("key_service_id", 0));
        assertEquals(2, intent.getIntExtra("key_section_id", 0));
        assertEquals(6, ((DoctorModel) intent.getSerializableExtra("key_doctor_model")).id);

        // Building the form from that same intent checks that the receiving screen reads those
        // extras.
        BookApointmentActivity form = Robolectric.buildActivity(BookApointmentActivity.class, intent).setup().get();
        Spinner services = form.findViewById(R.id.servicesSpinner);
        Spinner sections = form.findViewById(R.id.sectionsSpinner);
        TestServer.await(() -> services.getAdapter() != null && sections.getAdapter() != null);
        // The spinner selections are read only after delayed main-looper work has had 400 ms of
        // fake time; section 2 is shown as Pediatrics.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("Doctor's appointment", services.getSelectedItem().toString());
        assertEquals("Pediatrics", sections.getSelectedItem().toString());
        assertEquals("Dr. Mona Al-Zahrani", text(form, R.id.usernameTxt));
    }
}
