/*
 * Robolectric tests of voice calls through CallService. Outgoing calls are dialed from the call
 * screen, invites arrive by push, and warnings and refusals appear as dialogs. Before each test,
 * @Before grants the audio permissions, gives the ringtone playable media and starts a CallService
 * whose binder answers every bind to its component. Service commands the app starts are not run
 * automatically: startedServiceCommand takes them from the shadow application and
 * deliverStartedService hands them to the current service. That lets a test step through
 * checkcall, the start command, the access token and connect. A test calls startCallService again
 * whenever it needs a fresh service with no call left over.
 */
package dalvinex.anonymous.texting.voip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;

import callui.IncomingCallFragment;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.fcm.Service;
import dalvinex.anonymous.texting.messages.ConversationActivity;

/** Calls through the Twilio Voice stand-in: outgoing from the call screen, pushed invites, warnings, failures. */
public class CallTest extends AppTestBase {
    /**
     * The application whose shadow grants permissions and records started services, binds and
     * unbinds.
     */
    private Application app;
    /**
     * The current service. startCallService replaces it, and later steps act on the replacement.
     */
    private ServiceController<CallService> service;

    /** This test runs the service, so it is not declared unbindable (which would win over its binder). */
    @Override
    public void callServiceNotRunning() {
    }

    @Before
    public void runningCallService() {
        app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        // The host's part: the ringtone has no media here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startCallService();
    }

    private void startCallService() {
        // create() runs only onCreate; commands arrive later through deliverStartedService.
        service = Robolectric.buildService(CallService.class).create();
        // From now on, any bind to the CallService component receives this service's binder.
        // Calling this again points binds at the new service.
        Shadows.shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, CallService.class), service.get().onBind(null));
    }

    /** The call screen as the keypad's conversation starts it (ACTION_MAKE_CALL, target, service). */
    private ActivityController<CallActivity> dial(String target) {
        // service is put explicitly as a null String, so the screen reads a null service.
        Intent intent = new Intent(app, CallActivity.class).setAction("ACTION_MAKE_CALL")
                .putExtra("target", target).putExtra("service", (String) null);
        ActivityController<CallActivity> screen = Robolectric.buildActivity(CallActivity.class, intent).setup();
        // Runs the main looper's queued tasks so the screen's first requests and fragment work
        // have happened before the test goes on.
        idle();
        return screen;
    }

    /** The host's part: hands the service intent the app started to the running CallService. */
    private Intent deliverStartedService() {
        Intent started = startedServiceCommand();
        // Flags 0 and start id 1 are passed for every delivered command.
        service.withIntent(started).startCommand(0, 1);
        return started;
    }

    private Intent startedServiceCommand() {
        Intent[] started = new Intent[1];
        // Each poll removes the intents it reads from the shadow's queue. Intents without an
        // action are thrown away, and the first one with an action is kept, so every command is
        // delivered only once.
        waitFor(() -> {
            Intent next = Shadows.shadowOf(app).getNextStartedService();
            while (next != null && next.getAction() == null) { // the binds
                next = Shadows.shadowOf(app).getNextStartedService();
            }
            // The assignment stores the found intent for the return below.
            return (started[0] = next) != null;
        });
        return started[0];
    }

    private static String status(CallActivity activity) {
        return ((TextView) activity.findViewById(R.id.call_timer)).getText().toString();
    }

    @Test
    public void callToNumberConnectsSendsDigitsAndHangsUp() {
        signIn(10);
        CallActivity activity = dial("+12125550123").get();
        // Before any service command is delivered, the screen shows the calling state.
        assertEquals(activity.getString(R.string.call_state_calling), status(activity));
        deliverStartedService(); // checkcall answered
        waitFor(() -> service.get().activeCall != null); // access token answered, Voice.connect
        idle();
        assertEquals(activity.getString(R.string.call_state_ringing), status(activity));
        // The call answers after ANSWER_DELAY_MS of looper time. idleFor moves the main looper's
        // clock that far, so the state reaches CONNECTED.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(com.twilio.voice.Call.ANSWER_DELAY_MS));
        assertEquals(CallState.CONNECTED, service.get().callState.getValue());

        activity.findViewById(R.id.toggle_mic).performClick();
        assertTrue(service.get().activeCall.isMuted());
        // The keypad is opened first, so the digit buttons are on screen to be clicked.
        activity.findViewById(R.id.btn_keypad).performClick();
        activity.findViewById(R.id.btn_keypad_5).performClick();
        activity.findViewById(R.id.btn_keypad_hash).performClick();
        // Digits are recorded in the order pressed: 5 then #.
        assertEquals("5#", service.get().activeCall.getSentDigits());

        // The banner of the caller's conversation brings the call screen back with the caller.
        ConversationActivity conversation = openConversation("+12125550123");
        // The active-call banner appears on the conversation of the number being called.
        View banner = conversation.conversationFragment.activeCallFragment.bannerContainer;
        waitFor(() -> banner.getVisibility() == View.VISIBLE);
        banner.performClick();
        CallActivity back = Robolectric.buildActivity(CallActivity.class,
                Shadows.shadowOf(conversation).getNextStartedActivity()).setup().get();
        idle();
        assertEquals("+12125550123", ((TextView) back.findViewById(R.id.target_text)).getText().toString());

        // Hanging up from the first screen ends the call and finishes that screen.
        activity.findViewById(R.id.btn_hang_up).performClick();
        idle();
        assertEquals(CallState.DISCONNECTED, service.get().callState.getValue());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void leavingAndReturningKeepsOneCallAndOneBinding() {
        signIn(10);
        // With the microphone denied, dialing starts PermissionsActivity for a result instead of
        // the call.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<CallActivity> screen = dial("+12125550123");
        CallActivity activity = screen.get();
        assertEquals(PermissionsActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());
        // The permission screen covers the call screen, is allowed and returns.
        screen.pause();
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // Delivers RESULT_OK with request code 1 and no data, as if the permission screen had
        // returned.
        Shadows.shadowOf(activity).callOnActivityResult(1, Activity.RESULT_OK, null);
        screen.resume();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The fragment and the checkcall request are kept by identity, so assertSame can show that
        // resuming built neither again.
        Object check = activity.checkCallRequest;
        assertTrue(shown instanceof CallFragment);

        // Away and back: the same call goes on, with no new check; leaving again holds no binding.
        screen.pause().resume();
        idle();
        assertSame(shown, activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
        assertSame(check, activity.checkCallRequest);
        screen.pause();
        // Pausing must release the screen's binding to the service.
        assertTrue(Shadows.shadowOf(app).getBoundServiceConnections().isEmpty());

        // Back without the permission: nothing was bound, so nothing is unbound a second time.
        Shadows.shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        screen.resume();
        screen.pause();
        List<ServiceConnection> unbound = Shadows.shadowOf(app).getUnboundServiceConnections();
        // The list of unbinds must have no duplicates: its size equals the size of a set made from
        // it.
        assertEquals(new HashSet<>(unbound).size(), unbound.size());
        // The call check's answer starts the call; it comes within this case, not the next.
        assertEquals("ACTION_MAKE_CALL", startedServiceCommand().getAction());
    }

    private void push(String twilioType) {
        // A new push Service is built for each message. The data uses Twilio's push keys for type,
        // call sid, caller and callee.
        Service push = Robolectric.buildService(Service.class).create().get();
        push.onMessageReceived(new RemoteMessage.Builder("fcm").addData("twi_message_type", twilioType)
                .addData("twi_call_sid", "CA42").addData("twi_from", "+13105550199").addData("twi_to", "client:me").build());
        // The push makes the app start CallService with a command, which is delivered to the
        // current service.
        deliverStartedService();
    }

    private CallActivity pushInvite() {
        push("twilio.voice.call");
        // The incoming-call notification's full-screen intent opens the call screen.
        Intent fullScreen = Shadows.shadowOf(Shadows.shadowOf(service.get()).getLastForegroundNotification()
                .fullScreenIntent).getSavedIntent();
        CallActivity activity = Robolectric.buildActivity(CallActivity.class, fullScreen).setup().get();
        idle();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(shown instanceof IncomingCallFragment);
        assertEquals("+13105550199", ((TextView) activity.findViewById(R.id.target_text)).getText().toString());
        return activity;
    }

    @Test
    public void pushedInviteCanBeAcceptedAndRejected() {
        signIn(10);
        CallActivity activity = pushInvite();
        activity.findViewById(R.id.btn_accept).performClick();
        idle();
        assertEquals(CallState.CONNECTED, service.get().callState.getValue());
        // The accepted call carries the invite's call sid, CA42.
        assertEquals("CA42", service.get().activeCall.getSid());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof CallFragment);

        // A fresh service before the second invite, so the call accepted above is not in the way.
        startCallService();
        activity = pushInvite();
        activity.findViewById(R.id.btn_reject).performClick();
        idle();
        assertTrue(activity.isFinishing());
        assertNull(service.get().activeCall);

        // The caller hangs up before an answer.
        startCallService();
        activity = pushInvite();
        // A cancel push for the same sid, with no answer given, must close the ringing screen.
        push("twilio.voice.cancel");
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkcallWarningOffersCallAnyway() {
        signIn(10);
        // A number outside +1 makes the checkcall answer carry a warning, which is shown as a
        // dialog.
        dial("+442071234567");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button is the one that calls anyway.
        Button callAnyway = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.btn_call_anyway), callAnyway.getText().toString());
        callAnyway.performClick();
        Intent started = deliverStartedService();
        // The make-call command carries the dialed number as CALL_TARGET.
        assertEquals("+442071234567", started.getStringExtra("CALL_TARGET"));
        waitFor(() -> service.get().activeCall != null);
    }

    @Test
    public void failuresShowTheErrorInsteadOfCalling() {
        // checkcall refused (no credits): the server's message, with buy credits.
        String user = signIn(0);
        dial("+12125550123");
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != null);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(latestDialogMessage().contains("credit"));
        // The refusal dialog's neutral button offers to buy credits.
        assertEquals(app.getString(R.string.buy_credits), dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());

        // The refusal came while the screen was away: it is shown on return.
        startCallService();
        ActivityController<CallActivity> away;
        // Holding the backend object's lock keeps any request handler that synchronizes on it from
        // answering. The screen is dialed and paused before the lock is released, so the refusal
        // arrives while the screen is away.
        synchronized (backend) {
            away = dial("+12125550125").pause();
        }
        // The condition never holds, so this just lets one second pass for the answer to arrive
        // while the screen is paused.
        waitFor(() -> false, 1_000);
        // No new dialog may appear while the screen is paused.
        assertSame(dialog, ShadowAlertDialog.getLatestDialog());
        away.resume();
        waitFor(() -> ShadowAlertDialog.getLatestDialog() != dialog);
        assertTrue(latestDialogMessage().contains("credit"));

        // The access token refused: the call ends instead of staying in "Calling".
        backend.setCredits(user, 10);
        startCallService();
        CallActivity activity = dial("+12125550124").get();
        Intent makeCall = startedServiceCommand();
        // The make-call command is taken before the password is broken and delivered after. That
        // way checkcall succeeds and only the access token request is refused.
        breakPassword(user);
        service.withIntent(makeCall).startCommand(0, 1);
        waitFor(() -> CallState.DISCONNECTED.equals(service.get().callState.getValue()));
        idle();
        // The screen shows the ended state and finishes instead of waiting in "Calling".
        assertEquals(activity.getString(R.string.call_state_ended), status(activity));
        assertTrue(activity.isFinishing());
    }
}
