/*
 * Sends a message to the administrator and shows the administrator's contact details. Settings
 * from DBFunction supply the admin email and mobile. These are displayed and used by two cards
 * that open the dialer or an email composer. The signed-in user's mobile and email prefill the
 * form. Pressing send runs the non-empty checks; sendContactUs then converts digits, checks the
 * phone in two steps and posts through DataFeacher. A success toast is followed by leaving the
 * screen.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.DBFunction;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.SettingsModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.ActivityHandler;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.sellarix.mujamaa.Utils.PhoneHandler;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class ContactUsActivity extends ActivityBase implements Validator.ValidationListener{

    // views
    private CardView adminMobileLY;
    private CardView adminEmailLY;
    private TextView adminMobileTxt;
    private TextView adminEmailTxt;

    /**
     * Each of the five form fields only has to be non-empty; the email field gets no format rule
     * here.
     */
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText mobileTxt;

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText nameTxt;

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText emailTxt;

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText titleTxt;

    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText messagesTxt;
    private Button sendBtn;

    /**
     * Created in onCreate after the annotated fields are bound; sendContactUs runs only from its
     * success callback.
     */
    Validator validator;

    // data
    SettingsModel settingsModel;
    MemberModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_us);
        setTitle(getString(R.string.contact_admin));

        // init views
        adminEmailLY    = (CardView) findViewById(R.id.adminEmailLY);
        adminMobileLY   = (CardView) findViewById(R.id.adminMobileLY);
        adminEmailTxt    = (TextView) findViewById(R.id.adminEmailTxt);
        adminMobileTxt   = (TextView) findViewById(R.id.adminMobileTxt);

        mobileTxt       = (EditText) findViewById(R.id.mobileTxt);
        nameTxt         = (EditText) findViewById(R.id.nameTxt);
        emailTxt        = (EditText) findViewById(R.id.emailTxt);
        titleTxt        = (EditText) findViewById(R.id.titleTxt);
        messagesTxt     = (EditText) findViewById(R.id.messagesTxt);
        sendBtn         = (Button) findViewById(R.id.sendBtn);

        // validation
        validator = new Validator(ContactUsActivity.this);
        validator.setValidationListener(ContactUsActivity.this);

        // init data
        settingsModel = DBFunction.getSettings();
        // When user is null, initData leaves the mobile and email fields empty for the user to
        // type.
        user = UtilityApp.getUserData();

        // init click
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                validator.validate();
            }
        });

        adminMobileLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without settings, tapping either admin card does nothing.
                if(settingsModel != null)
                    ActivityHandler.OpenDialerIntent(getActiviy(), settingsModel.mobile);
            }
        });

        adminEmailLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(settingsModel != null)
                    ActivityHandler.OpenSendEmail(getActiviy(), "", "", settingsModel.email);
            }
        });

        // Called last because it reads both settingsModel and user, which are loaded just above.
        initData();
    }

    /**
     * Fills the admin details and prefills mobile and email; name, title and message always start
     * empty.
     */
    private void initData(){
        if(settingsModel != null){
            adminEmailTxt.setText(settingsModel.email);
            adminMobileTxt.setText(settingsModel.mobile);
        }

        if(user != null){
            mobileTxt.setText(user.mobile);
            emailTxt.setText(user.email);
        }
    }

    // send data to API
    private void sendContactUs(){
        try {
            // All five inputs go through the digit conversion, not only the mobile; the converted
            // mobile is what both phone checks see.
            String mobile = NumberHandler.arabicToDecimal(mobileTxt.getText().toString());
            String name = NumberHandler.arabicToDecimal(nameTxt.getText().toString());
            String email = NumberHandler.arabicToDecimal(emailTxt.getText().toString());
            String title = NumberHandler.arabicToDecimal(titleTxt.getText().toString());
            String message = NumberHandler.arabicToDecimal(messagesTxt.getText().toString());

            // A phone that fails either check throws and is caught below, which says so and sends
            // nothing.
            if(!PhoneHandler.isValidPhoneNumber(mobile))
                throw new Exception("phone");
            // The second check passes the fixed "00966" string along with the number to
            // PhoneHandler.validateUsing_libphonenumber; the number must pass both checks before
            // anything is sent.
            if(!PhoneHandler.validateUsing_libphonenumber("00966", mobile))
                throw new Exception("phone_valid");

            // sendContactUs takes its arguments in the order email, mobile, message, title, name,
            // which differs from the order of the fields on the form.
            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object result, String status, boolean isSuccess) {
                    if(isSuccess){
                        Toast(R.string.success_send_message);
                        onBackPressed();
                    } else{
                        Toast(R.string.fail_send_message);
                    }
                }
            }).sendContactUs(email, mobile, message, title, name, true);
        } catch (Exception e){
            e.printStackTrace();
            // Only the two phone markers produce a toast. For example, a number rejected by
            // isValidPhoneNumber throws "phone", lands here and shows invalid_phone, and no
            // request is made. Other exceptions are only logged.
            if ("phone".equals(e.getMessage()) || "phone_valid".equals(e.getMessage()))
                Toast(R.string.invalid_phone);
        }

    }

    // validation
    @Override
    public void onValidationSucceeded() {
        sendContactUs();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Same handling as the other forms: each field's collated messages are set as the error on
        // its EditText.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(ContactUsActivity.this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
