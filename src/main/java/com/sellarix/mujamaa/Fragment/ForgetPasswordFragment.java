/*
 * Starts a password reset from the mobile number the user enters. Tapping the reset button
 * converts the number's digits, adds the country prefix, and sends it through
 * DataFeacher.resetPassword. On success, it posts two EventBus events so a subscriber can move on
 * while carrying the number. Error, fail and unsuccessful results each show a different toast.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Model.MessageEvent;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 */
public class ForgetPasswordFragment extends FragmentBase {

    static final int DElAY_TIME = 300;
    Activity activity;
    private FrameLayout parent;
    private EditText mobileTxt;
    private Button resetPasswordBtn;
    private TextView notReachMobileBtn;

    public ForgetPasswordFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forget_password, container, false);
        activity = getActivity();
        parent = (FrameLayout) view.findViewById(R.id.parent);
        mobileTxt = (EditText) view.findViewById(R.id.mobileTxt);
        resetPasswordBtn = view.findViewById(R.id.resetPasswordBtn);
        notReachMobileBtn = (TextView) view.findViewById(R.id.notReachMobileBtn);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        resetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getConfirmCode();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    private void getConfirmCode() {
        // A leading zero is replaced by the country prefix, otherwise the prefix is prepended
        String mobile = NumberHandler.arabicToDecimal(mobileTxt.getText().toString());
        // For example, "0512" and "512" both become the prefix followed by 512. Empty input
        // becomes the prefix alone and is still sent. replaceFirst treats `$` and `\` in the
        // prefix string as special replacement characters.
        if (mobile.startsWith("0"))
            mobile = mobile.replaceFirst("0", getString(R.string.prefix));
        else
            mobile = getString(R.string.prefix) + mobile;
        // `mobile` is reassigned above, so this final copy is what lets the anonymous callback
        // capture the number.
        final String resetMobile = mobile;
        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccess) {
                // `status` must be non-null, since the callback calls equals on it before anything
                // else.
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                } else {
                    if (isSuccess) {
                        // A "data" event with the mobile, followed by position 1; subscribers
                        // receive the two in that order.
                        EventBus.getDefault().post(new MessageEvent("data", resetMobile));
                        EventBus.getDefault().post(new MessageEvent("position", 1));
                    } else
                        Toast(R.string.fail_reset_password);
                }
            }
        }).resetPassword(mobile, true);
    }
}
