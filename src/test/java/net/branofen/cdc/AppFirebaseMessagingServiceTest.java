package net.branofen.cdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.MainSupport.*;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.net.PrefsHelper;

/** The push service as Firebase messaging hands it new tokens and received messages. */
@RunWith(RobolectricTestRunner.class)
public class AppFirebaseMessagingServiceTest {

    @Rule
    public final TestRule standIn = standIn();

    /**
     * JUnit makes a new test instance for each test, so each test gets a service of its own.
     */
    private final AppFirebaseMessagingService service = Robolectric.setupService(AppFirebaseMessagingService.class);

    private void newToken(String token) {
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", token));
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("CDCPush").stream().anyMatch(log -> log.msg.equals(text));
    }

    @Test
    public void aNewTokenIsRegisteredAndKeptOnlyWhenTheServerRepliesRegistered() throws Exception {
        newToken("token-one");
        assertEquals("token-one", PrefsHelper.getPushToken());
        await(() -> "token-one".equals(PrefsHelper.getSavedPushToken()));
        // The admin endpoint lists the registered devices, so this checks that the server holds
        // the token.
        assertTrue(call("https://push.example/admin/devices.php", "").contains("\"pushtoken\": \"token-one\""));

        // the stand-in refuses a blank token: the reply is not "registered", nothing is kept
        newToken(" ");
        // The log line ends in a newline, and equals needs it to match.
        await(() -> logged("Push Registration result: invalid registration\n"));
        // The saved token is cleared, not left at the earlier token.
        assertEquals(null, PrefsHelper.getSavedPushToken());

        // a new token is registered again; a failed registration keeps it unsaved
        down("push.example", true);
        newToken("token-two");
        await(() -> logged("Push Registration failed with error"));
        assertEquals(null, PrefsHelper.getSavedPushToken());
        down("push.example", false);
        // Registers the stored current token again once the host is reachable.
        AppFirebaseMessagingService.registerPushToken();
        await(() -> "token-two".equals(PrefsHelper.getSavedPushToken()));
    }

    private void receive(String channel) {
        // The gcm.n extras form the notification part of the message, with a title and a body.
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE")
                .putExtra("gcm.n.e", "1")
                .putExtra("gcm.n.title", "Unwetterwarnung")
                .putExtra("gcm.n.body", "Das Open Air findet in der Stadthalle statt.");
        if (channel != null) {
            intent.putExtra("gcm.n.android_channel_id", channel);
        }
        service.handleIntent(intent);
    }

    @Test
    public void aMessageIsShownOnItsChannelOrTheDefaultOneOnlyWithThePermission() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        receive("cdc_warnings");
        // Without POST_NOTIFICATIONS nothing is posted.
        assertEquals(0, shadowOf(manager).getAllNotifications().size());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        receive("cdc_warnings");
        // A message without a channel goes to the default channel.
        receive(null);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Sorted so that the order in which the notifications were posted does not matter.
        assertEquals(Arrays.asList("cdc_default", "cdc_warnings"),
                shown.stream().map(Notification::getChannelId).sorted().collect(Collectors.toList()));
        assertEquals("Unwetterwarnung", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Das Open Air findet in der Stadthalle statt.",
                shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
