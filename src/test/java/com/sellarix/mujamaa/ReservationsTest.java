/*
 * Checks the member's reservation list and the main screen's upcoming-reservations row against the
 * test server. Each test signs in and stores the member id in the field. It then adds bookings
 * straight into the server's list with add, dated relative to today and built from the server's
 * seed entries. The tab and cancel helpers drive the pager and the delete dialog and wait for the
 * server, so the lists are read only once their adapter is set.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sellarix.mujamaa.Activity.MyReservationsActivity;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "my reservations" and "main screen, signed in".
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationsTest {
    /**
     * Static so ids keep rising across every test in the run and never repeat those of bookings
     * added earlier.
     */
    static int nextId = 90000;
    /**
     * JUnit makes a new instance for each test, so this initializer runs TestServer.start once per
     * test.
     */
    ApiServer server = TestServer.start();
    /**
     * Set by each test from signIn before any call to add, which stamps it on every booking.
     */
    int member;

    // A booking of the member in days from today: of service n, or with doctor n (section and service 1)
    ApiServer.Booking add(int days, int service, int doctor) {
        ApiServer.Booking k = new ApiServer.Booking();
        k.id = nextId++;
        k.memberId = member;
        // Today plus the given days as yyyy-MM-dd; a negative count such as -10 makes a past
        // booking.
        k.booking_at = LocalDate.now().plusDays(days).toString();
        // Service and doctor numbers are 1-based positions in the seed arrays, so service 3 is the
        // third entry.
        k.service = server.seed.getAsJsonArray("services").get(service - 1);
        if (doctor > 0) {
            k.doctor = server.seed.getAsJsonArray("doctors").get(doctor - 1);
            // The department is taken from the doctor's department_id, also used as a 1-based
            // position in departments.
            k.department = server.seed.getAsJsonArray("departments").get(k.doctor.getAsJsonObject().get("department_id").getAsInt() - 1);
        }
        // Added while holding the server's monitor, the same lock the retry test holds around its
        // two taps.
        synchronized (server) {
            server.bookings.add(k);
        }
        return k;
    }

    RecyclerView tab(MyReservationsActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        pager.setCurrentItem(tab);
        shadowOf(Looper.getMainLooper()).idle();
        // The page's list lives in the fragment the adapter hands back for that index.
        RecyclerView rv = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter() != null);
        return rv;
    }

    List<String> texts(RecyclerView rv) { // what the rows show as doctor or service
        return StartApp.texts(rv, R.id.doctorNameTxt);
    }

    void cancel(RecyclerView rv, int button) {
        // Clearing toasts first keeps a toast from the previous cancel from ending the wait early.
        ShadowToast.reset();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.deleteBtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancel in the dialog sends nothing and shows no toast, so only the ok case waits for
        // one.
        TestServer.await(() -> button == R.id.cancelBtn || ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void listCancelAndBookAgain() {
        member = TestServer.signIn("Reservations List").id;
        ApiServer.Booking doctor = add(5, 1, 2), lab = add(40, 3, 0), old = add(-10, 2, 0);
        MyReservationsActivity a = Robolectric.buildActivity(MyReservationsActivity.class).setup().get();
        RecyclerView current = tab(a, 0);
        // The upcoming tab is in date order: the doctor booking 5 days ahead shows the doctor's
        // name, and the one 40 days ahead shows its service.
        assertEquals(List.of("Dr. Sara Al-Qahtani", "Radiology"), texts(current));
        assertEquals("Pediatrics", StartApp.texts(current, R.id.sectionNameTxt).get(0));
        LocalDate day = LocalDate.parse(lab.booking_at);
        // The second row splits the date into a day number and a month-year text; joined, they
        // must equal the booking date formatted as d MMM yyyy.
        assertEquals(day.format(java.time.format.DateTimeFormatter.ofPattern("d MMM yyyy")),
                StartApp.texts(current, R.id.dayNumTxt).get(1) + " " + StartApp.texts(current, R.id.monthYearTxt).get(1));
        // The booking 10 days in the past appears only on the second tab.
        assertEquals(List.of("Laboratory tests"), texts(tab(a, 1)));

        // the dialog's cancel keeps the booking; ok removes it on the server and from the list
        tab(a, 0);
        cancel(current, R.id.cancelBtn);
        cancel(current, R.id.okBtn);
        assertEquals(List.of("Radiology"), texts(current));
        cancel(current, R.id.okBtn);
        assertFalse(server.bookings.contains(doctor) || server.bookings.contains(lab));
        assertTrue(server.bookings.contains(old));
        // Two levels up from the list is the page that holds the empty-state layout and the book
        // button.
        View page = (View) current.getParent().getParent();
        assertEquals(View.VISIBLE, page.findViewById(R.id.noDataLY).getVisibility());

        page.findViewById(R.id.bookBtn).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(".Activity.BookApointmentActivity", next.getComponent().getShortClassName());
        // The book button opens the booking screen for service 1.
        assertEquals(1, next.getIntExtra("key_service_id", 0));
    }

    @Test
    public void failedLoadRetriesAndTwoCancellationsRemoveTheirOwnRows() throws Exception {
        member = TestServer.signIn("Reservations Retry").id;
        ApiServer.Booking first = add(1, 3, 0), second = add(2, 4, 0), third = add(3, 2, 0);
        TestServer.offline();
        MyReservationsActivity a = Robolectric.buildActivity(MyReservationsActivity.class).setup().get();
        View page = ((FragmentStatePagerAdapter) ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter()).getItem(0).getView();
        TestServer.await(() -> page.findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE);
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        page.findViewById(R.id.refreshBtn).performClick();
        RecyclerView current = page.findViewById(R.id.rv);
        TestServer.await(() -> current.getAdapter() != null);
        // Rows follow the booking dates 1, 2 and 3 days ahead, which show services 3, 4 and 2.
        assertEquals(List.of("Radiology", "Home visit", "Laboratory tests"), texts(current));

        // the first two rows cancelled before the server answers either
        synchronized (server) {
            for (int row = 0; row < 2; row++) {
                current.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.deleteBtn).performClick();
                ShadowDialog.getLatestDialog().findViewById(R.id.okBtn).performClick();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        // Each cancel must remove its own row; with both answers in, only the third booking
        // remains.
        TestServer.await(() -> current.getAdapter().getItemCount() == 1);
        assertEquals(List.of("Laboratory tests"), texts(current));
        assertFalse(server.bookings.contains(first) || server.bookings.contains(second));
        assertTrue(server.bookings.contains(third));
    }

    @Test
    public void scrollingAddsTheNextPage() {
        member = TestServer.signIn("Reservations Pages").id;
        for (int i = 1; i <= 12; i++) add(i, 2, 0);
        RecyclerView current = tab(Robolectric.buildActivity(MyReservationsActivity.class).setup().get(), 0);
        // The first page holds 10 of the 12 bookings.
        assertEquals(10, texts(current).size());
        current.scrollBy(0, 200);
        // Advances the main looper by three seconds so delayed scroll work runs and the next page
        // is requested.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestServer.await(() -> current.getAdapter().getItemCount() == 12);
        assertEquals(12, texts(current).size());
    }

    @Test
    public void mainScreenShowsTwoUpcomingForMemberOnly() {
        member = TestServer.signIn("Reservations Main").id;
        add(4, 2, 0);
        add(2, 1, 3);
        add(3, 4, 0);
        MainActivity a = StartApp.launch();
        RecyclerView rv = a.findViewById(R.id.reservationRV);
        TestServer.await(() -> rv.getAdapter() != null);
        // Only the two nearest bookings show. The one in 2 days with doctor 3 shows its
        // department, and the one in 3 days shows service 4 after the service label. The booking 4
        // days ahead is left out.
        assertEquals(List.of("Dentistry", a.getString(R.string.service) + " Home visit"), StartApp.texts(rv, R.id.sectionNameTxt));
        a.findViewById(R.id.seeAllReservBtn).performClick();
        assertEquals(".Activity.MyReservationsActivity", shadowOf(a).getNextStartedActivity().getComponent().getShortClassName());
        UtilityApp.logOut();
        // A fresh launch after logout hides the reservations block.
        assertEquals(View.GONE, StartApp.launch().findViewById(R.id.reservationsLY).getVisibility());
    }
}
