/*
 * Lets a signed-in member change their password. The button runs Saripaar validation over the
 * annotated password fields. Only when every rule passes are the old and new passwords passed
 * through NumberHandler.arabicToDecimal and sent with DataFeacher. The result callback shows a
 * toast and, on success, leaves the screen. Validation failures appear as errors on the failing
 * fields themselves.
 */
package com.sellarix.mujamaa.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.List;

public class ChangePasswordActivity extends ActivityBase implements Validator.ValidationListener{

    // views
    private ImageView userImg;
    private TextView userNameTxt;
    private TextView userEmailTxt;

    /**
     * Only requires the old password to be non-empty; no format rule is applied to it here.
     */
    @NotEmpty(messageResId = R.string.invalid_password)
    private EditText oldPasswordTxt;

    @Password(messageResId = R.string.invalid_password)
    private EditText newPasswordTxt;

    @ConfirmPassword(messageResId = R.string.invalid_repassword)
    private EditText confirmPasswordTxt;

    private LinearLayout editBtn;

    /**
     * The Validator reads the annotated fields of this activity, so validate() must not run before
     * findViewById has assigned them in onCreate.
     */
    Validator validator;

    // data
    MemberModel user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        setTitle(getString(R.string.change_password));

        // init views
        userImg             = (ImageView) findViewById(R.id.userImg);
        userNameTxt         = (TextView) findViewById(R.id.userNameTxt);
        userEmailTxt        = (TextView) findViewById(R.id.userEmailTxt);
        oldPasswordTxt      = (EditText) findViewById(R.id.oldPasswordTxt);
        newPasswordTxt      = (EditText) findViewById(R.id.newPasswordTxt);
        confirmPasswordTxt  = (EditText) findViewById(R.id.confirmPasswordTxt);
        editBtn             = (LinearLayout) findViewById(R.id.editBtn);

        // validation
        validator = new Validator(ChangePasswordActivity.this);
        validator.setValidationListener(ChangePasswordActivity.this);

        // init data
        user = UtilityApp.getUserData();

        // init click
        editBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The outcome arrives in onValidationSucceeded or onValidationFailed; the API call
                // is made only from the former.
                validator.validate();
            }
        });
    }

    // send data to API
    private void changePassword(){
        try {
            String oldPassword = NumberHandler.arabicToDecimal(oldPasswordTxt.getText().toString());
            String newPassword = NumberHandler.arabicToDecimal(newPasswordTxt.getText().toString());

            // The callback receives the request's result; the trailing true is passed to
            // changePassword unchanged.
            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object result, String status, boolean isSuccess) {
                    if(isSuccess){
                        Toast(R.string.success_change_password);
                        // On success, onBackPressed closes this screen and returns to the previous
                        // one.
                        onBackPressed();
                    } else{
                        Toast(R.string.fail_change_password);
                    }
                }
            }).changePassword(oldPassword, newPassword, true);
        } catch (Exception e){
            // Any exception while reading the fields or starting the request is only logged; the
            // user sees no message.
            e.printStackTrace();
        }

    }

    // validation
    @Override
    public void onValidationSucceeded() {
        changePassword();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // getCollatedErrorMessage joins every failed rule of one field into a single string, which
        // setError shows on that EditText; errors on other view types are dropped.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(ChangePasswordActivity.this);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }
}
