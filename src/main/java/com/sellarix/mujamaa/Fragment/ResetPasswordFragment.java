/*
 * Completes a password reset: the user enters the confirmation code and a new password twice, and
 * Saripaar validation gates a confirmResetPassword request. The mobile number comes from the
 * fragment arguments and is used both for that request and for the resend-code request. On success
 * the fragment communicates only through two EventBus posts, not through return values or activity
 * results.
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
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ResetPasswordFragment extends FragmentBase implements Validator.ValidationListener {

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText codeTxt;
    @Password(messageResId = R.string.invalid_password)
    private EditText newPasswordTxt;
    @ConfirmPassword(messageResId = R.string.invalid_repassword)
    private EditText confirmPasswordTxt;
    private Button resetPasswordBtn;
    private FrameLayout parent;
    private TextView sendConfirmCodeBtn;

    // General
    Activity activity;
    static final int DElAY_TIME = 300;
    Validator validator;
    /**
     * Read from the "key_mobile" argument, and it stays null when no arguments were set. It is
     * passed unchanged to both requests.
     */
    String mobile;

    public ResetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reset_password, container, false);

        activity = getActivity();

        // Declare views
        parent = (FrameLayout)view.findViewById(R.id.parent);
        codeTxt = (EditText)view.findViewById(R.id.codeTxt);
        newPasswordTxt = (EditText)view.findViewById(R.id.newPasswordTxt);
        confirmPasswordTxt = (EditText)view.findViewById(R.id.confirmPasswordTxt);

        sendConfirmCodeBtn = (TextView)view.findViewById(R.id.sendConfirmCodeBtn);
        resetPasswordBtn = (Button)view.findViewById(R.id.resetPasswordBtn);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            mobile = bundle.getString("key_mobile");
        }

        // Validation
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Reset Password Button
        resetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation must pass before getResetPassword runs, since it is only called from
                // onValidationSucceeded.
                validator.validate();
            }
        });

        // Get Confirm Code Button
        sendConfirmCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reSendCode();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onValidationSucceeded() {
        getResetPassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    /**
     * Only the code and the new password are sent, after going through
     * NumberHandler.arabicToDecimal. The confirm field is never sent and only matters to the
     * validator.
     */
    private void getResetPassword() {
        String code = NumberHandler.arabicToDecimal(codeTxt.getText().toString());
        String password = NumberHandler.arabicToDecimal(newPasswordTxt.getText().toString());

        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccessful) {
                // Error
                if (status.equals("error")) {
                    Toast(R.string.error_in_data);
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                } else {
                    // Update Data
                    if (isSuccessful) {
                        // Two events are posted to the default bus in order: "data" first, then
                        // "position" with the value 1. Whatever subscribes to them reacts, and
                        // this fragment does nothing further itself.
                        EventBus.getDefault().post(new MessageEvent("data"));
                        EventBus.getDefault().post(new MessageEvent("position", 1));
                    } else {
                        Toast(R.string.fail_reset_password);
                    }
                }
            }
        }).confirmResetPassword(mobile, password, code, true);
    }

    /**
     * This reuses the resetPassword request to send a new code. Only a failure shows a toast, and
     * a success gives no feedback.
     */
    private void reSendCode() {
        new DataFeacher(activity, new DataFetcherCallBack() {
            @Override
            public void Result(Object object, String status, boolean isSuccessful) {
                if (!isSuccessful)
                    Toast(R.string.fail_send_confirm_code);
            }
        }).resetPassword(mobile, true);
    }
}
