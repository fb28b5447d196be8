/*
 * Drives the sections screens through Robolectric against the test server: the main screen's
 * see-all button and drawer, the sections grid, a section's details and its book button, for a
 * guest and for a signed-in member. The helpers chain together: tap lays a list out, clicks one
 * row and returns the intent that click started; open builds the activity the intent names; title
 * reads that screen's title. Each test starts the server (signIn does this too) before any
 * activity exists, so the screens' requests reach it. Replies arrive on the main looper, so every
 * list is awaited before it is read.
 */
package com.sellarix.mujamaa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.BookApointmentActivity;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Activity.SectionDetailsActivity;
import com.sellarix.mujamaa.Activity.SectionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "sections" and "main screen's sections": the sections grid, a section's details and its book button.
 */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    static Intent tap(Activity activity, RecyclerView list, int position) {
        // This call is made only for its measure and layout. A row that has not been laid out has
        // no view holder, so the next line would get null.
        StartApp.texts(list, R.id.sectionNameTxt);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Gives the intent of the activity the click started, or null if it started none.
        // Robolectric removes it from its queue, so a second call does not return it again.
        return shadowOf(activity).getNextStartedActivity();
    }

    static <T extends Activity> T open(Intent intent) {
        // setup runs the activity through create, start and resume, so its views exist when the
        // caller reads them. The class comes from the intent's own component.
        return (T) Robolectric.buildActivity((Class<T>) toClass(intent), intent).setup().get();
    }

    static Class<?> toClass(Intent intent) {
        try {
            // Works only for an explicit intent. An implicit one has no component, and the call
            // throws a NullPointerException.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void sectionsPagesOpenDetailsAndGuestBookingAsksLogin() {
        TestServer.start();
        MainActivity main = StartApp.launch();
        main.findViewById(R.id.seeAllSectionsBtn).performClick();
        // open consumes the intent the see-all button started, which should be the sections
        // screen.
        SectionsActivity all = open(shadowOf(main).getNextStartedActivity());

        // the drawer's sections page shows the same grid
        RecyclerView nav = main.findViewById(R.id.navRV);
        StartApp.texts(nav, R.id.item_title);
        // Row 1 of the drawer swaps the main screen's content for the sections page. That page's
        // list has the id rv and appears only after the swap, so the await checks that it exists
        // before it checks its adapter.
        nav.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestServer.await(() -> main.findViewById(R.id.rv) != null && ((RecyclerView) main.findViewById(R.id.rv)).getAdapter() != null);
        // All seven server sections are expected here, while the main screen's own list shows six.
        assertEquals(7, ((RecyclerView) main.findViewById(R.id.rv)).getAdapter().getItemCount());

        RecyclerView grid = all.findViewById(R.id.rv);
        TestServer.await(() -> grid.getAdapter() != null);
        // Index 6 is the seventh and last row of the grid.
        assertEquals("Radiology", StartApp.texts(grid, R.id.sectionNameTxt).get(6));

        // Row 1 of the grid is expected to open the details of Pediatrics.
        SectionDetailsActivity details = open(tap(all, grid, 1));
        assertEquals("Pediatrics", title(details));
        RecyclerView lines = details.findViewById(R.id.rv);
        TestServer.await(() -> lines.getAdapter() != null);
        // The details lines are compared in the order the list shows them.
        assertEquals(Arrays.asList("Care for children up to 14 years", "Vaccinations", "Sunday to Thursday, 8 am to 8 pm"),
                StartApp.texts(lines, R.id.contentTxt));

        details.findViewById(R.id.bookBtn).performClick();
        // This test signs no member in, and the book button is expected to open the login screen
        // instead of the booking form.
        assertEquals(LoginRegisterActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void memberBooksInTheSectionChosen() {
        // signIn also starts the server and stores the member, so the app's requests carry that
        // member's token.
        TestServer.signIn("Section Booker");
        // The intent is built by hand with only the two extras the details screen reads. Section
        // id 3 is paired with the name Dentistry.
        Intent intent = new Intent().putExtra("key_section_id", 3).putExtra("key_section_name", "Dentistry");
        SectionDetailsActivity details = Robolectric.buildActivity(SectionDetailsActivity.class, intent).setup().get();
        details.findViewById(R.id.bookBtn).performClick();
        Intent book = shadowOf(details).getNextStartedActivity();
        assertEquals(BookApointmentActivity.class.getName(), book.getComponent().getClassName());

        BookApointmentActivity form = open(book);
        Spinner sections = form.findViewById(R.id.sectionsSpinner);
        TestServer.await(() -> sections.getAdapter() != null);
        // The booking form is expected to preselect the section that the details screen passed on.
        assertEquals("Dentistry", sections.getSelectedItem().toString());
    }

    @Test
    public void mainScreenSectionOpensItsDetails() {
        TestServer.start();
        MainActivity main = StartApp.launch();
        RecyclerView sections = main.findViewById(R.id.sectionsRV);
        TestServer.await(() -> sections.getAdapter() != null);

        // Position 5 is the sixth row of the main screen. Its section id is 6, which the next line
        // checks.
        Intent intent = tap(main, sections, 5);
        assertEquals(6, intent.getIntExtra("key_section_id", 0));
        SectionDetailsActivity details = open(intent);
        assertEquals("Orthopedics", title(details));
        RecyclerView lines = details.findViewById(R.id.rv);
        TestServer.await(() -> lines.getAdapter() != null);
        assertEquals("Joint and bone care", StartApp.texts(lines, R.id.contentTxt).get(0));
    }
}
