/*
 * Shows incoming Firebase push messages as notifications and keeps this device's push token
 * registered with the server. PrefsHelper stores two values: the current token and the last token
 * the server confirmed. registerPushToken posts the current token only when these two differ.
 * onNewToken stores the new token, clears the confirmed one and then registers it. The static
 * registrationRequestId is shared by all callers, so at most one registration request is tracked
 * at a time. onMessageReceived builds a notification only for messages with a notification
 * payload, and only when the platform allows posting.
 */
package net.branofen.cdc;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;

import app.net.AsyncHttp;
import app.net.HttpCallback;
import app.net.PrefsHelper;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Id of the registration request in flight. 0 means none, which is why both callbacks reset it
     * to 0 and the cancel check tests for a value above 0.
     */
    private static long registrationRequestId = 0;

    public static void registerPushToken() {
        // e.g. if Firebase returned a token but it was not yet registered with the server
        String pushToken = PrefsHelper.getPushToken();
        String savedToken = PrefsHelper.getSavedPushToken();
        // A null token means Firebase has not issued one yet, so nothing is posted. A token equal
        // to the confirmed one is already known to the server.
        if(pushToken != null && !pushToken.equals(savedToken)) {

            // Cancels an older request that is still running, so only the newest post can mark a
            // token as saved.
            if(registrationRequestId > 0) {
                AsyncHttp.cancel(registrationRequestId);
                registrationRequestId = 0;
            }

            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("uid", PrefsHelper.getUniqueId());
            parameters.put("platform", "android");
            parameters.put("pushtoken", pushToken);

            // The returned id is kept so that a later call can cancel this request.
            registrationRequestId = AsyncHttp.requestAsync(
                    ApplicationContext.getInstance().getString(R.string.notification_registration_url),
                    parameters, "POST", new HttpCallback() {
                        @Override
                        public void onError(Exception e) {
                            // Failure leaves the saved token as it was, so the next call to
                            // registerPushToken tries again.
                            registrationRequestId = 0;
                            Log.v("CDCPush", "Push Registration failed with error");
                            if(e != null) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String data) {
                            if(data != null) {
                                if(data.trim().equals("registered")) {
                                    // Only the reply "registered" (the line end AsyncHttp adds aside) stores the token as saved.
                                    // Any other body leaves it unsaved, so the next call sends it
                                    // again.
                                    PrefsHelper.setSavedPushToken(pushToken);
                                }
                                Log.v("CDCPush", "Push Registration result: " + data);
                            }
                            registrationRequestId = 0;
                        }
                    });
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Only messages with a notification payload are displayed
        if(remoteMessage.getNotification() != null) {
            // Check if the app can display notifications
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On Android 13 and later, a missing POST_NOTIFICATIONS grant drops the message
                // without any notice.
                int permissionResult = ContextCompat.checkSelfPermission(
                        this, Manifest.permission.POST_NOTIFICATIONS);
                if(permissionResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }


            try {
                RemoteMessage.Notification notification = remoteMessage.getNotification();

                // See if we will use a channel (Android>=8) for the notification
                String channelId = notification.getChannelId();
                if(channelId == null) {
                    // Falls back to the default channel, which
                    // MainActivity.setupNotificationChannels creates.
                    channelId = getString(R.string.notifications_default_channel_id);
                }

                // The payload's event time is used as the timestamp when present; otherwise the
                // current time is used.
                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, channelId)
                                .setAutoCancel(true)
                                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.getBody()))
                                .setDefaults(NotificationCompat.DEFAULT_ALL)
                                .setWhen(notification.getEventTime() != null ? notification.getEventTime() : System.currentTimeMillis())
                                .setSmallIcon(R.drawable.ic_stat_ic_notification)
                                .setTicker(notification.getTicker())
                                .setPriority(NotificationCompat.PRIORITY_HIGH)
                                .setColor(getResources().getColor(R.color.colorPrimary))
                                .setContentTitle(notification.getTitle())
                                .setContentText(notification.getBody());

                NotificationManagerCompat notificationManager =
                        NotificationManagerCompat.from(this);
                // The notification id comes from the payload object's hashCode. A repeated id
                // would replace the earlier entry.
                notificationManager.notify(notification.hashCode(), notificationBuilder.build());
            } catch (Exception ex) {
                // Any failure while building or posting is logged, and the message is not shown.
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        PrefsHelper.setPushToken(token);
        // Clearing the saved token makes the comparison in registerPushToken() fail, so the new
        // token is always posted.
        PrefsHelper.setSavedPushToken(null);

        // re-register
        AppFirebaseMessagingService.registerPushToken();
    }
}
