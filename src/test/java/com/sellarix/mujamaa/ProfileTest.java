/*
 * Checks the profile screen, and the change-password screen it opens, against the test server with
 * a member signed in through TestServer.signIn. The edit test goes from a validation error,
 * through picking an avatar file, to a save. It then compares the server's member record, its
 * stored upload and the locally kept user data. The other tests follow the reservations row and
 * sign-out, and a password change whose result is proved by logging in again with LoginTest's
 * helpers.
 */
package com.sellarix.mujamaa;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.*;

import com.sellarix.mujamaa.Activity.*;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.*;
import java.nio.file.Files;

import static com.sellarix.mujamaa.LoginTest.*;
import static com.sellarix.mujamaa.TestServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs "profile" and "change password" (from the profile). */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * The generic findViewById lets each call site use the view as a TextView without a cast.
     */
    static TextView v(Activity a, int id) {
        return a.findViewById(id);
    }

    @Test
    public void editNameEmailAndPickedAvatar() throws Exception {
        ApiServer server = TestServer.start();
        MemberModel m = TestServer.signIn("Pia Profile");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        assertEquals("Pia Profile", v(a, R.id.userNameTxt).getText().toString());
        assertEquals(m.mobile, v(a, R.id.mobileTxt).getText().toString());
        // An empty full name is rejected on save even though the email is valid.
        v(a, R.id.fullNameTxt).setText("");
        v(a, R.id.emailTxt).setText("pia@example.com");
        a.findViewById(R.id.saveBtn).performClick();
        assertEquals(a.getString(R.string.invalid_input), v(a, R.id.fullNameTxt).getError().toString());

        // Granted up front so no permission request stands between the tap on the picture and the
        // choose dialog.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        a.findViewById(R.id.userImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pickBtn).performClick();
        // pickBtn starts an activity for a result; its intent is kept so receiveResult can answer
        // that exact request.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        File file = new File(a.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 10 by 5 PNG gives a 2:1 image whose scaling can be checked by its size.
            Bitmap.createBitmap(10, 5, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries a file URI to the PNG, as a picker returns a chosen image.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ImageView img = a.findViewById(R.id.userImg);
        // Glide fits the 10x5 image to the 100x100 view
        await(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getHeight() == 50);
        // Width 100 and height 50 mean a scale of 10 on both sides, which keeps the 2:1 shape.
        assertEquals(100, ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth());

        v(a, R.id.fullNameTxt).setText("Pia New");
        a.findViewById(R.id.saveBtn).performClick();
        await(a::isFinishing);
        assertEquals(a.getString(R.string.success_edit_profile), ShadowToast.getTextOfLatestToast());
        ApiServer.Member saved = server.member(m.mobile);
        assertEquals("Pia New", saved.full_name);
        assertEquals("pia@example.com", saved.email);
        // The bytes the server stores under the member's avatar key must be exactly the file's
        // bytes.
        assertArrayEquals(Files.readAllBytes(file.toPath()), server.uploads.get(saved.avatar));
        // The locally stored user data is updated as well, with the same avatar key the server
        // saved.
        assertEquals("Pia New", UtilityApp.getUserData().fullName);
        assertEquals(saved.avatar, UtilityApp.getUserData().avatar);
        // a new profile screen shows the uploaded picture that the server serves
        ImageView shown = Robolectric.buildActivity(ProfileActivity.class).setup().get().findViewById(R.id.userImg);
        await(() -> shown.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) shown.getDrawable()).getBitmap().getHeight() == 50);
        assertEquals(100, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void reservationsRowAndSignOut() {
        ApiServer server = TestServer.start();
        MemberModel m = TestServer.signIn("Sami Signout");
        ProfileActivity a = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        a.findViewById(R.id.reservationsLY).performClick();
        opens(MyReservationsActivity.class, shadowOf(a).getNextStartedActivity());

        a.findViewById(R.id.signOutBtn).performClick();
        // Sign-out goes through the server, so the test waits until a started activity is queued.
        await(() -> shadowOf(a).peekNextStartedActivity() != null);
        opens(MainActivity.class, shadowOf(a).getNextStartedActivity());
        assertEquals(a.getString(R.string.success_logout), ShadowToast.getTextOfLatestToast());
        // The server has dropped the member's token, and the app no longer counts as logged in.
        assertNull(server.member(m.mobile).token);
        assertFalse(UtilityApp.isLogin());
    }

    @Test
    public void changePasswordFromProfile() {
        ApiServer server = TestServer.start();
        MemberModel m = TestServer.signIn("Chadi Change");
        ProfileActivity p = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        p.findViewById(R.id.changePasswordBtn).performClick();
        Intent intent = shadowOf(p).getNextStartedActivity();
        ChangePasswordActivity a = Robolectric.buildActivity(ChangePasswordActivity.class, intent).setup().get();
        // With a wrong old password the change is refused with the failure toast, and the stored
        // password stays 123456.
        v(a, R.id.oldPasswordTxt).setText("000000");
        v(a, R.id.newPasswordTxt).setText("654321");
        v(a, R.id.confirmPasswordTxt).setText("654321");
        a.findViewById(R.id.editBtn).performClick();
        // Waits for any toast, since the failure does not close the screen.
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(a.getString(R.string.fail_change_password), ShadowToast.getTextOfLatestToast());
        assertEquals("123456", server.member(m.mobile).password);

        v(a, R.id.oldPasswordTxt).setText("123456");
        a.findViewById(R.id.editBtn).performClick();
        await(a::isFinishing);
        assertEquals(a.getString(R.string.success_change_password), ShadowToast.getTextOfLatestToast());
        assertEquals("654321", server.member(m.mobile).password);
        // Logging in with the new password must reach the main screen.
        opens(MainActivity.class, login(typed(m), "654321"));
    }
}
