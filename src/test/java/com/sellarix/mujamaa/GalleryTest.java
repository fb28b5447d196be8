/*
 * Exercises the photo and video album tabs of the studio page and the album screen they open. Each
 * test sets GlobalData.Position to 8 before launching, and the tests then read the page in
 * R.id.container. tab() finds a tab's list inside a child fragment. open() taps a row, builds
 * GalleryDetailsActivity from the intent that row started, and waits for its data. The tests cover
 * album contents and taps, recovery by a pull-to-refresh after an offline start, and loading a
 * second page of video albums.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.GalleryDetailsActivity;
import com.sellarix.mujamaa.Activity.ZoomImageActivity;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "photo and video albums": each tab lists its albums; an album opens a grid of its items.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Set by each test from StartApp.launch; tab() and open() read from it.
     */
    MainActivity activity;

    // The album list of a tab (0 photos, 1 videos) of the drawer's studio page
    RecyclerView tab(int i) {
        // The studio page holds its tabs as child fragments, index 0 for photos and 1 for videos.
        Fragment studio = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        RecyclerView rv = studio.getChildFragmentManager().getFragments().get(i).getView().findViewById(R.id.rv);
        TestServer.await(() -> rv.getAdapter() != null);
        return rv;
    }

    // Taps a row of a list and starts the screen it asks for
    GalleryDetailsActivity open(RecyclerView rv, int row) {
        rv.findViewHolderForAdapterPosition(row).itemView.performClick();
        // getNextStartedActivity removes the intent it returns, so each call to open uses the
        // start made by that row's tap.
        GalleryDetailsActivity album = Robolectric.buildActivity(GalleryDetailsActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        TestServer.await(() -> album.findViewById(R.id.dataLY).getVisibility() == View.VISIBLE);
        return album;
    }

    @Test
    public void albumsOpenTheirItems() {
        TestServer.start();
        // Launching with Position 8 is what puts the studio page in the container that tab()
        // reads.
        GlobalData.Position = 8;
        activity = StartApp.launch();
        RecyclerView photos = tab(0), videos = tab(1);
        assertEquals(Arrays.asList("Opening day", "New wing"), StartApp.texts(photos, R.id.nameTxt));
        assertEquals("Center tour", StartApp.texts(videos, R.id.nameTxt).get(0));
        assertEquals("10 Jan 2024", StartApp.texts(photos, R.id.dateTxt).get(0));

        GalleryDetailsActivity album = open(photos, 0);
        RecyclerView grid = album.findViewById(R.id.rv);
        assertEquals("Opening day", ((TextView) album.findViewById(R.id.title)).getText().toString());
        // Album items are shown in a two-column grid.
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Entrance", "Reception", "Pharmacy"), StartApp.texts(grid, R.id.nameTxt));
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent zoom = shadowOf(album).getNextStartedActivity();
        assertEquals(ZoomImageActivity.class.getName(), zoom.getComponent().getClassName());
        // Tapping the item at position 1 starts ZoomImageActivity with that item's image path.
        assertEquals("albums/1/2.jpg", zoom.getStringExtra("key_image_url"));

        album = open(videos, 0);
        grid = album.findViewById(R.id.rv);
        assertEquals(Arrays.asList("Tour", "Health tips"), StartApp.texts(grid, R.id.nameTxt));
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent video = shadowOf(album).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        // A video item starts an ACTION_VIEW intent for its link instead of an in-app screen.
        assertEquals(Uri.parse("https://youtube.com/watch?v=tour"), video.getData());

        // The second album of each tab shows its empty-state text: no_photos for photos, no_videos
        // for videos.
        assertEquals(album.getString(R.string.no_photos), ((TextView) open(photos, 1).findViewById(R.id.noDataTxt)).getText().toString());
        assertEquals(album.getString(R.string.no_videos), ((TextView) open(videos, 1).findViewById(R.id.noDataTxt)).getText().toString());
    }

    @Test
    public void pullAfterAFailedLoadShowsTheAlbumsAlone() throws Exception {
        ApiServer server = TestServer.start();
        // The server is offline before launch, so the first load of the photo tab fails and shows
        // failGetDataLY.
        TestServer.offline();
        GlobalData.Position = 8;
        activity = StartApp.launch();
        Fragment studio = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        View page = studio.getChildFragmentManager().getFragments().get(0).getView();
        TestServer.await(() -> page.findViewById(R.id.failGetDataLY).getVisibility() == View.VISIBLE);

        // Points the JVM's HTTP proxy port at the server's port before the refresh, so that the
        // retried request can be answered.
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        // SwipeRefreshLayout keeps its listener in the private field mListener. Calling onRefresh
        // directly does what a pull would do, without a touch gesture.
        Field pulled = SwipeRefreshLayout.class.getDeclaredField("mListener"); // what a pull calls
        pulled.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) pulled.get(page.findViewById(R.id.swipeDataContainer))).onRefresh();
        TestServer.await(() -> page.findViewById(R.id.dataLY).getVisibility() == View.VISIBLE);
        // After a successful refresh the failure layout is hidden and only the albums show.
        assertEquals(View.GONE, page.findViewById(R.id.failGetDataLY).getVisibility());
        assertEquals(Arrays.asList("Opening day", "New wing"), StartApp.texts(page.findViewById(R.id.rv), R.id.nameTxt));
    }

    @Test
    public void scrollingAddsVideoAlbums() {
        TestServer.start();
        GlobalData.Position = 8;
        activity = StartApp.launch();
        RecyclerView videos = tab(1);
        // The server has 11 video albums, 10 a page; the next page comes 3 s after the scroll
        StartApp.texts(videos, R.id.nameTxt);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The full list is 11 rows, 10 from page one and 1 from page two, with view type 0 at the
        // last index.
        TestServer.await(() -> videos.getAdapter().getItemCount() == 11 && videos.getAdapter().getItemViewType(10) == 0);
        List<String> names = StartApp.texts(videos, R.id.nameTxt);
        assertEquals(11, names.size());
        // Row 10 is the single album that page two added.
        assertEquals("Video album 13", names.get(10));
    }
}
