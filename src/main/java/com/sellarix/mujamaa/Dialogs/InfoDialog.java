/*
 * Shows a text in a dialog with one OK button. The text is rendered as HTML or as plain text,
 * depending on isHtml. OK closes the dialog and then reports completion through the optional
 * callBack.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.R;

/**
 * Shows a text (HTML when isHtml) with an OK button; OK closes it and calls callBack if given.
 */
public class InfoDialog extends AppCompatDialog {

    public InfoDialog(Activity activity, String text, boolean isHtml, final DataFetcherCallBack callBack) {
        super(activity);
        setContentView(R.layout.dialog_info);
        TextView infoTxt = findViewById(R.id.infoTxt);
        // With isHtml true, markup such as "<b>x</b>" is rendered as bold text; otherwise the
        // string is shown as it is.
        infoTxt.setText(isHtml ? Html.fromHtml(text) : text);
        findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (callBack != null) {
                    // No data is passed; the status "ok" and a true flag only signal that the user
                    // confirmed.
                    callBack.Result(null, "ok", true);
                }
            }
        });
        show();
    }
}
