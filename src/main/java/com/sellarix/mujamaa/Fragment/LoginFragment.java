/*
 * Signs a member in by mobile number and password, and keeps a saved history of the mobile numbers
 * used so they can be offered again. onActivityCreated reads that history as JSON from
 * SharedPManger, fills the mobile field's suggestions, wires the buttons and starts fetching the
 * push token. Pressing login runs Saripaar validation. On success, onValidationSucceeded checks
 * the phone, records the attempt in history, and sends a MemberModel through
 * DataFeacher.loginHandle. The callback then shows an error, opens ConfirmCodeActivity, or stores
 * the user and leaves. The history is written back to preferences only after a successful
 * response, and onActivityResult finishes the flow once the code is confirmed.
 */
package com.sellarix.mujamaa.Fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.Activity.ConfirmCodeActivity;
import com.sellarix.mujamaa.Activity.ForgetPasswordActivity;
import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.ErrorMessagesDialog;
import com.sellarix.mujamaa.Model.LoginMemberModel;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.sellarix.mujamaa.Utils.PhoneHandler;
import com.sellarix.mujamaa.Utils.SharedPManger;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import java.util.ArrayList;
import java.util.List;

public class LoginFragment extends FragmentBase implements Validator.ValidationListener {
    static final int DElAY_TIME=300;

    Activity activity;
    private FrameLayout parent;
    private Button loginBtn;

    /**
     * Saripaar checks this rule when validator.validate() runs, and reports a failure to
     * onValidationFailed.
     */
    @NotEmpty(messageResId = R.string.invalid_input)
    private AutoCompleteTextView mobileTxt;
    /**
     * Checked by Saripaar's password rule with its default settings; the message resource is shown
     * on the field when it fails.
     */
    @Password(messageResId = R.string.invalid_password)
    private EditText passwordTxt;
    private CheckBox rememberCB;
    private TextView forgetPasswordBtn;

    Validator validator;
    SharedPManger sharedPManger;
    /**
     * Saved login entries, index-aligned with history: both are filled in the same order in
     * setAutoCompleteSource and appended together in addSearchInput, so history.get(i) is always
     * historyModel.get(i).email. Stays null when nothing parsed from preferences, until
     * addSearchInput creates it.
     */
    private ArrayList<LoginMemberModel> historyModel;
    private ArrayList<String> history = new ArrayList<>();
    /**
     * Index into history of an entry being replaced; -1 means it has not been looked up yet.
     */
    int historyPosition=-1;

    /**
     * Sent with each login request; it holds whatever value exists at that moment, so it can be
     * null if the asynchronous fetch in getDeviceToken has not finished yet.
     */
    String FCMToken;
    /**
     * Marks the ConfirmCodeActivity result that onActivityResult reacts to.
     */
    int REQUEST_CONFIRM_CODE =11;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_login, container, false);

            activity = getActivity();

            parent = (FrameLayout)view.findViewById(R.id.parent);
            mobileTxt = (AutoCompleteTextView)view.findViewById(R.id.mobileTxt);
            passwordTxt = (EditText)view.findViewById(R.id.passwordTxt);
            rememberCB = (CheckBox)view.findViewById(R.id.rememberCB);
            forgetPasswordBtn = (TextView)view.findViewById(R.id.forgetPasswordBtn);
            loginBtn = (Button)view.findViewById(R.id.loginBtn);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Fetched again here because onActivityCreated runs after onCreateView and the callbacks
        // below capture this field.
        activity = getActivity();

        validator = new Validator(this);
        validator.setValidationListener(this);

        sharedPManger = new SharedPManger(activity);
        // Stored as a JSON array of LoginMemberModel. If it parses to null, no suggestions are set
        // and addSearchInput later creates the list.
        String result = sharedPManger.getDataString("key_login_preferance");
        Gson gson = new Gson();
        historyModel = gson.fromJson(result, new TypeToken<ArrayList<LoginMemberModel>>(){}.getType());
        if( historyModel != null )
            setAutoCompleteSource();

        forgetPasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ForgetPasswordActivity.class);
                startActivity(intent);
            }
        });

        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Does not log in directly; Saripaar calls onValidationSucceeded or
                // onValidationFailed depending on the annotated fields.
                validator.validate();
            }
        });

        // Started early so the token is more likely to be ready by the time the user submits.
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
            // Both inputs pass through NumberHandler.arabicToDecimal before any check, so the
            // checks and the request see the converted text.
            String mobile = NumberHandler.arabicToDecimal(mobileTxt.getText().toString());
            String password = NumberHandler.arabicToDecimal(passwordTxt.getText().toString());

            // The exception messages act as codes; the catch block at the end maps "phone" and
            // "phone_valid" to the invalid-phone toast and sends no request.
            if (!PhoneHandler.isValidPhoneNumber(mobile))
                throw new Exception("phone");
            else {
                if (!PhoneHandler.validateUsing_libphonenumber("00966", mobile))
                    throw new Exception("phone_valid");
            }
            {
                LoginMemberModel searchInputModel = new LoginMemberModel();
                searchInputModel.email = mobile;
                // The password is kept in the history entry only when remember is checked;
                // otherwise the entry carries just the mobile number.
                if (rememberCB.isChecked())
                    searchInputModel.password = password;

                // History changes in memory here even if the login later fails, but it reaches
                // preferences only through savePrefs on success.
                addSearchInput(searchInputModel);

                final MemberModel memberModel = new MemberModel();
                // The leading zero is swapped for the prefix string, or the prefix is prepended.
                // For example, "0501234567" becomes prefix + "501234567", and "501234567" becomes
                // prefix + "501234567" as well.
                memberModel.mobile = mobile.startsWith("0") ? mobile.replaceFirst("0", getString(R.string.prefix)) :  getString(R.string.prefix) + mobile;
                memberModel.password = password;
                memberModel.fcmToken =FCMToken;

                new DataFeacher(activity, new DataFetcherCallBack() {
                    @Override
                    public void Result(Object obj, String resultCode, boolean success) {
                        // For "error", obj is a ResultAPIModel; its error details are shown when
                        // present, otherwise a generic sign-in failure message.
                        if(resultCode.equals("error") ){
                            ResultAPIModel result = (ResultAPIModel)obj;

                            if( result.error != null ){
                                String[] error = result.error.details;
                                ErrorMessagesDialog.with(activity);
                                ErrorMessagesDialog.ErrorDialog.setMessages(error);
                                ErrorMessagesDialog.ErrorDialog.build();
                            }else{
                                ErrorMessagesDialog.with(activity);
                                ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_signin));
                                ErrorMessagesDialog.ErrorDialog.build();
                            }
                        }else if( resultCode.equals("unconfirm") ){
                            Intent intent = new Intent(activity, ConfirmCodeActivity.class);
                            intent.putExtra("key_mobile", memberModel.mobile);
                            startActivityForResult(intent, REQUEST_CONFIRM_CODE);
                        }else {
                            ResultAPIModel result = (ResultAPIModel) obj;
                            if (success) {
                                MemberModel data = (MemberModel) result.data;
                                // The only place the login history is persisted, so numbers are
                                // remembered only after the server accepts the request.
                                savePrefs();
                                Log.i(getClass().getName(), "Log isConfirmed " + data.isConfirmed());
                                if( data.isConfirmed() ) {
                                    UtilityApp.setUserData(data);

                                    // A non-null calling activity means this screen was started
                                    // for a result, so it reports RESULT_OK and closes. Otherwise
                                    // it opens the main activity with flags that clear the
                                    // existing task, so back does not return to login.
                                    if( activity.getCallingActivity() != null ){
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    }else {
                                        Intent intent = new Intent(activity, Constants.MAIN_ACTIVITY_CLASS);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        startActivity(intent);
                                        activity.finish();
                                    }
                                }else {
                                    Intent intent = new Intent(activity, ConfirmCodeActivity.class);
                                    intent.putExtra("key_mobile", memberModel.mobile);
                                    startActivityForResult(intent, REQUEST_CONFIRM_CODE);
                                }
                            } else {
                                Toast(getString(R.string.fail_signin));
                            }
                        }
                    }
                }).loginHandle( memberModel, true);
            }
        }catch (Exception e){
            // Any other exception, including one thrown inside the request setup, ends here
            // without a message.
            if( "phone".equals(e.getMessage()) || "phone_valid".equals(e.getMessage()) ){
                Toast(R.string.invalid_phone);
            }else if( "email_valid".equals(e.getMessage()) ){
                Toast(R.string.invalid_email);
            }
        }
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Display error messages
        for (ValidationError error : errors) {
            // Each failed rule marks its own field with the collated message, which shows as the
            // field's error popup.
            View view = error.getView();
            String message = error.getCollatedErrorMessage(activity);

            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }else if (view instanceof AutoCompleteTextView) {
                ((AutoCompleteTextView) view).setError(message);
            }
        }
    }

    /**
     * Appends every saved mobile to history. The adapter receives a copy as an array, so numbers
     * added later by addSearchInput are not suggested by this adapter.
     */
    private void setAutoCompleteSource(){
        for( LoginMemberModel searchInputModel: historyModel )
            history.add(searchInputModel.email);

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, history.toArray(new String[history.size()]));
        mobileTxt.setAdapter(adapter);
    }

    /**
     * A new mobile is appended to both lists; a known one has its entry replaced at the same
     * index. For example, with history ["0501", "0502"], logging in as "0502" finds index 1 and
     * overwrites historyModel[1], which updates the saved password or clears it.
     */
    private void addSearchInput(LoginMemberModel searchInputModel){
        if( historyModel == null) {
            System.out.println("Log history null");
            historyModel = new ArrayList<>();
        }

        if( !history.contains(searchInputModel.email) ) {
            historyModel.add(searchInputModel);
            history.add(searchInputModel.email);
        }else{
            if( historyPosition == -1 ){
                String key = searchInputModel.email;
                historyPosition = history.indexOf(key);
            }
            historyModel.set(historyPosition, searchInputModel);
            // Looked up again for the next attempt, which may use another number
            historyPosition = -1;
        }
    }

    /**
     * Serializes the whole list, replacing the previous value under the same key.
     */
    private void savePrefs(){
        Gson gson = new Gson();
        String json = gson.toJson(historyModel);
        sharedPManger.SetData("key_login_preferance", json);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful confirmation continues. It uses the same two exits as a confirmed
        // login, except that the main-activity path does not call finish itself.
        if( requestCode == REQUEST_CONFIRM_CODE && resultCode == Activity.RESULT_OK ) {
            if (activity.getCallingActivity() != null) {
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            } else {
                Intent intent = new Intent(activity, Constants.MAIN_ACTIVITY_CLASS);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

    /**
     * Uses the token cached in UtilityApp when present. Otherwise it asks Firebase asynchronously
     * and caches the result. Only the success case is handled, so on failure FCMToken stays null.
     */
    private void getDeviceToken(){
        FCMToken = UtilityApp.getFCMToken();
        if( FCMToken == null ){
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            FCMToken = instanceIdResult.getToken();
                            UtilityApp.setFCMToken(FCMToken);
                        }
                    });
        }
    }
}
