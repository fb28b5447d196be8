/*
 * Shows the signed-in member's stored profile and lets them edit name and email and pick a new
 * avatar, with links to password change, reservations and sign-out. Save runs the Saripaar
 * validator over the two annotated fields. On success, editProfile builds a MemberModel; if an
 * image was picked in onActivityResult, it uploads that image first and sends the profile patch
 * only from the upload's success callback. The member loaded in onCreate is shared state: the
 * upload callback writes the new avatar into it, the patch callback replaces it with the server's
 * copy, and both persist it through UtilityApp.setUserData.
 */
package com.sellarix.mujamaa.Activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellarix.mujamaa.ApiHandler.DataFeacher;
import com.sellarix.mujamaa.ApiHandler.DataFetcherCallBack;
import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.GlobalData;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Dialogs.ErrorMessagesDialog;
import com.sellarix.mujamaa.Dialogs.LanguageDialog;
import com.sellarix.mujamaa.Dialogs.PickImageDialog;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.Model.ResultAPIModel;
import com.sellarix.mujamaa.R;
import com.sellarix.mujamaa.Utils.NumberHandler;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.esafirm.imagepicker.features.ImagePicker;
import com.esafirm.imagepicker.model.Image;
import com.kcode.permissionslib.main.OnRequestPermissionsCallBack;
import com.kcode.permissionslib.main.PermissionCompat;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;

import java.util.List;

public class ProfileActivity extends ActivityBase implements Validator.ValidationListener{

    private LinearLayout saveBtn;
    private LinearLayout reservationsLY;
    private TextView changePasswordBtn;
    private TextView signOutBtn;
    private TextView mobileTxt;
    private TextView userNameTxt;
    private TextView userEmailTxt;
    private ImageView userImg;
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText fullNameTxt;
    @NotEmpty(messageResId = R.string.invalid_input)
    private EditText emailTxt;
    LanguageDialog languageDialog;
    MemberModel user;
    Validator validator;
    /**
     * Local path of a picked image; while non-null, the next save uploads it before patching the
     * profile. It is cleared after a successful upload so a later save does not upload it again.
     */
    String imagePath = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        setTitle(getString(R.string.profile));

        userImg = findViewById(R.id.userImg);
        userNameTxt = findViewById(R.id.userNameTxt);
        userEmailTxt = findViewById(R.id.userEmailTxt);
        fullNameTxt = findViewById(R.id.fullNameTxt);
        emailTxt = findViewById(R.id.emailTxt);
        mobileTxt = findViewById(R.id.mobileTxt);
        changePasswordBtn = findViewById(R.id.changePasswordBtn);
        reservationsLY = findViewById(R.id.reservationsLY);
        signOutBtn = findViewById(R.id.signOutBtn);
        saveBtn = findViewById(R.id.saveBtn);
        // The validator is bound to this activity so it finds the annotated fields above and
        // reports back through onValidationSucceeded and onValidationFailed.
        validator = new Validator(this);
        validator.setValidationListener(this);
        // The user must be loaded before initData, which reads its name, email, mobile and avatar.
        user = UtilityApp.getUserData();
        initListeners();
        initData();
    }

    private void initListeners() {
        userImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    PermissionCompat.Builder builder = new PermissionCompat.Builder(getActiviy());
                    // Camera and storage read/write are requested together; the picker opens only
                    // from onGrant, and a denial shows a toast instead.
                    builder.addPermissions(new String[]{Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
                    builder.addPermissionRationale(getActiviy().getString(R.string.should_allow_permission));
                    builder.addRequestPermissionsCallBack(new OnRequestPermissionsCallBack() {
                        @Override
                        public void onGrant() {
                            PickImage();
                        }

                        @Override
                        public void onDenied(String permission) {
                            Toast(R.string.some_permission_denied);
                        }
                    });
                    builder.build().request();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        changePasswordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActiviy(), ChangePasswordActivity.class);
                startActivity(intent);
            }
        });

        reservationsLY.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(getActiviy(), MyReservationsActivity.class);
                startActivity(in);
            }
        });

        signOutBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The callback checks status "error", then "fail", and only then the Success flag
                // to decide whether the logout went through.
                new DataFeacher(getActiviy(), new DataFetcherCallBack() {
                    @Override
                    public void Result(Object result, String status, boolean Success) {
                        if (status.equals("error")) {
                            Toast(R.string.error_in_data);
                        } else if (status.equals("fail")) {
                            Toast(R.string.fail_to_get_data);
                        } else if (Success) {
                            Toast(R.string.success_logout);
                            // On success the local session is cleared and GlobalData.Position
                            // reset to 0. The main activity then starts with NEW_TASK|CLEAR_TASK,
                            // which drops the back stack, including this screen.
                            UtilityApp.logOut();
                            GlobalData.Position = 0;
                            Intent in = new Intent(getActiviy(), Constants.MAIN_ACTIVITY_CLASS);
                            in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(in);
                        } else {
                            Toast(R.string.fail_logout);
                        }
                    }
                }).logOut(true);
            }
        });

        saveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is saved here directly; editProfile runs only from
                // onValidationSucceeded.
                validator.validate();
            }
        });
    }

    private void initData() {

        userNameTxt.setText(user.getName());
        // The name comes through getName(), while email, mobile and avatar are read as fields.
        userEmailTxt.setText(user.email);
        fullNameTxt.setText(user.getName());
        emailTxt.setText(user.email);
        mobileTxt.setText(user.mobile);
        // The avatar URL is the host prefix joined to the stored avatar value; error_logo shows as
        // the placeholder while it loads.
        Glide.with(getActiviy())
                .asBitmap()
                .load("http://clinic-host.example/" + user.avatar)
                .apply(new RequestOptions()
                        .placeholder(R.drawable.error_logo))
                .into(userImg);

    }

    private void editProfile(){
        try{
            // Both inputs pass through NumberHandler.arabicToDecimal before being sent.
            String fullName = NumberHandler.arabicToDecimal(fullNameTxt.getText().toString());
            String email = NumberHandler.arabicToDecimal(emailTxt.getText().toString());

            // Only fullName and email are set on this fresh model; the avatar travels separately
            // through uploadImage.
            MemberModel memberModel = new MemberModel();
            memberModel.fullName = fullName;
            memberModel.email = email;

            // With an image pending, the patch is deferred to uploadImage's success callback, so
            // the two requests run one after the other rather than at the same time.
            if (imagePath != null)
                uploadImage(memberModel);
            else
                editProfileData(memberModel);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onValidationSucceeded() {
        editProfile();
    }

    @Override
    public void onValidationFailed(List<ValidationError> errors) {
        // Each error whose view is an EditText gets its collated message inline through setError;
        // errors on any other view type are not shown.
        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            }
        }
    }

    private void PickImage() {
        new PickImageDialog(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean Success) {
                // The dialog reports the choice in status. "capture" opens the camera-only picker,
                // and "pick" opens the gallery for a single image with no video and no camera
                // tile. Any other status does nothing.
                if (status.equals("capture")) {
                    ImagePicker.cameraOnly().start(getActiviy());
                } else if (status.equals("pick")) {
                    ImagePicker.create(getActiviy())
                            .single()
                            .showCamera(false)
                            .includeVideo(false)
                            .start();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // shouldHandle picks out the image picker's result, so other results go on to super
        // untouched. The preview loads from the local path at once, before any upload.
        if (ImagePicker.shouldHandle(requestCode, resultCode, data)) {
            Image image = ImagePicker.getFirstImageOrNull(data);
            imagePath = image.getPath();
            Glide.with(getActiviy())
                    .asBitmap()
                    .load(imagePath)
                    .into(userImg);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void editProfileData(MemberModel memberModel) {
        new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean Success) {
                // "fail" is checked first. On "error", the result is a ResultAPIModel: its
                // error.details are shown in a dialog, or a generic fail_edit_profile message
                // appears when no error object came back.
                if (status.equals("fail")) {
                    Toast(getString(R.string.fail_to_get_data));
                } else if (status.equals("error")) {
                    ResultAPIModel res = (ResultAPIModel) result;
                    if (res.error != null){
                        String[] errors = res.error.details;
                        ErrorMessagesDialog.with(getActiviy());
                        ErrorMessagesDialog.ErrorDialog.setMessages(errors);
                        ErrorMessagesDialog.ErrorDialog.build();
                    }
                    else {
                        ErrorMessagesDialog.with(getActiviy());
                        ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_edit_profile));
                        ErrorMessagesDialog.ErrorDialog.build();
                    }
                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                    if (Success) {
                        // On success the member returned by the server replaces the cached one and
                        // is persisted, then onBackPressed closes the screen.
                        user = (MemberModel) resultAPIModel.data;
                        UtilityApp.setUserData(user);
                        Toast(getString(R.string.success_edit_profile));
                        onBackPressed();
                    } else {
                        Toast(getString(R.string.fail_edit_profile));
                    }

                }
            }
        }).editProfilePatch(memberModel, true);
    }

    private void uploadImage(MemberModel memberModel) {
        new DataFeacher(getActiviy(), new DataFetcherCallBack() {
            @Override
            public void Result(Object result, String status, boolean Success) {
                // The error handling matches editProfileData, except that "error" is checked
                // before "fail" here.
                if (status.equals("error")) {
                    ResultAPIModel res = (ResultAPIModel) result;
                    if (res.error != null){
                        String[] errors = res.error.details;
                        ErrorMessagesDialog.with(getActiviy());
                        ErrorMessagesDialog.ErrorDialog.setMessages(errors);
                        ErrorMessagesDialog.ErrorDialog.build();
                    }
                    else {
                        ErrorMessagesDialog.with(getActiviy());
                        ErrorMessagesDialog.ErrorDialog.setMessages(getString(R.string.fail_edit_profile));
                        ErrorMessagesDialog.ErrorDialog.build();
                    }
                } else if (status.equals("fail")) {
                    Toast(R.string.fail_to_get_data);
                } else {
                    ResultAPIModel resultAPIModel = (ResultAPIModel) result;
                    if (Success) {
                        // When present, the response data is taken as the new avatar value and
                        // stored on the cached user; when absent, the old avatar stays.
                        if (resultAPIModel.data != null)
                            user.avatar = (String) resultAPIModel.data;
                        imagePath = null;
                        UtilityApp.setUserData(user);
                        Toast(R.string.success_change_profile_image);
                        // The name and email patch is sent only after a successful upload. A
                        // failed upload shows fail_change_image, and the edited fields are not
                        // sent.
                        editProfileData(memberModel);
                    } else {
                        Toast(R.string.fail_change_image);
                    }
                }
            }
        }, true).uploadImage(imagePath, true);
    }
}
