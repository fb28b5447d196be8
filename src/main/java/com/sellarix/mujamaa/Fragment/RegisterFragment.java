/*
 * Runs the sign-up screen: it binds the name, mobile and password fields, checks them with
 * Saripaar, sends a registration request through DataFeacher and then opens ConfirmCodeActivity
 * for the code step. A button tap only starts validation. The validator then calls back into
 * onValidationSucceeded or onValidationFailed. The request's outcome is handled in one
 * DataFetcherCallBack, and a confirmed code comes back through onActivityResult. On that result
 * the fragment either returns RESULT_OK to whoever started the host activity or opens the main
 * activity in a fresh task. The FCM token is fetched once at start-up and is attached to the
 * registration model.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ConfirmCodeActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.ErrorMessagesDialog;
import com.sellarix.mujamaa.Dialogs.InfoDialog;
import com.sellarix.mujamaa.Model.PageModel;
import com.sellarix.mujamaa.Model.RegisterUserModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.sellarix.mujamaa.Utils.PhoneHandler;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class RegisterFragment extends FragmentBase implements Validator.ValidationListener {

    /**
     * Saripaar checks these annotated fields when validator.validate() runs, and a failure on any
     * one of them routes to onValidationFailed instead of sending a request.
     */
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText firstNameTxt;
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText lastNameTxt;
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText mobileTxt;
    @Password(messageResId = R.string.invalid_password)
    private TextInputEditText passwordTxt;
    /**
     * Request code that ties the ConfirmCodeActivity launch to the matching check in
     * onActivityResult.
     */
    int REQUEST_CONFIRM_CODE = 11;
    private Button registerBtn;
    private TextView termTxt;

    /**
     * Filled by getDeviceToken from the stored value or, later, by the Firebase success listener.
     * Registration copies whatever it holds at submit time, so it can still be null if that
     * listener has not run yet.
     */
    String FCMToken;

    // General
    Activity activity;
    static final int DElAY_TIME = 300;
    PageModel pageModel;
    Validator validator;
    InfoDialog infoDialog;

    public RegisterFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        activity = getActivity();

        // Declare views
        firstNameTxt = (EditText) view.findViewById(R.id.firstNameTxt);
        lastNameTxt = (EditText) view.findViewById(R.id.lastNameTxt);
        mobileTxt = (EditText) view.findViewById(R.id.mobileTxt);
        passwordTxt = (TextInputEditText) view.findViewById(R.id.passwordTxt);

        registerBtn = (Button) view.findViewById(R.id.registerBtn);
        termTxt = (TextView) view.findViewById(R.id.termTxt);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();

        //Initial Conditions
        validator = new Validator(this);
        validator.setValidationListener(this);

        // get Terms from DB
        pageModel = DBFunction.getTerms();

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                validator.validate();
            }
        });

        termTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check keeps one InfoDialog at a time, and the dismiss listener clears
                // the field so the next tap builds a fresh one.
                if (infoDialog == null) {
                    infoDialog = new InfoDialog(activity, pageModel != null ? pageModel.story : "", true, null);
                    infoDialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            infoDialog = null;
                        }
                    });
                }
            }
        });

        // Runs on every activity creation, but Firebase is only contacted when no token is stored.
        getDeviceToken();
    }

    @Override
    public void onResume() {
        super.onResume();
        activity = getActivity();
    }

    @Override
    public void onValidationSucceeded() {
        try {
            // Each field goes through NumberHandler.arabicToDecimal first, so both the phone
            // checks and the request see the converted text.
            String firstName = NumberHandler.arabicToDecimal(firstNameTxt.getText().toString());
            String lastName = NumberHandler.arabicToDecimal(lastNameTxt.getText().toString());
            String mobile = NumberHandler.arabicToDecimal(mobileTxt.getText().toString());
            String password = NumberHandler.arabicToDecimal(passwordTxt.getText().toString());

            // Phone Check
            boolean valid = PhoneHandler.isValidPhoneNumber(mobile);
            if (!valid)
                throw new Exception("phone");

            // Mobile [Validation]
            boolean validMobile = PhoneHandler.validateUsing_libphonenumber("00966", mobile);
            if (!validMobile)
                throw new Exception("phone_valid");

            final RegisterUserModel registerUserModel = new RegisterUserModel();
            registerUserModel.first_name = firstName;
            registerUserModel.last_name = lastName;
            // For example, "0501234567" starts with "0", so its first "0" is replaced by the
            // prefix string resource, while "501234567" gets the prefix put in front. replaceFirst
            // takes a regex, and "0" matches literally.
            registerUserModel.mobile = mobile.startsWith("0") ? mobile.replaceFirst("0", getString(R.string.prefix)) : getString(R.string.prefix) + mobile;
            registerUserModel.password = password;
            // The form has a single password field, so the confirmation is filled with the same
            // value.
            registerUserModel.password_confirm = password;
            registerUserModel.fcm_token = FCMToken;

            // The callback branches on the status string first and only looks at isSuccessful when
            // the status is neither "fail" nor "error".
            new DataFeacher(activity, new DataFetcherCallBack() {
                @Override
                public void Result(Object object, String status, boolean isSuccessful) {

                    // A "fail" status means no reply came, which a toast says.
                    if (!status.equals("fail")) {

                        // Error
                        if (status.equals("error")) {
                            // Get Error Object
                            ResultAPIModel errorModel = (ResultAPIModel) object;
                            if (errorModel.error != null) {
                                // Get Error Details
                                String[] errorDetails = errorModel.error.details;
                                // Show Diolog
                                ErrorMessagesDialog.with(activity);
                                ErrorMessagesDialog.ErrorDialog.setMessages(errorDetails);
                                ErrorMessagesDialog.ErrorDialog.build();

                            } else {
                                // Show Dialog
                                ErrorMessagesDialog.with(activity);
                                ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_signin));
                                ErrorMessagesDialog.ErrorDialog.build();
                            }
                        } else {
                            // Handle Data
                            if (isSuccessful) {
                                // Go ConfirmCodeActivity
                                Intent intent = new Intent(activity, ConfirmCodeActivity.class);
                                // This uses the same extra key that ResetPasswordFragment reads
                                // from its arguments, and it carries the prefixed number rather
                                // than the raw input.
                                intent.putExtra("key_mobile", registerUserModel.mobile);
                                // It is started from the fragment, not the activity, so the result
                                // comes back to this fragment's onActivityResult with
                                // REQUEST_CONFIRM_CODE.
                                startActivityForResult(intent, REQUEST_CONFIRM_CODE);
                            } else {
                                // Show Toast
                                Toast(getString(R.string.fail_signin));
                            }
                        }
                    } else {
                        Toast(R.string.fail_to_get_data);
                    }
                }
            }).registerHandle(registerUserModel, true);

        } catch (Exception e) {
            // Either phone check failure shows the invalid-phone toast.
            String failed_message = e.getMessage();
            if ("phone".equals(failed_message) || "phone_valid".equals(failed_message)) {
                // Toast
                Toast(R.string.invalid_phone);
            } else if ("email_valid".equals(failed_message)) {
                // Toast
                Toast(R.string.invalid_email);
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {

        // Each error puts its collated message on its own field, so several fields can show errors
        // at once.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            // Display error messages ;)
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setError(message);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the confirm screen acts here, and any other outcome leaves the
        // user on the form.
        if (requestCode == REQUEST_CONFIRM_CODE && resultCode == Activity.RESULT_OK) {
            // Close Activity
            if (activity.getCallingActivity() != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                // Open MainActivity
                Intent intent = new Intent(activity, Constants.MAIN_ACTIVITY_CLASS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                activity.finish();
            }
        }
    }

    /**
     * The stored token is checked first. The success listener saves a new token through
     * UtilityApp.setFCMToken, so later calls skip the Firebase fetch.
     */
    private void getDeviceToken() {
        FCMToken = UtilityApp.getFCMToken();
        if (FCMToken == null) {
            // Get new Instance ID token
            FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                @Override
                public void onSuccess(InstanceIdResult instanceIdResult) {
                    FCMToken = instanceIdResult.getToken();
                    UtilityApp.setFCMToken(FCMToken);
                }
            });
        }
    }
}
