/*
 * Feeds the push service what the platform would hand it. The service is built with Robolectric
 * and given RemoteMessage data maps on a separate thread. The tests then poll the database, the
 * live conversation list and the shadow NotificationManager for the results. Each push has a
 * "type" key ("message" or "status") and a JSON "data" string; a status push points back to an
 * earlier message by its logid. The token tests check that onNewToken saves the token and that it
 * reaches the backend, either at once when a user is signed in or later when the main screen
 * starts. signIn, waitFor and backend are inherited.
 */
package dalvinex.anonymous.texting.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.db.AnonymousTextingDataBase;
import dalvinex.anonymous.texting.db.ChatModel;
import dalvinex.anonymous.texting.fragments.ConversationListFragment;
import dalvinex.anonymous.texting.utils.AppGlobals;

public class PushServiceTest extends AppTestBase {
    /**
     * The phone number every message() push targets unless another is given.
     */
    private static final String TARGET = "+12125550111";
    private Service service;
    private NotificationManager notifications;

    @Before
    public void createService() {
        grantListPermissions();
        // create() runs the service's onCreate, so the service is fully created before any push
        // reaches it.
        service = Robolectric.buildService(Service.class).create().get();
        notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The platform hands pushes to the service on a worker thread. */
    private <T> T onWorker(Callable<T> job) {
        // Runs the job on a new thread and blocks for its result; an exception from the job comes
        // back wrapped and is rethrown as an AssertionError, so the test fails with it as the
        // cause.
        FutureTask<T> task = new FutureTask<>(job);
        new Thread(task).start();
        try {
            return task.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void push(Map<String, String> data) {
        onWorker(() -> {
            // The builder needs a destination string; the assertions depend only on the data map.
            service.onMessageReceived(new RemoteMessage.Builder("x").setData(data).build());
            return null;
        });
    }

    private ChatModel stored(long logId) {
        // The lookup also runs off the main thread, since Room rejects queries there. It yields
        // null until the push has been written, which is what waitFor polls for.
        return onWorker(() -> AnonymousTextingDataBase.getInstance().messageDao().findByLogId(logId));
    }

    private static String message(long logId, String text) {
        return message(logId, text, TARGET);
    }

    private static String message(long logId, String text, String target) {
        // The payload is concatenated without escaping, so text and target must contain no quotes
        // or backslashes. logid is sent as a JSON string, and status, direction, when and scenario
        // are fixed.
        return "{\"logid\":\"" + logId + "\",\"status\":\"received\",\"target\":\"" + target + "\",\"direction\":\"incoming\","
                + "\"when\":\"2024-05-01 10:00:00\",\"text\":\"" + text + "\",\"scenario\":\"atext\"}";
    }

    private Notification latest() {
        List<Notification> all = Shadows.shadowOf(notifications).getAllNotifications();
        // Takes the last posted notification, or null when none has been posted;
        // pushesAreDroppedWhenSignedOut relies on that null.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    @Test
    public void messagePushIsStoredListedAndNotified() {
        signIn(5);
        // The main screen is running before the push arrives, so its conversation list has to pick
        // the new message up while live rather than load it at creation.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        push(Map.of("type", "message", "data", message(7001, "Hello there")));

        waitFor(() -> stored(7001) != null);
        assertEquals("Hello there", stored(7001).getText_message());
        ConversationListFragment list = (ConversationListFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        // Polls the fragment's conversations field until a row for TARGET carries the pushed text.
        waitFor(() -> list.conversations.stream().anyMatch(c -> TARGET.equals(c.getTarget())
                && "Hello there".equals(c.getText_message())));

        Notification notification = latest();
        assertEquals(TARGET, Shadows.shadowOf(notification).getContentTitle().toString());
        assertEquals("Hello there", Shadows.shadowOf(notification).getContentText().toString());

        // A second sender's notification leaves the first one's target alone.
        push(Map.of("type", "message", "data", message(7004, "Me too", "+12125550122")));
        // Two posted notifications means the second sender got its own entry instead of replacing
        // the first.
        waitFor(() -> Shadows.shadowOf(notifications).getAllNotifications().size() == 2);
        // Checks the first Notification object again: its tap must still open TARGET.
        assertEquals(TARGET, opened(notification));
        assertEquals("+12125550122", opened(latest()));
    }

    /** The number of the conversation that tapping the notification opens. */
    private static String opened(Notification notification) {
        Intent[] intents = Shadows.shadowOf(notification.contentIntent).getSavedIntents();
        // The last of the saved intents is taken as the conversation the tap lands on, keyed by
        // the "user_phone" extra.
        return intents[intents.length - 1].getStringExtra("user_phone");
    }

    @Test
    public void statusPushChangesTheStoredStatus() {
        signIn(5);
        push(Map.of("type", "message", "data", message(7002, "Are you there?")));
        waitFor(() -> stored(7002) != null);

        // The status payload names target and logid as strings; logid 7002 ties it to the message
        // pushed just above.
        push(Map.of("type", "status", "data", "{\"target\":\"" + TARGET + "\",\"status\":\"failed\",\"logid\":\"7002\"}"));
        // stored(7002) cannot be null here, because the earlier waitFor already saw the row.
        waitFor(() -> "failed".equals(stored(7002).getStatus()));
        Notification notification = latest();
        assertEquals(TARGET, Shadows.shadowOf(notification).getContentTitle().toString());
        // A failed status is shown with the conversation's number as title and the message_failed
        // text instead of the message body.
        assertEquals(service.getString(R.string.message_failed), Shadows.shadowOf(notification).getContentText().toString());
    }

    @Test
    public void pushesAreDroppedWhenSignedOut() {
        // The counter is read before the push so the check holds whatever earlier tests left in
        // it.
        int received = AppGlobals.getInt2("received_messages_counter");
        push(Map.of("type", "message", "data", message(7003, "Nobody home")));
        // push blocks until onMessageReceived returns, so the counter is compared only after the
        // service has handled the message.
        assertEquals(received, AppGlobals.getInt2("received_messages_counter"));
        assertNull(latest());
    }

    @Test
    public void newTokenReachesTheBackend() {
        String user = signIn(5);
        // The token includes the user name, so it cannot match a token registered by another test.
        service.onNewToken("push-token-" + user);
        waitFor(() -> backend.tokens(user).contains("push-token-" + user));
        // The token is also saved locally under the "fcm_token" key.
        assertEquals("push-token-" + user, AppGlobals.getString2("fcm_token"));
    }

    @Test
    public void newTokenWhileSignedOutIsSentOnceSignedIn() {
        // No user is signed in yet, so the token can only be kept until after sign-in.
        service.onNewToken("early-token");
        String user = signIn(5);
        // the conversation list registers the stored token when it starts
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> backend.tokens(user).contains("early-token"));
    }
}
