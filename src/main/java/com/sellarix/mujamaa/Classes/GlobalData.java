/*
 * Holds app-wide constants and static UI helpers: the server URL strings, one shared progress
 * dialog, short toasts and Glide image loading. The dialog helpers are called in pairs, first with
 * isRun true and later with false. The false call dismisses whichever dialog the static field
 * holds at that moment.
 */
package com.sellarix.mujamaa.Classes;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.Toast;

import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.RootApplication;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlobalData {
    public static final String BaseURL = "http://medical-center.example/";
    public static final String ApiURL = BaseURL + "api/";
    public static final String ImageURL = "http://medical-center.example/";
    public static final String BetaBaseURL = "http://medical-center.example/";
    public static final String ReleaseBaseURL = "http://medical-center.example/";
    public static int Position;
    public static boolean CHANGE_FAV = false;
    /**
     * Only one dialog is tracked: a second show before a dismiss overwrites this reference, so one
     * dismiss closes only the newer dialog.
     */
    static ProgressDialog progressDialog;

    public static void progressDialog(Context context, boolean isRun) {
        if (isRun) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait_loading));
            progressDialog.setCancelable(false);
            // show can throw when the context's window is gone, as with a finished activity; the
            // catch then dismisses instead of crashing.
            try {
                progressDialog.show();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else
            progressDialog.dismiss();
    }

    public static void progressDialog(Context context, String message, boolean isRun) {
        // The context must be an Activity; any other Context type throws ClassCastException here.
        Activity activity = (Activity) context;
        if (isRun) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(message);
            progressDialog.setCancelable(false);
            if (activity != null) {
                try {
                    if (!activity.isFinishing())
                        progressDialog.show();
                } catch (Exception e) {
                    progressDialog.dismiss();
                }
            }
        } else if (progressDialog != null)
            progressDialog.dismiss();
    }

    public static void progressUploadDialog(Context context, boolean isRun) {
        if (isRun) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(context.getResources().getString(R.string.please_wait_uploading));
            progressDialog.setCancelable(false);
            try {
                progressDialog.show();
            } catch (Exception e) {
                progressDialog.dismiss();
            }
        } else
            progressDialog.dismiss();
    }

    public static void Toast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void Toast(Context context, int message) {
        Toast.makeText(context, context.getString(message), Toast.LENGTH_SHORT).show();
    }

    public static void GlideImg(Object url, int placeholder, ImageView img) {
        // Using the application instance ties the load to the app's lifetime rather than an
        // activity's. asBitmap decodes any source, animated ones included, as one still bitmap.
        Glide.with(RootApplication.getInstance())
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().placeholder(placeholder)).into(img);
    }


}
