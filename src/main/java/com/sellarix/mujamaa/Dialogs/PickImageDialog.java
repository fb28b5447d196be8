/*
 * Asks whether to take a photo or pick one, closes itself, and tells the caller which choice was
 * made through the status string. No image is returned; the caller does the capture or pick.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.R;

/**
 * Asks camera or gallery; reports "capture" or "pick" as the status.
 */
public class PickImageDialog extends AppCompatDialog {

    /**
     * callBack is called without a null check, so a callback must be given.
     */
    public PickImageDialog(Activity activity, final DataFetcherCallBack callBack) {
        super(activity);
        setContentView(R.layout.dialog_pick_image);
        findViewById(R.id.captureBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The data is null and ok is always true; only the status ("capture" or "pick")
                // tells the two buttons apart.
                callBack.Result(null, "capture", true);
            }
        });
        findViewById(R.id.pickBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                callBack.Result(null, "pick", true);
            }
        });
        show();
    }
}
