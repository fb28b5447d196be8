/*
 * Handles Firebase Cloud Messaging events. A refreshed token is stored through UtilityApp. Each
 * incoming message is logged, and when a user is logged in and its data map carries a known
 * "type", sendNotification turns it into a system notification. sendNotification chooses the
 * launch-intent extras by comparing the target activity class, wraps the intent in a one-shot
 * pending intent, registers a high-importance channel on Android O and later, and posts the
 * notification under an id taken from the clock.
 */
package com.sellarix.mujamaa.Firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.sellarix.mujamaa.Activity.MyReservationsActivity;
import com.sellarix.mujamaa.Classes.Constants;
import com.sellarix.mujamaa.Classes.UtilityApp;
import com.sellarix.mujamaa.MainActivity;
import com.sellarix.mujamaa.Model.MemberModel;
import com.sellarix.mujamaa.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FCMService extends FirebaseMessagingService {
    public static final String NEW_REPLAY_TICKET = "new_reply_ticket"; // to add notification for user when admin replay in ticket..
    /**
     * Value of the data "type" key for messages that carry "id" and "job_id" entries besides title
     * and body.
     */
    public static final String NEW_JOB_APPLY = "new_apply_post";
    /**
     * Reassigned from UtilityApp each time a message is handled while a user is logged in.
     */
    MemberModel user;

    @Override
    public void onNewToken(String s) {
        // FCM calls this whenever it issues a new registration token, and the new value replaces
        // the stored one through UtilityApp.
        super.onNewToken(s);
        UtilityApp.setFCMToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // These log lines only trace the message. getNotification() is null for data-only
        // messages, so it is checked before its body is read.
        Log.i("FCMService", "Log from " + remoteMessage.getFrom());
        Log.i("FCMService", "Log data " + remoteMessage.getData());
        if (remoteMessage.getNotification() != null)
            Log.i("FCMService", "Log notifcation " + remoteMessage.getNotification().getBody());


        // Read before the login check, but only used inside it; a message with no "type" key
        // posts nothing.
        String type = remoteMessage.getData().get("type");
        // A message that arrives while no user is logged in is logged above but never shown.
        if (UtilityApp.isLogin() && type != null) {

            user = UtilityApp.getUserData();

            String title = remoteMessage.getData().get("title");
            String body = remoteMessage.getData().get("body");

            // Only the listed type values post a notification, and any other value falls through
            // the switch unhandled. The title and body are null when their keys are missing, and
            // they are passed on unchanged.
            switch (type) {
                case NEW_JOB_APPLY:
                    // The "id" and "job_id" strings go through as varargs. With MainActivity as
                    // the target, sendNotification only sets key_is_notify and does not read them.
                    sendNotification(title, body, MainActivity.class, remoteMessage.getData().get("id"), remoteMessage.getData().get("job_id"));
                    break;
                // Marketing and ticket-reply messages share one path, which opens MainActivity
                // with no extra payload.
                case "marketing":
                case NEW_REPLAY_TICKET:
                    sendNotification(title, body, MainActivity.class);
                    break;


            }
        }

    }


    /**
     * Builds the launch intent for activityClass and then posts the notification. For
     * MyReservationsActivity, objects[0] and objects[1] must be numeric strings. The main-activity
     * classes need no varargs, and any other class needs objects[0]. The strings are parsed with
     * Double.parseDouble, so "42" becomes the double extra key_user_id = 42.0. A non-numeric
     * string throws NumberFormatException, and too few varargs throw
     * ArrayIndexOutOfBoundsException.
     */
    private void sendNotification(String title, String body, Class activityClass, Object... objects) {
        Intent intent = new Intent(this, activityClass);
        if (activityClass == MyReservationsActivity.class) {
            // this for new form
            String id = (String) objects[0];
            String jobId = (String) objects[1];

            double user_id = Double.parseDouble(id);
            double job_id = Double.parseDouble(jobId);
            intent.putExtra("key_user_id", user_id);
            intent.putExtra("key_is_notify", true);
        } else {
            // Constants.MAIN_ACTIVITY_CLASS and MainActivity.class get the same single extra. The
            // == comparison matches only that exact Class object, not a subclass.
            if (activityClass == Constants.MAIN_ACTIVITY_CLASS) {
                intent.putExtra("key_is_notify", true);
            } else if (activityClass == MainActivity.class) {
                intent.putExtra("key_is_notify", true);
            } else {
                // this for new form
                String id = (String) objects[0];
                double user_id = Double.parseDouble(id);
                intent.putExtra("key_user_id", user_id);
                intent.putExtra("key_is_notify", true);
            }
        }

        // Clear older activities when tapping a notification
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // Create the pending intent for later use by the notification; its own request code keeps
        // it apart from those of earlier notifications
        PendingIntent pendingIntent =
                PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        // Get the notification manager
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Notification channels exist only from Android O. Calling createNotificationChannel again
        // with an existing id does not change that channel's importance, lights or vibration, so
        // editing the values below has no effect on devices that already created it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // We need to create a channel object for later use when building the notification
            String channelName = "Murjan Notifications";
            String descriptionText = "Murjan Medical Complex";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // This evaluates to the same id literal given to the builder below. The two must stay
            // equal; on O and later a notification sent to a channel that was never created is not
            // shown.
            String channelId = "Murjan_ch" + 1;

            NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);

            notificationChannel.setDescription(descriptionText);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The pattern is in milliseconds: wait 0, vibrate 1000, pause 500, vibrate 1000.
            notificationChannel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            notificationChannel.enableVibration(true);
            // Submit the notification channel object to the notification manager
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // NotificationCompat ignores the channel id on versions before O.
        NotificationCompat.Builder notificationBuilderNew = new NotificationCompat
                .Builder(this, "Murjan_ch1");
        // BigTextStyle shows the full body when the notification is expanded, and setContentText
        // supplies the collapsed one-line text. Before O, DEFAULT_ALL adds the default sound,
        // vibration and lights.
        notificationBuilderNew
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_lunch48)
                .setContentIntent(pendingIntent)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setContentTitle(title)
                .setContentText(body);

        // Casting the millisecond clock to int keeps its low 32 bits, giving each notification its
        // own id so earlier ones stay visible. Two notifications posted in the same millisecond
        // share an id, and the later one replaces the earlier.
        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilderNew.build());

    }

    /**
     * Posts a notification with the default notification sound, using the framework
     * Notification.Builder. When isContntenIntent is true, a tap opens MainActivity through a
     * pending intent with request code 0, which FLAG_CANCEL_CURRENT replaces on each call. The
     * notification id comes from the clock, as in sendNotification.
     */
    private void createNotification(String title,
                                    String messageBody, int id, boolean isContntenIntent) {
        Uri defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Notification.Builder notificationBuilder = new Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_lunch48)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentText(messageBody);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(Notification.CATEGORY_MESSAGE);
        }
        if (isContntenIntent) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

            notificationBuilder
                    .setContentText(messageBody)
                    .setContentIntent(pendingIntent);
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify((int) System.currentTimeMillis(), notificationBuilder.build());
    }

    private void sendChatNotification(String title, String body, String senderLang, String senderId, String senderPhoneNumber, String senderName) {

    }
}
