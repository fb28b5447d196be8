/*
 * Robolectric tests of booking. Each test signs a member in on TestServer, or stays a guest, and
 * opens BookApointmentActivity directly, from the drawer's services page or from ReachUsActivity.
 * It then picks service, section, month, day and doctor through the spinners, the day list and the
 * doctors dialog, presses complete and reads the toast. Finally it checks the booking the server
 * stored for that member. Field a holds the booking screen opened last, and the helpers wait with
 * TestServer.await for anything that loads asynchronously.
 */
package com.sellarix.mujamaa;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.ReachUsActivity;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "book an appointment", "request a service" (drawer) and "reach us".
 */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {
    /**
     * Set by open; select, book and pickDoctor act on whichever booking screen it holds, so open
     * must run before them.
     */
    Activity a;
    /**
     * The expected first day, month title and booking_at are all built from this value.
     */
    LocalDate today = LocalDate.now(ZoneOffset.ofHours(3)); // the app counts days in GMT+3

    // Opens the booking screen, returns its chosen service
    String open(Intent intent) {
        // setup runs create, start and resume, so the screen begins loading its lists; the wait
        // holds until both the services and sections spinners have adapters.
        a = Robolectric.buildActivity(BookApointmentActivity.class, intent).setup().get();
        Spinner services = a.findViewById(R.id.servicesSpinner);
        TestServer.await(() -> services.getAdapter() != null && ((Spinner) a.findViewById(R.id.sectionsSpinner)).getAdapter() != null);
        // On a fresh screen the selected service is the one the Intent preset, which is how tap
        // reports where a row led.
        return services.getSelectedItem().toString();
    }

    // Taps; returns the screen opened, or for the booking screen its chosen service
    String tap(View view) {
        view.performClick();
        // Under Robolectric the click only records the Intent, so open builds the booking screen
        // from it when that is the target.
        Intent intent = shadowOf((Activity) view.getContext()).getNextStartedActivity();
        // The short class name is relative to the package, such as
        // .Activity.LoginRegisterActivity.
        String screen = intent.getComponent().getShortClassName();
        return screen.equals(".Activity.BookApointmentActivity") ? open(intent) : screen;
    }

    void select(int spinner, int pos) {
        ((Spinner) a.findViewById(spinner)).setSelection(pos);
        // Idling lets the spinner's selection listener and the updates it causes run before the
        // next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    String book() {
        // Reset first so the wait sees only a toast caused by this click, not one left over from
        // an earlier step.
        ShadowToast.reset();
        a.findViewById(R.id.completeBtn).performClick();
        TestServer.await(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    // Picks the doctor at pos in the doctors dialog; returns the names it lists
    List<String> pickDoctor(int pos) {
        // Reset so get(0) is the dialog this click opens.
        ShadowDialog.reset();
        a.findViewById(R.id.doctorLY).performClick();
        RecyclerView doctors = ShadowDialog.getShownDialogs().get(0).findViewById(R.id.rv);
        // The doctors arrive asynchronously, so the list has no adapter until the reply is in.
        TestServer.await(() -> doctors.getAdapter() != null);
        List<String> names = StartApp.texts(doctors, R.id.nameTxt);
        doctors.findViewHolderForAdapterPosition(pos).itemView.performClick();
        return names;
    }

    /**
     * Scans every booking the server holds and keeps the last one for the member; Gson turns the
     * Booking into JSON so the checks read keys such as booking_at.
     */
    JsonObject stored(int member) {
        JsonObject last = null;
        for (ApiServer.Booking b : TestServer.start().bookings)
            if (b.memberId == member) last = (JsonObject) new Gson().toJsonTree(b);
        return last;
    }

    RecyclerView servicesPage() {
        MainActivity main = StartApp.launch();
        RecyclerView drawer = main.findViewById(R.id.navRV);
        StartApp.texts(drawer, R.id.item_title);
        // Row 5 of the drawer is the services page.
        drawer.findViewHolderForAdapterPosition(5).itemView.performClick();
        // Waits until the main screen's reservation list is gone, meaning the services page has
        // replaced it in the container.
        TestServer.await(() -> main.findViewById(R.id.reservationRV) == null);
        // The services page's fragment view is itself the RecyclerView.
        RecyclerView rv = (RecyclerView) main.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        TestServer.await(() -> rv.getAdapter() != null);
        StartApp.texts(rv, R.id.sectionNameTxt);
        return rv;
    }

    @Test
    public void bookDoctorOfSection() {
        // The member id is kept to find this member's booking among all the stored ones.
        int member = TestServer.signIn("Booking Doctor").id;
        open(new Intent());
        // Five spinner entries against the four services the services page lists; with position 0
        // still selected, booking reports that no service is chosen.
        assertEquals(5, ((Spinner) a.findViewById(R.id.servicesSpinner)).getCount());
        assertEquals(a.getString(R.string.not_select_service), book());
        // Position 1 selects a service that needs a section, so the sections row appears and
        // booking now asks for a section.
        select(R.id.servicesSpinner, 1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.sectionsLY).getVisibility());
        assertEquals(a.getString(R.string.not_select_section), book());
        // The month spinner starts at the current month and the day list at today: on the 17th,
        // the first day shown is 17.
        assertEquals(DateTimeFormatter.ofPattern("MMMM yyyy").format(today), ((Spinner) a.findViewById(R.id.dateSpinner)).getItemAtPosition(0));
        assertEquals("" + today.getDayOfMonth(), StartApp.texts(a.findViewById(R.id.daysRV), R.id.dayNumberTxt).get(0));

        // a doctor goes with a change of section; the dialog lists the new section's doctors
        select(R.id.sectionsSpinner, 1);
        // A doctor is picked in section 1 and then section 2 is chosen; the pick is cleared, so
        // booking fails for lack of a doctor.
        pickDoctor(0);
        select(R.id.sectionsSpinner, 2);
        assertEquals(a.getString(R.string.not_select_doctor), book());
        // Section 2's dialog lists its three doctors; position 1 is picked and its name appears on
        // the screen.
        assertEquals(List.of("Dr. Sara Al-Qahtani", "Dr. Mona Al-Zahrani", "Dr. Reem Al-Subaie"), pickDoctor(1));
        assertEquals("Dr. Mona Al-Zahrani", ((TextView) a.findViewById(R.id.usernameTxt)).getText().toString());

        ((TextView) a.findViewById(R.id.notesTxt)).setText("First visit");
        assertEquals(a.getString(R.string.success_book_appointment), book());
        // A successful booking leads on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JsonObject b = stored(member);
        // No day was tapped, so the booking is stored for today as an ISO date.
        assertEquals(today.toString(), b.get("booking_at").getAsString());
        // Section 2 and doctor 6, the one picked, are what the server stored.
        assertEquals(2, b.getAsJsonObject("department").get("id").getAsInt());
        assertEquals(6, b.getAsJsonObject("doctor").get("id").getAsInt());
        assertEquals("First visit", b.get("notes").getAsString());
    }

    @Test
    public void doctorsDialogPagesOnThroughTheSection() {
        TestServer.signIn("Booking Many");
        ApiServer server = TestServer.start();
        JsonArray doctors = server.seed.getAsJsonArray("doctors");
        // Eight copies of doctor 0 with new ids and names keep its section; deepCopy leaves the
        // original entry as it was.
        synchronized (server) { // section 1 gets 11 doctors
            for (int i = 0; i < 8; i++) {
                JsonObject d = doctors.get(0).getAsJsonObject().deepCopy();
                d.addProperty("id", 900 + i);
                d.addProperty("name", "Dr. Added " + i);
                doctors.add(d);
            }
        }
        try {
            open(new Intent());
            select(R.id.servicesSpinner, 1);
            select(R.id.sectionsSpinner, 1);
            ShadowDialog.reset();
            a.findViewById(R.id.doctorLY).performClick();
            RecyclerView rv = ShadowDialog.getShownDialogs().get(0).findViewById(R.id.rv);
            TestServer.await(() -> rv.getAdapter() != null);
            StartApp.texts(rv, R.id.nameTxt);
            // Advancing the main looper's clock by three seconds lets posted or delayed work in
            // the dialog run before the next wait.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            // The list is complete when it holds all 11 doctors and the row at index 10 has view
            // type 0, the type of a doctor row here.
            TestServer.await(() -> rv.getAdapter().getItemCount() == 11 && rv.getAdapter().getItemViewType(10) == 0);
            List<String> names = StartApp.texts(rv, R.id.nameTxt);
            assertEquals(11, names.size());
            // The last added doctor comes last, so later pages are appended in order.
            assertEquals("Dr. Added 7", names.get(10));
        } finally {
            // finally removes the eight entries added at the end, so later tests see the original
            // seed even when an assertion fails.
            synchronized (server) {
                for (int i = 0; i < 8; i++) doctors.remove(doctors.size() - 1);
            }
        }
    }

    @Test
    public void drawerServiceBooksOnChosenDayAndLeadsToMainScreen() {
        int member = TestServer.signIn("Booking Lab").id;
        RecyclerView rv = servicesPage();
        assertEquals(List.of("Doctor's appointment", "Laboratory tests", "Radiology", "Home visit"), StartApp.texts(rv, R.id.sectionNameTxt));
        // Row 2 is Radiology; tapping it opens the booking screen with that service, which needs
        // no doctor, so the doctor row is hidden.
        assertEquals("Radiology", tap(rv.findViewHolderForAdapterPosition(2).itemView));
        assertEquals(View.GONE, a.findViewById(R.id.doctorLY).getVisibility());
        // a later month starts at its first day
        select(R.id.dateSpinner, 1);
        RecyclerView days = a.findViewById(R.id.daysRV);
        // With the next month chosen the day list starts at 1, so tapping position 2 picks day 3.
        assertEquals("1", StartApp.texts(days, R.id.dayNumberTxt).get(0));
        days.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(a.getString(R.string.success_book_appointment), book());
        JsonObject b = stored(member);
        // So booking_at is day 3 of the month after today's.
        assertEquals(today.withDayOfMonth(3).plusMonths(1).toString(), b.get("booking_at").getAsString());
        assertEquals(3, b.getAsJsonObject("service").get("id").getAsInt());
        // A service booked without a section stores neither a department nor a doctor.
        assertFalse(b.has("department") || b.has("doctor"));
        // MainActivity is built from the Intent the booking screen started, and its reservation
        // list shows the new booking after the word for service.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        RecyclerView reservations = main.findViewById(R.id.reservationRV);
        TestServer.await(() -> reservations.getAdapter() != null);
        assertEquals(List.of(main.getString(R.string.service) + " Radiology"), StartApp.texts(reservations, R.id.sectionNameTxt));
    }

    @Test
    public void reachUsBooksDoctorAppointment() {
        TestServer.signIn("Reach Us Member");
        // The book button of the reach-us screen opens the booking screen preset to the doctor's
        // appointment, which still requires a section.
        assertEquals("Doctor's appointment", tap(Robolectric.buildActivity(ReachUsActivity.class).setup().get().findViewById(R.id.bookBtn)));
        assertEquals(a.getString(R.string.not_select_section), book());
    }

    @Test
    public void guestIsSentToLogin() {
        TestServer.start();
        // With no member signed in, both the services page row and the reach-us button lead to the
        // login screen rather than to booking.
        assertEquals(".Activity.LoginRegisterActivity", tap(servicesPage().findViewHolderForAdapterPosition(0).itemView));
        assertEquals(".Activity.LoginRegisterActivity", tap(Robolectric.buildActivity(ReachUsActivity.class).setup().get().findViewById(R.id.bookBtn)));
    }
}
