/*
 * Confirms a registration by sending the mobile number from the launching intent together with the
 * typed code. The callback has three outcomes. An "error" status opens an ErrorMessagesDialog with
 * the server's detail messages, or a generic sign-in failure text if there are none. Success
 * stores the returned member as the current user, then either returns RESULT_OK to a caller that
 * used startActivityForResult or starts the main screen in a fresh task. Anything else shows a
 * toast.
 */
package com.sellarix.mujamaa.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.ErrorMessagesDialog;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;

public class ConfirmCodeActivity extends ActivityBase {

    // views
    private EditText confirmCodeTxt;
    private LinearLayout confirmBtn;

    // data
    String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_code);
        setTitle(getString(R.string.confirm_code));

        // init views
        confirmCodeTxt = (EditText) findViewById(R.id.confirmCodeTxt);
        confirmBtn = (LinearLayout) findViewById(R.id.confirmBtn);

        // init data
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mobile = extras.getString("key_mobile");
        }

        // init click
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmAccount();
            }
        });
    }

    // send data to API
    private void confirmAccount(){
        try {
            // The code goes through the same digit conversion as other inputs; an empty code is
            // not checked here and is sent as is.
            String code = NumberHandler.arabicToDecimal(confirmCodeTxt.getText().toString());

            new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                @Override
                public void Result(Object result, String status, boolean isSuccess) {
                    // Status is tested before isSuccess, so an "error" status always leads to the
                    // dialog whatever isSuccess says.
                    if(status.equals("error")){
                        // show error message
                        ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                        // With no error object there is no detail list, so the generic fail_signin
                        // text is shown instead.
                        if(resultAPIModel.error != null){
                            String[] messages = resultAPIModel.error.details;
                            // Both branches use the same sequence: with(...) first, then
                            // setMessages and build on the static ErrorDialog.
                            ErrorMessagesDialog.with(getActiviy());
                            ErrorMessagesDialog.ErrorDialog.setMessages(messages);
                            ErrorMessagesDialog.ErrorDialog.build();
                        } else {
                            ErrorMessagesDialog.with(getActiviy());
                            ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_signin));
                            ErrorMessagesDialog.ErrorDialog.build();
                        }

                    } else if(isSuccess){
                        MemberModel member = (MemberModel) ((ResultAPIModel) result).data;
                        // The confirmed member is saved as the current user before either
                        // navigation branch runs.
                        UtilityApp.setUserData(member);
                        // has Result
                        if(getCallingActivity() != null){
                            Toast(R.string.success_confirm);
                            setResult(RESULT_OK);
                            finish();
                        } else{
                            Intent intent = new Intent(getActiviy(), Constants.MAIN_ACTIVITY_CLASS);
                            // NEW_TASK together with CLEAR_TASK empties the back stack, so Back
                            // from the main screen does not return here.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                        }

                    } else {
                        // Reached when the status is not "error" and isSuccess is false.
                        Toast(R.string.fail_send_confirm_code);
                    }
                }
            }).confirmRegister(mobile, code, true);
        } catch (Exception e){
            e.printStackTrace();
        }

    }

}
