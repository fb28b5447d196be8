/*
 * Builds, wires and shows a two-button confirmation in one constructor call. Either button closes
 * the dialog first and then runs its optional Click. Passing null for a Click makes that button
 * only close the dialog.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sellarix.mujamaa.R;

/**
 * A question with OK and cancel buttons; each closes the dialog and runs its Click if given.
 */
public class ConfirmDialog extends AppCompatDialog {

    public interface Click {
        void click();
    }

    /**
     * The three ints are string resource ids, not texts. The dialog calls show() itself, so
     * callers only construct it.
     */
    public ConfirmDialog(Activity activity, int msgRes, int okRes, int cancelRes, final Click ok, final Click cancel) {
        super(activity);
        setContentView(R.layout.dialog_confirm);
        TextView msgTxt = findViewById(R.id.msgTxt);
        Button okBtn = findViewById(R.id.okBtn);
        Button cancelBtn = findViewById(R.id.cancelBtn);
        msgTxt.setText(msgRes);
        okBtn.setText(okRes);
        cancelBtn.setText(cancelRes);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing before the callback means the dialog is already gone when the Click
                // runs.
                dismiss();
                if (ok != null) {
                    ok.click();
                }
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancel != null) {
                    cancel.click();
                }
            }
        });
        show();
    }
}
