/*
 * Builds implicit Intents and starts them from the given Activity: a dial screen for a tel: URI, a
 * mail app for a mailto: URI carrying subject and body, a chooser for sharing plain text, and a
 * view of the app's store page. The store link is derived from the package name, and sharing falls
 * back to it when no url is given.
 */
package com.sellarix.mujamaa.Utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sellarix.mujamaa.R;

/**
 * Starts other apps: dialer, e-mail, share and the store page.
 */
public class ActivityHandler {

    public static void OpenDialerIntent(Activity activity, String phone) {
        activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void OpenSendEmail(Activity activity, String subject, String body, String email) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        activity.startActivity(intent);
    }

    // Without a url the app's store page is shared.
    public static void shareTextUrl(Activity activity, String subject, String text, String url) {
        // The fallback makes the store link the shared text; ContactTest expects exactly that link
        // as the whole text.
        if (url == null) {
            url = storeUrl(activity);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // trim drops the joining space when text is empty: an empty text with a url gives just the
        // url.
        intent.putExtra(Intent.EXTRA_TEXT, (text + " " + url).trim());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.share_with_friends)));
    }

    public static void OpenGooglePlay(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUrl(activity))));
    }

    /**
     * Appends the package name to the store's details address, so the link always follows the
     * application id of the running build.
     */
    private static String storeUrl(Activity activity) {
        return "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
    }
}
