/*
 * Runs the login flow, registration with code confirmation, and the forgotten-password flow
 * against the test server. The helpers build a fresh screen for each action. type() fills one tab
 * fragment's fields from id/text pairs and taps a button, and login() waits until either a screen
 * starts or a message dialog appears. dialog() ignores ProgressDialog, so only message dialogs
 * count. Server state read through ApiServer, such as member tokens, confirmation flags and the
 * last code sent, checks what each flow changed.
 */
package com.sellarix.mujamaa;

import android.app.*;
import android.content.*;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.widget.*;

import com.sellarix.mujamaa.Activity.*;
import com.sellarix.mujamaa.Classes.*;
import com.sellarix.mujamaa.Fragment.*;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

import static com.sellarix.mujamaa.TestServer.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The jobs "log in", "register and confirm" and "forgotten password". */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the first fragment of class c among the activity's fragments, or null if none has
     * been added yet; the reset test polls on that null.
     */
    static <T extends Fragment> T frag(FragmentActivity a, Class<T> c) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (c.isInstance(f)) return c.cast(f);
        return null;
    }

    static TextView field(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    // A new login/register screen with the fields of tab c typed in (ids, texts) and button b tapped
    static LoginRegisterActivity type(Class<? extends Fragment> c, int b, Object... idsTexts) {
        // Each call builds a new screen, so no typed text carries over between calls.
        LoginRegisterActivity a = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        // idsTexts alternates a view id and its text, so it must have even length.
        for (int i = 0; i < idsTexts.length; i += 2)
            field(frag(a, c), (int) idsTexts[i]).setText((String) idsTexts[i + 1]);
        field(frag(a, c), b).performClick();
        return a;
    }

    static LoginRegisterActivity typeLogin(String mobile, String password) {
        return type(LoginFragment.class, R.id.loginBtn, R.id.mobileTxt, mobile, R.id.passwordTxt, password);
    }

    // Logs in through the login tab; returns the screen that opened, or null
    static Intent login(String mobile, String password) {
        LoginRegisterActivity a = typeLogin(mobile, password);
        // Either outcome ends the wait: a started screen on success, or a message dialog on
        // failure. Peeking leaves the intent in place for the get below.
        await(() -> shadowOf(a).peekNextStartedActivity() != null || dialog() != null);
        // Returns null when only a dialog appeared.
        return shadowOf(a).getNextStartedActivity();
    }

    static String err(Fragment f, int id) {
        return field(f, id).getError().toString();
    }

    static String typed(MemberModel m) {
        // Turns a stored mobile into the form a user types by replacing its first three characters
        // with a leading 0; for example, 966501234567 becomes 0501234567.
        return "0" + m.mobile.substring(3);
    }

    static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Progress dialogs shown while a request runs are skipped, so they are not mistaken for a
        // result.
        return d instanceof ProgressDialog ? null : d;
    }

    static String dialogText() {
        return ((TextView) dialog().findViewById(R.id.messagesTxt)).getText().toString();
    }

    static void opens(Class<?> c, Intent intent) {
        assertEquals(c.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void loginOpensMainWithNameAndRemembersMobile() {
        ApiServer server = TestServer.start();
        MemberModel m = TestServer.signIn("Lina Login");
        // signIn leaves the member logged in; logging out makes the login flow start as a guest.
        UtilityApp.logOut();
        // An empty mobile and a 3-character password fail the local checks, each with an error set
        // on its field.
        LoginFragment f = frag(typeLogin("", "123"), LoginFragment.class);
        assertEquals(f.getString(R.string.invalid_input), err(f, R.id.mobileTxt));
        assertEquals(f.getString(R.string.invalid_password), err(f, R.id.passwordTxt));

        Intent main = login(typed(m), "123456");
        opens(MainActivity.class, main);
        // The token saved for the user must equal the server's token for that member.
        assertEquals(server.member(m.mobile).token, UtilityApp.getUserData().token);
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        assertEquals("Lina Login", ((TextView) home.findViewById(R.id.usernameTxt)).getText().toString());

        f = frag(Robolectric.buildActivity(LoginRegisterActivity.class).setup().get(), LoginFragment.class);
        // A new login screen offers the remembered mobile as the first autocomplete suggestion.
        assertEquals(typed(m), ((AutoCompleteTextView) field(f, R.id.mobileTxt)).getAdapter().getItem(0));
        StringBuilder arabic = new StringBuilder(); // the remembered number in Arabic-Indic digits
        // Each digit is shifted from '0' to U+0660, the Arabic-Indic zero, so '5' becomes U+0665.
        // Logging in with these digits must still succeed.
        for (char c : typed(m).toCharArray()) arabic.append((char) (c - '0' + '\u0660'));
        opens(MainActivity.class, login(arabic.toString(), "123456"));
    }

    @Test
    public void invalidPhoneWrongPasswordAndUnconfirmedMember() {
        ApiServer server = TestServer.start();
        LoginRegisterActivity a = typeLogin("0123456789", "123456");
        // A 10-digit number that is not in mobile form is rejected with a toast, and no dialog
        // appears.
        assertEquals(a.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        ShadowToast.reset(); // too short for a phone number, at login and at sign-up
        typeLogin("12", "123456");
        assertEquals(a.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        register("Rami", "Reg", "12", "123456");
        assertEquals(a.getString(R.string.invalid_phone), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());

        MemberModel m = TestServer.signIn("Omar Wrong");
        // With a wrong password no screen starts, and the server's error text appears in the
        // dialog.
        assertNull(login(typed(m), "654321"));
        assertEquals("The mobile or the password is wrong.", dialogText());

        // An unconfirmed member is sent to ConfirmCodeActivity, with the full stored mobile as an
        // extra.
        server.member(m.mobile).confirmed = false;
        Intent confirm = login(typed(m), "123456");
        opens(ConfirmCodeActivity.class, confirm);
        assertEquals(m.mobile, confirm.getStringExtra("key_mobile"));
    }

    static LoginRegisterActivity register(String first, String last, String mobile, String password) {
        return type(RegisterFragment.class, R.id.registerBtn, R.id.firstNameTxt, first, R.id.lastNameTxt, last,
                R.id.mobileTxt, mobile, R.id.passwordTxt, password);
    }

    static void confirm(Activity a, String code) {
        ((TextView) a.findViewById(R.id.confirmCodeTxt)).setText(code);
        a.findViewById(R.id.confirmBtn).performClick();
    }

    @Test
    public void registerThenCodeSignsInAndTermsLinkShowsStoredTerms() {
        ApiServer server = TestServer.start();
        StartApp.launch();
        // The main screen must load the terms first, because the terms link shows the stored copy.
        await(() -> DBFunction.getTerms() != null);
        LoginRegisterActivity a = register("", "", "", "123");
        RegisterFragment f = frag(a, RegisterFragment.class);
        assertEquals(a.getString(R.string.invalid_input), err(f, R.id.firstNameTxt));
        assertEquals(a.getString(R.string.invalid_password), err(f, R.id.passwordTxt));
        field(f, R.id.termTxt).performClick();
        TextView info = ShadowDialog.getLatestDialog().findViewById(R.id.infoTxt);
        // Html.fromHtml turns the stored HTML into the plain text that the dialog shows.
        assertEquals(Html.fromHtml(DBFunction.getTerms().story).toString(), info.getText().toString());

        // A random 055 number with 7 more digits, such as 0551234567, so repeated runs register
        // different numbers. The server stores it as 966 plus the digits after the leading 0.
        String typed = String.format("055%07d", new Random().nextInt(10000000));
        String mobile = "966" + typed.substring(1);
        LoginRegisterActivity b = register("Rami", "Reg", typed, "123456");
        await(() -> shadowOf(b).peekNextStartedActivity() != null);
        assertEquals("Rami Reg", server.member(mobile).full_name);
        assertFalse(server.member(mobile).confirmed);
        Intent intent = shadowOf(b).getNextStartedActivity();
        opens(ConfirmCodeActivity.class, intent);

        ConfirmCodeActivity c = Robolectric.buildActivity(ConfirmCodeActivity.class, intent).setup().get();
        // Setting the calling activity gives ConfirmCodeActivity a caller to return its result to.
        shadowOf(c).setCallingActivity(new ComponentName(b, LoginRegisterActivity.class));
        confirm(c, "xxxx");
        await(() -> dialog() != null);
        assertEquals("The code is not valid.", dialogText());

        // lastCode gives the code the server sent to this mobile.
        confirm(c, server.lastCode(mobile));
        // The screen finishing shows the code was accepted; the toast, the confirmed flag and the
        // saved token are checked next.
        await(c::isFinishing);
        assertEquals(c.getString(R.string.success_confirm), ShadowToast.getTextOfLatestToast());
        assertTrue(server.member(mobile).confirmed);
        assertEquals(server.member(mobile).token, UtilityApp.getUserData().token);
        // Delivering RESULT_OK to the register screen is what makes it open MainActivity.
        shadowOf(b).receiveResult(intent, Activity.RESULT_OK, null);
        opens(MainActivity.class, shadowOf(b).getNextStartedActivity());
    }

    @Test
    public void resetByCodeThenNewPasswordLogsIn() {
        ApiServer server = TestServer.start();
        MemberModel m = TestServer.signIn("Rana Reset");
        // Nothing is typed; only the forgot-password button is tapped, which starts
        // ForgetPasswordActivity.
        LoginRegisterActivity login = type(LoginFragment.class, R.id.forgetPasswordBtn);
        Intent intent = shadowOf(login).getNextStartedActivity();
        ForgetPasswordActivity a = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        ForgetPasswordFragment g = frag(a, ForgetPasswordFragment.class);
        field(g, R.id.mobileTxt).setText(typed(m));
        field(g, R.id.resetPasswordBtn).performClick();
        // After the code is requested, the activity moves to page 1 of its ViewPager, which holds
        // the reset fragment.
        await(() -> frag(a, ResetPasswordFragment.class) != null);
        assertEquals(1, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());

        ResetPasswordFragment f = frag(a, ResetPasswordFragment.class);
        field(f, R.id.codeTxt).setText(server.lastCode(m.mobile));
        field(f, R.id.newPasswordTxt).setText("654321");
        field(f, R.id.confirmPasswordTxt).setText("654320");
        field(f, R.id.resetPasswordBtn).performClick();
        // A confirmation that does not match is rejected locally, with the error set on the
        // confirm field.
        assertEquals(a.getString(R.string.invalid_repassword), err(f, R.id.confirmPasswordTxt));

        field(f, R.id.confirmPasswordTxt).setText("654321");
        field(f, R.id.resetPasswordBtn).performClick();
        await(a::isFinishing);
        assertTrue(a.isFinishing());
        // The server now holds the new password, and logging in with it opens MainActivity.
        assertEquals("654321", server.member(m.mobile).password);
        opens(MainActivity.class, login(typed(m), "654321"));
    }
}
