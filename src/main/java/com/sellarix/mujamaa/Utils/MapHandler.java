/*
 * Builds a geo: URI that both centres on and queries the coordinates, with the URI-encoded label
 * in brackets after them, and asks a map app to view it.
 */
package com.sellarix.mujamaa.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens a map app at a labelled point.
 */
public class MapHandler {

    public static void OpenGoogleMapIntent(Activity activity, String label, double lat, double lon) {
        String uri = "geo:" + lat + "," + lon + "?q=" + lat + "," + lon + "(" + Uri.encode(label) + ")";
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }
}
