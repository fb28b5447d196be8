/*
 * Shows a list of error messages through shared static state instead of an instance. with() stores
 * the activity and setMessages() stores the texts. build() then makes and shows a new dialog from
 * both, so with() and setMessages() must both come before build(). The values stay set between
 * builds, so a later build reuses them unless they are replaced.
 */
package com.sellarix.mujamaa.Dialogs;

import android.app.Activity;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.sellarix.mujamaa.R;

/**
 * Shows error messages, one a line, with an OK button: with(activity), then
 * ErrorDialog.setMessages(...) and ErrorDialog.build().
 */
public class ErrorMessagesDialog {
    /**
     * Static and package-visible: this holds the last activity passed to with() until with() is
     * called again.
     */
    static Activity activity;

    public static void with(Activity a) {
        activity = a;
    }

    public static class ErrorDialog {
        /**
         * Keeps the array passed to setMessages() for every later build().
         */
        static String[] messages;

        public static void setMessages(String... list) {
            messages = list;
        }

        public static void build() {
            final AppCompatDialog dialog = new AppCompatDialog(activity);
            dialog.setContentView(R.layout.dialog_error_messages);
            TextView messagesTxt = dialog.findViewById(R.id.messagesTxt);
            // Messages are joined with newlines, so setMessages("a", "b") shows "a" and "b" on two
            // lines.
            messagesTxt.setText(TextUtils.join("\n", messages));
            dialog.findViewById(R.id.okBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }
}
