/*
 * Exercises the push service, created through Robolectric, without a real messaging connection.
 * onNewToken is called before the member logs in, and the test then checks that the login carried
 * the token to the server. The message test calls onMessageReceived directly with a data map and
 * reads the posted notifications from the shadow NotificationManager, counting them after each
 * message.
 */
package com.sellarix.mujamaa;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.sellarix.mujamaa.Activity.LoginRegisterActivity;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.Firebase.FCMService;
import com.sellarix.mujamaa.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The job "push notices": a new token goes with the next login; a marketing message posts a
 * notification for a signed-in member and nothing for a guest.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void newTokenGoesWithNextLogin() {
        ApiServer server = TestServer.start();
        // addMember only creates the account and no one is signed in, so the token has to travel
        // with the login below.
        ApiServer.Member member = server.addMember("Push Token", "123456");
        Robolectric.buildService(FCMService.class).create().get().onNewToken("token-42");

        LoginRegisterActivity login = Robolectric.buildActivity(LoginRegisterActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.mobileTxt)).setText("0" + member.mobile.substring(3));
        ((TextView) login.findViewById(R.id.passwordTxt)).setText("123456");
        login.findViewById(R.id.loginBtn).performClick();
        // Login is asynchronous; isLogin turning true marks the server's answer.
        TestServer.await(() -> UtilityApp.isLogin());

        assertEquals("token-42", server.member(member.mobile).fcm_token);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void marketingMessageNotifiesMemberOnly() {
        TestServer.signIn("Push Member");
        FCMService service = Robolectric.buildService(FCMService.class).create().get();
        Map<String, String> data = new HashMap<>();
        data.put("type", "marketing");
        data.put("title", "Flu vaccine");
        data.put("body", "Vaccines are in");
        service.onMessageReceived(new RemoteMessage("server", data, null));

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Flu vaccine", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Vaccines are in", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the main screen.
        assertEquals(MainActivity.class.getName(), shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Android 12+ refuses a PendingIntent without a mutability flag
        assertTrue(shadowOf(posted.get(0).contentIntent).isImmutable());
        data.remove("type"); // a message of no type posts nothing
        service.onMessageReceived(new RemoteMessage("server", data, null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());

        // After sign-out the same map is sent again, and the count must stay at one.
        UtilityApp.logOut();
        service.onMessageReceived(new RemoteMessage("server", data, null));
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
    }
}
