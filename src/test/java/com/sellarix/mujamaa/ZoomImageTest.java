/*
 * Opens the zoom screen with a relative image path in key_image_url and checks two things: what
 * the image view loads and how taps on it behave. Glide's request is read from the view's tag by
 * reflection to see the full URL built from the path, while the view shows the error_logo
 * drawable. tap sends a down and an up at one point, then idles the main looper for a second. That
 * lets handling posted with a delay run before the test checks whether the activity is finishing.
 */
package com.sellarix.mujamaa;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bumptech.glide.request.SingleRequest;
import com.sellarix.mujamaa.Activity.ZoomImageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "zoom screen": the image named by key_image_url; a tap outside the photo closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class ZoomImageTest {

    void tap(ImageView img, float x, float y) {
        long now = SystemClock.uptimeMillis();
        img.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        img.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling for a whole second runs messages posted with a delay, not just those that are due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void showsImageAndClosesOnTapOutside() throws Exception {
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZoomImageActivity.class).putExtra("key_image_url", "albums/1/2.jpg");
        ZoomImageActivity activity = Robolectric.buildActivity(ZoomImageActivity.class, intent).setup().get();
        ImageView img = activity.findViewById(R.id.img);
        assertEquals(R.drawable.error_logo, shadowOf(img.getDrawable()).getCreatedFromResId());
        // model is a private field of Glide's SingleRequest, so this lookup depends on that field
        // name in the Glide build on the classpath.
        Field model = SingleRequest.class.getDeclaredField("model");
        model.setAccessible(true);
        // Glide keeps its request as the view's tag, and the expected URL is the path from the
        // intent appended to the image host.
        assertEquals("http://clinic-images.example/albums/1/2.jpg", model.get(img.getTag()));

        // The placeholder is fitted into the screen's middle: a tap on it keeps the screen, one above it closes it
        tap(img, img.getWidth() / 2f, img.getHeight() / 2f);
        assertFalse(activity.isFinishing());
        // The point (1, 1) is the top-left corner, outside the drawable that is fitted into the
        // middle.
        tap(img, 1, 1);
        assertTrue(activity.isFinishing());
    }
}
