/*
 * Drives the news screen end to end against the test server. The main activity is launched, and
 * the test waits for both pages of posts, taps the second row and builds the details activity from
 * the intent that tap started. The same intent then opens a second details screen while the server
 * cannot be reached. That screen must show its failure layout, and its refresh button must load
 * the post once http.proxyPort points back at the server.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.NewsDetailsActivity;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "news": the server's posts, page after page; a post opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

    @Test
    public void listsPagesAndOpensDetails() throws Exception {
        ApiServer server = TestServer.start();
        // Set before StartApp.launch so the value is already in place when the main activity
        // starts; the list is then read out of whatever fragment fills R.id.container.
        GlobalData.Position = 7;
        MainActivity activity = StartApp.launch();
        RecyclerView rv = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter() != null);
        assertEquals("Health news 1", StartApp.texts(rv, R.id.nameTxt).get(0));
        // The server has 12 posts, 10 a page
        TestServer.await(() -> rv.getAdapter().getItemCount() == 12);
        assertEquals("Health news 12", StartApp.texts(rv, R.id.nameTxt).get(11));
        assertEquals(12, rv.getAdapter().getItemCount()); // the last page asks for no more
        // The list shows dates as day, short month and year, while the details check below expects
        // the date-time text unformatted.
        assertEquals("01 Jan 2024", StartApp.texts(rv, R.id.dateTxt).get(0));

        // Adapter position 1 is the second post, so the details must show post 2.
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        NewsDetailsActivity details = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TextView content = details.findViewById(R.id.contentTxt);
        TestServer.await(() -> content.length() > 0);
        assertEquals("Health news 2", ((TextView) details.findViewById(R.id.titleTxt)).getText().toString());
        assertEquals("2024-02-01 10:00:00", ((TextView) details.findViewById(R.id.dateTxt)).getText().toString());
        assertEquals("Story of news 2.", content.getText().toString().trim());

        // No reply: the failure layout offers its refresh button, which loads the post
        TestServer.offline();
        NewsDetailsActivity offline = Robolectric.buildActivity(NewsDetailsActivity.class, intent).setup().get();
        TestServer.await(() -> offline.findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, offline.findViewById(R.id.failGetDataLY).getVisibility());
        // Pointing the http.proxyPort property at the test server's port before the tap is what
        // lets the refresh reach the server again.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        offline.findViewById(R.id.refreshBtn).performClick();
        TestServer.await(() -> offline.findViewById(R.id.dataLY).getVisibility() == View.VISIBLE);
        assertEquals("Health news 2", ((TextView) offline.findViewById(R.id.titleTxt)).getText().toString());
    }
}
