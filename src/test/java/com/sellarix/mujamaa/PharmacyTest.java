/*
 * Checks the pharmacy section reached from the main screen's drawer, with its about, services and
 * offers tabs and the drug request form, all against the test server. openPharmacy launches the
 * app, taps the third drawer entry and returns the view pager. It also stores the activity in the
 * shared field, so tab and tap work only after it has run. tab selects a tab and hands back that
 * page's fragment view, and tap clicks a view and returns the intent the click started. Tests that
 * change the server's seed or cut the connection put the seed back or call TestServer.start again
 * in a finally block.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Activity.RequestDrugActivity;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The pharmacy jobs: its about tab and the request-drug button, a drug request, its services and offers.
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyTest {
    /**
     * Set by openPharmacy and read by tab, tap and the string lookups, so it is null until a test
     * has opened the pharmacy.
     */
    MainActivity activity;

    // The main screen with the drawer's "pharmacy" entry tapped
    ViewPager openPharmacy() {
        activity = StartApp.launch();
        RecyclerView nav = activity.findViewById(R.id.navRV);
        // Checking the label first means a reordered drawer fails here with a clear message
        // instead of tapping the wrong entry at index 2.
        assertEquals(activity.getString(R.string.pharmacy), StartApp.texts(nav, R.id.item_title).get(2));
        nav.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Runs the main looper's queued work so the screen brought in by the tap has its view
        // pager before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.viewpager);
    }

    // The tab's page after a tap on the tab
    View tab(ViewPager pager, int i) {
        ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(i).select();
        // Fails if selecting the tab did not move the pager to the same index.
        assertEquals(i, pager.getCurrentItem());
        return ((android.support.v4.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(i).getView();
    }

    String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    Intent tap(View page, int id) {
        page.findViewById(id).performClick();
        // Takes the next started intent off Robolectric's queue, or null if there is none, so each
        // call sees the intent of its own click.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aboutShowsPharmacyAndItsLinks() {
        TestServer.start();
        View page = tab(openPharmacy(), 0);
        // The about text arriving means the page's request has been answered, after which the
        // other fields are read.
        TestServer.await(() -> text(page, R.id.aboutTxt).contains("pharmacy"));

        assertEquals("The center's pharmacy.", text(page, R.id.aboutTxt).trim());
        assertEquals("WhatsApp number: 966501110000", text(page, R.id.whatsAppNumberTxt));
        assertEquals("Fax: 0112345679", text(page, R.id.pharmacyFaxTxt));
        assertEquals("Mobile: 0112345679", text(page, R.id.pharmacyMobileTxt));
        assertEquals("E-mail: pharmacy@medical-center.example", text(page, R.id.pharmacyEmailTxt));
        assertEquals("Daily: 8 am - 12 am", text(page, R.id.workHoursTxt));
        assertEquals(2, ((RecyclerView) page.findViewById(R.id.photoRV)).getAdapter().getItemCount());

        // The mobile row opens the dialler with a tel: URI rather than placing a call. The e-mail
        // and WhatsApp rows build mailto: and api.whatsapp.com URIs from the same values shown
        // above.
        Intent dial = tap(page, R.id.pharmacyMobileTxt);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0112345679", dial.getDataString());
        assertEquals("mailto:pharmacy@medical-center.example", tap(page, R.id.pharmacyEmailTxt).getDataString());
        assertEquals("https://api.whatsapp.com/send?phone=966501110000", tap(page, R.id.whatsAppLY).getDataString());

        // A guest is sent to log in; a member reaches the request form
        assertEquals(LoginRegisterActivity.class.getName(), tap(page, R.id.medicenBtn).getComponent().getClassName());
        // signIn makes the member current, so the same button now leads to the form instead of the
        // login screen.
        TestServer.signIn("Drug Seeker");
        assertEquals(RequestDrugActivity.class.getName(), tap(page, R.id.medicenBtn).getComponent().getClassName());
    }

    @Test
    public void requestDrugReachesServer() {
        ApiServer server = TestServer.start();
        TestServer.signIn("Drug Requester");
        RequestDrugActivity form = Robolectric.buildActivity(RequestDrugActivity.class).setup().get();
        EditText name = form.findViewById(R.id.nameTxt);
        ((EditText) form.findViewById(R.id.notesTxt)).setText("Two boxes, 500 mg");
        // drugRequests may already hold entries, so the size taken here is the index at which the
        // new request is expected.
        int before = server.drugRequests.size();

        // The first send has the notes filled but the name still empty, so the name field must get
        // the invalid-input error.
        form.findViewById(R.id.sendBtn).performClick();
        assertEquals(form.getString(R.string.invalid_input), name.getError().toString());

        name.setText("Amoxicillin");
        form.findViewById(R.id.sendBtn).performClick();
        // The form finishing marks a successful send; the toast and the stored request are checked
        // after it.
        TestServer.await(form::isFinishing);

        assertTrue(form.isFinishing());
        assertEquals(form.getString(R.string.success_send_message), ShadowToast.getTextOfLatestToast());
        Map<String, String> request = server.drugRequests.get(before);
        assertEquals("Amoxicillin", request.get("name"));
        assertEquals("Two boxes, 500 mg", request.get("notes"));
    }

    @Test
    public void servicesTabShowsServerServicesInGrid() {
        TestServer.start();
        View page = tab(openPharmacy(), 1);
        RecyclerView rv = page.findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter() != null);

        // Services are laid out two to a row.
        assertEquals(2, ((android.support.v7.widget.GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Home delivery", "Medicine advice", "Blood pressure check"),
                StartApp.texts(rv, R.id.sectionNameTxt));
    }

    @Test
    public void offersTabShowsDrugsAndOffersApart() {
        TestServer.start();
        View page = tab(openPharmacy(), 2);
        // The offers page includes two sections with the same inner ids, so each rv is looked up
        // inside its own container. mostOffers holds the drugs and limitedOffers the offers.
        RecyclerView drugs = page.findViewById(R.id.mostOffers).findViewById(R.id.rv);
        RecyclerView offers = page.findViewById(R.id.limitedOffers).findViewById(R.id.rv);
        TestServer.await(() -> drugs.getAdapter() != null && offers.getAdapter() != null);

        assertEquals(Arrays.asList("Panadol", "Vitamin D", "Omega 3"), StartApp.texts(drugs, R.id.sectionNameTxt));
        assertEquals(Arrays.asList("20% off vitamins", "Two for one on sunscreen"), StartApp.texts(offers, R.id.sectionNameTxt));
    }

    @Test
    public void emptyOffersShowTheirOwnText() {
        ApiServer server = TestServer.start();
        // JsonObject.remove returns the old value, which the finally block puts back so later
        // tests see the usual offers.
        JsonElement seeded = server.seed.remove("pharmacy_offers");
        server.seed.add("pharmacy_offers", new JsonArray());
        try {
            View page = tab(openPharmacy(), 2);
            View offers = page.findViewById(R.id.limitedOffers);
            RecyclerView drugs = page.findViewById(R.id.mostOffers).findViewById(R.id.rv);
            // Waits for both sections, so the drug list is checked only after it has loaded too.
            TestServer.await(() -> offers.findViewById(R.id.noDataTxt).getVisibility() == View.VISIBLE
                    && drugs.getAdapter() != null);

            assertEquals(activity.getString(R.string.no_offers), text(offers, R.id.noDataTxt));
            // An empty result hides the list and shows the no-offers text in that section only.
            // The drug section keeps its three entries and hides its own no-data text.
            assertEquals(View.GONE, offers.findViewById(R.id.rv).getVisibility());
            assertEquals(View.GONE, page.findViewById(R.id.mostOffers).findViewById(R.id.noDataTxt).getVisibility());
            assertEquals(3, drugs.getAdapter().getItemCount());
        } finally {
            server.seed.add("pharmacy_offers", seeded);
        }
    }

    @Test
    public void unreachableServerShowsFailuresAndRefreshLoads() throws Exception {
        ApiServer server = TestServer.start();
        TestServer.signIn("Offline Member");
        TestServer.offline();
        try {
            ViewPager pager = openPharmacy();
            // Both pages are created while offline, so their first loads fail.
            View about = tab(pager, 0), offers = tab(pager, 2);
            TestServer.await(() -> about.findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE
                    && offers.findViewById(R.id.limitedOffers).findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, about.findViewById(R.id.dataLY).getVisibility());
            assertEquals(View.VISIBLE, offers.findViewById(R.id.mostOffers).findViewById(R.id.failGetDataLY).getVisibility());

            RequestDrugActivity form = Robolectric.buildActivity(RequestDrugActivity.class).setup().get();
            ((EditText) form.findViewById(R.id.nameTxt)).setText("Aspirin");
            ((EditText) form.findViewById(R.id.notesTxt)).setText("One box");
            form.findViewById(R.id.sendBtn).performClick();
            // A failed send shows the failure toast and, as checked next, leaves the form open.
            TestServer.await(() -> form.getString(R.string.fail_send_message).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(form.getString(R.string.fail_send_message), ShadowToast.getTextOfLatestToast());
            assertFalse(form.isFinishing());

            // With the server back, the refresh buttons load services and offers
            View services = tab(pager, 1);
            TestServer.await(() -> services.findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE);
            // http.proxyPort is pointed back at the server only after the three pages have failed,
            // so each refresh is a new request that can succeed.
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
            View[] parts = {services, offers.findViewById(R.id.mostOffers), offers.findViewById(R.id.limitedOffers)};
            for (View part : parts)
                part.findViewById(R.id.refreshBtn).performClick();
            // An adapter on each list means each refresh got an answer. Each section must then
            // show its list and hide its failure layout.
            TestServer.await(() -> Arrays.stream(parts).allMatch(p -> ((RecyclerView) p.findViewById(R.id.rv)).getAdapter() != null));
            for (View part : parts) {
                assertEquals(View.GONE, part.findViewById(R.id.failGetDataLY).getVisibility());
                assertEquals(View.VISIBLE, part.findViewById(R.id.rv).getVisibility());
            }
        } finally {
            // Calls TestServer.start again whether the test passed or failed, as the last step of
            // this test.
            TestServer.start();
        }
    }
}
