/*
 * Robolectric tests of the contact features against TestServer: the contact page reached from the
 * drawer, the work-times list, the contact-admin form and the navigation menu screen.
 * ShadowActivity records started Intents instead of running them, so taps are checked through it,
 * and messages through ShadowToast. The form tests compare the tickets the server holds before and
 * after sending.
 */
package com.sellarix.mujamaa;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sellarix.mujamaa.Activity.ContactUsActivity;
import com.sellarix.mujamaa.Activity.NavigationMenuActivity;
import com.sellarix.mujamaa.Activity.WorkTimesActivity;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.NavModel;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The jobs "contact page", "work times", "contact admin" and "navigation menu".
 */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    static Intent tapRow(Activity activity, RecyclerView rv, int row) {
        StartApp.texts(rv, R.id.item_title);
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // Each call takes the next Intent from the shadow's queue of started activities, or null
        // when none is waiting.
        return shadowOf(activity).getNextStartedActivity();
    }

    // Starts the app until the settings are stored, then the contact-admin form
    static ContactUsActivity contactForm() {
        TestServer.start();
        StartApp.launch();
        // The form is built only after the settings are stored, since its admin contact rows are
        // checked against them.
        TestServer.await(() -> DBFunction.getSettings() != null);
        return Robolectric.buildActivity(ContactUsActivity.class).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void contactPageShowsWhatsAppAndOpensLinksAndMenuRows() {
        // Row 10 of the drawer opens the contact page.
        MainActivity activity = AboutTest.openPage(10);
        ShadowActivity shadow = shadowOf(activity);
        assertEquals("0112345678", ((TextView) activity.findViewById(R.id.whatsAppNumberTxt)).getText().toString());
        activity.findViewById(R.id.facebookBtn).performClick();
        // The started Intent carries the configured social link as its data.
        assertEquals("https://facebook.com/mujamaa", shadow.getNextStartedActivity().getDataString());
        // The server's settings have no snapchat link
        activity.findViewById(R.id.snapChatBtn).performClick();
        // Without a link no Intent is started; a toast says the account is missing instead.
        assertNull(shadow.getNextStartedActivity());
        assertEquals(activity.getString(R.string.not_have_social_account), ShadowToast.getTextOfLatestToast());

        RecyclerView rv = activity.findViewById(R.id.rv);
        // Row 0 opens a geo URI at the centre's stored coordinates.
        assertTrue(tapRow(activity, rv, 0).getDataString().startsWith("geo:24.7136,46.6753"));
        assertEquals(WorkTimesActivity.class.getName(), tapRow(activity, rv, 1).getComponent().getClassName());
        assertEquals(ContactUsActivity.class.getName(), tapRow(activity, rv, 2).getComponent().getClassName());
        // Row 3 starts a chooser; the share Intent inside it, under EXTRA_INTENT, has only the
        // store link as its text.
        Intent share = tapRow(activity, rv, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        String store = "https://play.google.com/store/apps/details?id=com.sellarix.mujamaa";
        assertEquals(store, share.getStringExtra(Intent.EXTRA_TEXT));
        // Row 4 opens the same store link for viewing.
        assertEquals(store, tapRow(activity, rv, 4).getDataString());
    }

    @Test
    public void workTimesListsTheStoredSettings() {
        TestServer.start();
        StartApp.launch();
        TestServer.await(() -> DBFunction.getSettings() != null);
        WorkTimesActivity activity = Robolectric.buildActivity(WorkTimesActivity.class).setup().get();
        assertEquals(activity.getString(R.string.work_times), ((TextView) activity.findViewById(R.id.mainTitle)).getText().toString());
        // The three lines are the server's work times, in the order they are stored.
        assertEquals(Arrays.asList("Saturday to Thursday: 8 am - 10 pm", "Friday: 4 pm - 10 pm", "Emergency: all day"),
                StartApp.texts(activity.findViewById(R.id.rv), R.id.contentTxt));
    }

    @Test
    public void contactAdminSendsTheMemberMessage() {
        MemberModel member = TestServer.signIn("Contact Member");
        ApiServer server = TestServer.start();
        ContactUsActivity activity = contactForm();
        ShadowActivity shadow = shadowOf(activity);
        // The admin mobile comes from the stored settings; tapping its row dials it, and the email
        // row opens a mailto: address.
        assertEquals("0112345678", ((TextView) activity.findViewById(R.id.adminMobileTxt)).getText().toString());
        activity.findViewById(R.id.adminMobileLY).performClick();
        assertEquals("tel:0112345678", shadow.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.adminEmailLY).performClick();
        assertEquals("mailto:info@medical-center.example", shadow.getNextStartedActivity().getDataString());
        // The form is prefilled with the signed-in member's mobile.
        assertEquals(member.mobile, ((EditText) activity.findViewById(R.id.mobileTxt)).getText().toString());

        // The ticket count before sending; a new ticket is then found at this index.
        int tickets = server.tickets.size();
        activity.findViewById(R.id.sendBtn).performClick();
        // Sending with an empty name puts the invalid_input error on the name field.
        assertEquals(activity.getString(R.string.invalid_input), ((EditText) activity.findViewById(R.id.nameTxt)).getError().toString());

        // Arabic-Indic digits are sent as 0-9
        StringBuilder arabic = new StringBuilder();
        // Each ASCII digit is shifted into U+0660 to U+0669, so '5' becomes U+0665; the stored
        // ticket then shows whether the form converts them back.
        for (char c : member.mobile.toCharArray())
            arabic.append((char) (c - '0' + '\u0660'));
        type(activity, R.id.mobileTxt, arabic.toString());
        type(activity, R.id.nameTxt, "Contact Member");
        type(activity, R.id.emailTxt, "contact@example.com");
        type(activity, R.id.titleTxt, "Parking");
        type(activity, R.id.messagesTxt, "Is there parking?");
        activity.findViewById(R.id.sendBtn).performClick();
        // The form finishes once the message is sent, and the wait uses that as its signal.
        TestServer.await(activity::isFinishing);
        assertEquals(tickets + 1, server.tickets.size());
        JsonObject ticket = server.tickets.get(tickets);
        // The ticket's mobile is stored in ASCII digits, the same as the member's.
        assertEquals(member.mobile, ticket.get("mobile").getAsString());
        assertEquals("Parking", ticket.get("title").getAsString());
        assertEquals("contact@example.com", ticket.get("email").getAsString());
        assertEquals(activity.getString(R.string.success_send_message), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactAdminWithInvalidMobileSendsNothingAndUnsentMessageKeepsTheForm() throws Exception {
        ApiServer server = TestServer.start();
        ContactUsActivity activity = contactForm();
        int tickets = server.tickets.size();
        type(activity, R.id.mobileTxt, "0112345678");
        type(activity, R.id.nameTxt, "Guest");
        type(activity, R.id.emailTxt, "guest@example.com");
        type(activity, R.id.titleTxt, "Hello");
        type(activity, R.id.messagesTxt, "Hello");
        activity.findViewById(R.id.sendBtn).performClick();
        // This wait must give up without failing, as no ticket is expected: the number is refused
        // as a mobile number, and a toast says so.
        TestServer.await(() -> server.tickets.size() > tickets);
        assertEquals(tickets, server.tickets.size());
        assertEquals(activity.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // No reply from the server: a message says so and the form stays
        TestServer.offline();
        try {
            type(activity, R.id.mobileTxt, "0501234567");
            // A mobile-format number passes the check, so the send goes to the server, which is
            // now offline.
            activity.findViewById(R.id.sendBtn).performClick();
            TestServer.await(() -> activity.getString(R.string.fail_send_message).equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // finally restarts the server so later tests have one even if the wait fails.
            TestServer.start();
        }
        assertEquals(activity.getString(R.string.fail_send_message), ShadowToast.getTextOfLatestToast());
        // After a failed send the form stays open with what was typed.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void navigationMenuReturnsTheTappedPosition() {
        TestServer.start();
        ArrayList<NavModel> entries = new ArrayList<>();
        entries.add(new NavModel(R.string.icon_star, "First", "0", 1));
        entries.add(new NavModel(R.string.icon_star, "Second", "0", 1));
        // The entries travel as a Serializable extra under key_nac_list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NavigationMenuActivity.class).putExtra("key_nac_list", entries);
        NavigationMenuActivity activity = Robolectric.buildActivity(NavigationMenuActivity.class, intent).setup().get();
        RecyclerView rv = activity.findViewById(R.id.navRV);
        assertEquals(Arrays.asList("First", "Second"), StartApp.texts(rv, R.id.item_title));
        // Tapping row 1 sets RESULT_OK with key_position 1 and finishes the menu.
        tapRow(activity, rv, 1);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("key_position", -1));
        assertTrue(activity.isFinishing());
    }
}
