/*
 * Runs one Twilio Voice call at a time as a foreground service. onStartCommand dispatches on the
 * intent action (incoming invite, reject, accept, cancel, outgoing call) and then calls
 * startForeground under notification ID 10001016; rejectInvite and acceptCall later replace that
 * notification through notify. Call.Listener callbacks turn SDK events into CallState values
 * posted to callState, which bound clients reach through CallBinder. Once connected, a
 * java.util.Timer adds 1000 ms to elapsedMillis each second and hands the formatted duration to
 * timerListener. endCall, hangUp and some branches of rejectInvite and cancelCall stop the
 * service, and resetCallState clears the per-call fields they share.
 */
package dalvinex.anonymous.texting.voip;

import callui.AudioDeviceChangeHandler;
import callui.AudioFocusListener;
import callui.CallNotifications;
import callui.GuardedCallListener;
import callui.RingtonePlayer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ErrorReporter;
import androidx.core.app.NotificationCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;


import app.concurrent.ContactLookup;
import app.concurrent.TimeUtils;

import com.twilio.audioswitch.AudioDevice;
import com.twilio.audioswitch.AudioSwitch;
import com.twilio.voice.Call;
import com.twilio.voice.CallException;
import com.twilio.voice.CallInvite;
import com.twilio.voice.CancelledCallInvite;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.TokenResponse;

import permission.PermissionHelper;

import java.util.HashSet;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class CallService extends Service implements Call.Listener{

    /**
     * The other party of the current call, read by notifications and the CALL_TARGET extras. It is
     * set by ACTION_MAKE_CALL, acceptCall and initCall, and cleared by resetCallState.
     */
    public String callTarget;
    /**
     * Holds the latest invite from an ACTION_INCOMING_CALL or ACTION_REJECT intent. acceptCall
     * answers whichever invite is stored here.
     */
    public CallInvite pendingInvite;

    /**
     * The call the service currently owns. While it is non-null a second ACTION_MAKE_CALL is
     * ignored, and endCall acts only on callbacks whose SID matches it.
     */
    public Call activeCall;
    /**
     * The listener given to pendingInvite.accept. acceptCall and resetCallState set its suppressed
     * flag before dropping it.
     */
    public GuardedCallListener connectListener;
    public CallBinder binder = new CallBinder();

    /*
     * Milliseconds elapsed since the call was connected
     */
    public long elapsedMillis;
    /**
     * One TimerTask for the life of the service. java.util.Timer throws IllegalStateException if
     * the same task is scheduled twice, and timerStarted guards against that.
     */
    public CallTimerTask timerTask = new CallTimerTask();
    public Timer timer = new Timer();
    /**
     * Receives each tick's duration string on the Timer thread. A bound banner sets it; the
     * banner's onPause, endCall and onDestroy clear it.
     */
    public TickListener timerListener;
    /**
     * Created in onCreate starting at IDLE and written only with postValue, so observers get each
     * change on the main thread. Values posted in quick succession before delivery collapse to the
     * last one.
     */
    public MutableLiveData<CallState> callState;

    public RingtonePlayer ringtonePlayer;
    public Vibrator vibrator;

    /*
     * AudioSwitch manages audio focus and allows users to select between speakerphone,
     * earpiece and bluetooth audio devices during calls.
     */
    public AudioSwitch audioSwitch;

    /**
     * Proximity wake lock: acquired when the call connects so the screen turns off near the ear,
     * and released in onDestroy.
     */
    public PowerManager.WakeLock wakeLock;
    public PermissionHelper permissionChecker;
    /**
     * The same listener object serves the focus request in onCreate, the AudioSwitch and the
     * abandon call in onDestroy. Below Android O, focus is released by that listener's identity.
     */
    public AudioManager.OnAudioFocusChangeListener focusChangeListener = new AudioFocusListener(this);
    /**
     * The device AudioSwitch had selected when the call connected; setSpeakerOn(false) goes back
     * to it.
     */
    public AudioDevice savedAudioDevice;

    /**
     * Kept from onCreate because on Android O and later focus is abandoned with the same request
     * object.
     */
    public AudioFocusRequest audioFocusRequest;

    /**
     * The pending access-token fetch for an outgoing call. resetCallState cancels it if the call
     * is ended while the token is still being fetched.
     */
    public retrofit2.Call<BaseApiResponse<TokenResponse>> tokenRequest;

    public class CallBinder extends Binder {
        CallService getService() {
            // Return this service so clients can call its public methods
            return CallService.this;
        }
    }

    public class CallTimerTask extends TimerTask {
        public boolean timerStarted = false;
        @Override
        public void run() {
            // Set on the first run, so onConnected does not schedule this task again on a later
            // connect within the same service.
            timerStarted = true;
            // Each run adds one second. onConnected schedules with delay 0, so the first run comes
            // at once: ticks report 1000 ms, then 2000, then 3000.
            elapsedMillis += 1000L;
            if(timerListener != null) {
                String callDurationStr = getCallDuration();
                if(!TextUtils.isEmpty(callDurationStr))
                timerListener.onTick(callDurationStr);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCallQualityWarningsChanged(@NonNull Call call, @NonNull Set<Call.CallQualityWarning> currentWarnings, @NonNull Set<Call.CallQualityWarning> previousWarnings) {
        // This runs only when more than one warning is in the previous set. Both sets passed in by
        // the SDK are modified in place: the previous set loses every warning still present, and the
        // current set keeps only the newly raised ones.
        if(previousWarnings.size() > 1) {
            // The copy must be taken before the next line changes currentWarnings. Example:
            // previous {A,B,C} and current {B,D} give current {D} and stillPresent {B}, and
            // previous ends as {A,C}.
            Set<Call.CallQualityWarning> stillPresent = new HashSet<>(currentWarnings);

            currentWarnings.removeAll(previousWarnings);
            stillPresent.retainAll(previousWarnings);

            previousWarnings.removeAll(stillPresent);
        }
    }

    @Override
    public void onConnectFailure(@NonNull Call call, @NonNull CallException error) {
        Log.d("CallService", "onConnectFailure() call: " + call.getSid());
        Log.e("CallService", "onConnectFailure() error: " + error.getMessage(), error);
        endCall(call.getSid());
    }

    @Override
    public void onConnected(@NonNull Call call) {
        Log.d("CallService", "onConnected() call: " + call.getSid());

        // activeCall is null after resetCallState has cleared it, so a connect that arrives for an
        // abandoned call leaves audio, timer and wake lock untouched.
        if(activeCall == null) {
            Log.d("CallService", "There is no active call when receive onConnected()");
            return;
        }

        // Audio routing is activated only once the call connects. The device chosen at that moment
        // is kept for setSpeakerOn to restore.
        audioSwitch.activate();
        savedAudioDevice = audioSwitch.getSelectedAudioDevice();
        Log.d("CallService", "SavedAudioDevice: " + savedAudioDevice);

        // Counting restarts from zero on every connect; if the task is already running, this reset
        // alone restarts the shown duration.
        elapsedMillis = 0;
        if(!timerTask.timerStarted) {
            timer.scheduleAtFixedRate(timerTask,0,1000);
        }

        callState.postValue(CallState.CONNECTED);

        // Wake locks are reference-counted by default. The isHeld check keeps a second connect
        // from acquiring twice, which the single release in onDestroy would not undo.
        if(wakeLock != null && !wakeLock.isHeld()) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onCreate() {
        Log.d("CallService", "onCreate");

        Log.d("CallService", "Request audio focus.");

        // Transient focus with ringtone usage is requested as soon as the service is created,
        // before any call exists. The result is only logged, and nothing below depends on it.
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if(audioManager != null) {
            int focusRequestResult;

            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build();
                AudioFocusRequest focusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(playbackAttributes)
                                .setOnAudioFocusChangeListener(focusChangeListener)
                                .build();

                this.audioFocusRequest = focusRequest;

                focusRequestResult = audioManager.requestAudioFocus(focusRequest);
            } else {
                // Before Android O, focus is tied to the listener and STREAM_RING, and onDestroy
                // abandons it with that same listener.
                focusRequestResult =
                        audioManager.requestAudioFocus(focusChangeListener, AudioManager.STREAM_RING, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
            }

            if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                Log.d("CallService", "Audio focus request failed.");
            } else if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                Log.d("CallService", "Audio focus request granted.");
            } else if (focusRequestResult == AudioManager.AUDIOFOCUS_REQUEST_DELAYED) {
                Log.d("CallService", "Audio focus request delayed.");
            }
        }

        ringtonePlayer = new RingtonePlayer(this);
        callState = new MutableLiveData<>(CallState.IDLE);
        // AudioSwitch starts watching devices now but is activated for routing only in
        // onConnected, and it is stopped in onDestroy.
        audioSwitch = new AudioSwitch(this, true, focusChangeListener);
        audioSwitch.start(AudioDeviceChangeHandler.INSTANCE);

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "CallService");

        permissionChecker = new PermissionHelper(this, 1);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        Log.d("CallService", "onDestroy()");
        // Runs first so that a call still live when the service dies is disconnected and its
        // listener suppressed.
        resetCallState();

        Log.d("CallService", "Abandon audio focus.");
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if(audioManager != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                audioManager.abandonAudioFocusRequest(audioFocusRequest);
            } else {
                audioManager.abandonAudioFocus(focusChangeListener);
            }
        }

        stopRinging();
        timerListener = null;
        // A cancelled Timer accepts no new tasks; this only runs as the service ends.
        timer.cancel();
        timer.purge();
        audioSwitch.stop();

        if(wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }

        super.onDestroy();
    }

    @Override
    public void onDisconnected(@NonNull Call call, @Nullable CallException error) {
        Log.d("CallService", "onDisconnected() call: " + call.getSid());

        endCall(call.getSid());
    }

    @Override
    public void onReconnected(@NonNull Call call) {
        Log.d("CallService", "onReconnected() call: " + call.getSid());
        callState.postValue(CallState.CONNECTED);
    }

    @Override
    public void onReconnecting(@NonNull Call call, @NonNull CallException error) {
        Log.d("CallService", "onReconnecting() call: " + call.getSid());
        callState.postValue(CallState.RECONNECTING);
    }

    @Override
    public void onRinging(@NonNull Call call) {
        Log.d("CallService", "onRinging() call: " + call.getSid());
        callState.postValue(CallState.RINGING);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.d("CallService", "onStartCommand");

        if (intent == null) {
            // A null intent comes from the system restarting the service. It returns without
            // startForeground or any call handling.
            return super.onStartCommand(intent, flags, startId);
        }
        String action = intent.getAction();
        Log.d("CallService","onStartCommand action: " + action);

        // Any intent that does get here must carry an action; one without an action throws
        // NullPointerException.
        Objects.requireNonNull(action);
        Notification notification = null;

        switch (action) {
            case "ACTION_INCOMING_CALL": {

                // Stored so that a later ACTION_ACCEPT, which carries no invite, can answer it
                // through acceptCall.
                pendingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");
                Log.d("CallService", "onStartCommand action incoming call.");
                int sdkInt = Build.VERSION.SDK_INT;

                // Ringing and vibration happen only below Android 12, or when permissionChecker
                // does not report BLUETOOTH_CONNECT as denied. Otherwise the invite is still
                // shown, but silently.
                if (sdkInt < Build.VERSION_CODES.S || !permissionChecker.isDenied("android.permission.BLUETOOTH_CONNECT")) {
                    Log.d("CallService", "startRinging()");
                    RingtonePlayer player = ringtonePlayer;
                    if (player != null) {
                        Log.i("p", "play");
                        // stopRinging releases the MediaPlayer and sets it to null, so every new
                        // incoming call prepares a fresh one here.
                        if (player.player == null) {
                            player.prepare();
                        }
                        MediaPlayer mediaPlayer = player.player;
                        if (mediaPlayer == null) {
                            Log.i("p", "mediaPlayer isn't created ");
                        } else {
                            mediaPlayer.setLooping(true);
                            player.player.start();
                        }
                    }

                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern is in milliseconds: wait 0, vibrate 1000, pause 1000. With
                    // repeat index 1, the device loops 1 s on and 1 s off until stopRinging
                    // cancels it.
                    final long[] VIBRATE_PATTERN = {0, 1000, 1000};

                    if (vibrator.hasVibrator()) {
                        AudioAttributes.Builder audioAttributes = new AudioAttributes.Builder()
                                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE);

                        // repeat from index 1 of the pattern
                        vibrator.vibrate(VIBRATE_PATTERN, 1, audioAttributes.build());
                    }
                }

                // From Android 10 (above API 28) a service cannot simply start an activity from
                // the background, so the call screen is offered through a full-screen
                // notification. Older versions launch CallActivity directly.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {

                    CallInvite callInvite = pendingInvite;

                    if (sdkInt >= Build.VERSION_CODES.O) {
                        NotificationChannel callInviteChannel = new NotificationChannel("notification-channel-high-importance",
                                "Primary Voice Channel", NotificationManager.IMPORTANCE_HIGH);
                        callInviteChannel.setLightColor(getColor(R.color.green));
                        callInviteChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                        // The channel plays no sound of its own, because RingtonePlayer and the
                        // vibrator signal the call.
                        callInviteChannel.setSound(null, null);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(callInviteChannel);
                        }
                    }

                    Intent activityIntent = new Intent(this, CallActivity.class);
                    activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

                    activityIntent.setAction("ACTION_INCOMING_CALL");

                    activityIntent.putExtra("CALL_TARGET", callInvite.getFrom());

                    // Request codes 1, 2 and 3 keep the full-screen, reject and accept
                    // PendingIntents apart. FLAG_CANCEL_CURRENT and FLAG_UPDATE_CURRENT make each
                    // new invite's extras replace the older ones.
                    PendingIntent fullScreenIntent = PendingIntent.getActivity(this, 1, activityIntent,
                            PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "notification-channel-high-importance");

                    // Falls back to the raw caller identity when no contact name is found.
                    String name = ContactLookup.getContactName(this, callInvite.getFrom());
                    if (TextUtils.isEmpty(name)) {
                        name = callInvite.getFrom();
                    }

                    builder.setFullScreenIntent(fullScreenIntent, true);
                    builder.setCategory(NotificationCompat.CATEGORY_CALL);
                    builder.setAutoCancel(true);

                    // Reject comes back to this service as ACTION_REJECT with the invite attached.
                    // Accept opens CallActivity with ACTION_ACCEPT rather than calling acceptCall
                    // directly.
                    Intent rejectIntent = new Intent(this, CallService.class);
                    rejectIntent.setAction("ACTION_REJECT");
                    rejectIntent.putExtra("INCOMING_CALL_INVITE", callInvite);
                    PendingIntent rejectPendingIntent = PendingIntent.getService(this, 2, rejectIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    Intent acceptIntent = new Intent(this, CallActivity.class);
                    acceptIntent.setAction("ACTION_ACCEPT");
                    acceptIntent.putExtra("CALL_TARGET", callInvite.getFrom());
                    PendingIntent acceptPendingIntent = PendingIntent.getActivity(this, 3,
                            acceptIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                    NotificationCompat.Action rejectAction = new NotificationCompat.Action(R.drawable.ic_call_end, "Reject", rejectPendingIntent);
                    builder.addAction(rejectAction);

                    NotificationCompat.Action acceptAction = new NotificationCompat.Action(R.drawable.ic_answer, "Accept", acceptPendingIntent);
                    builder.addAction(acceptAction);

                    NotificationCompat.BigTextStyle textStyle = new NotificationCompat.BigTextStyle();
                    textStyle.setBigContentTitle(name);
                    textStyle.bigText("Incoming Audio Call");
                    builder.setStyle(textStyle);
                    builder.setContentTitle(name);
                    builder.setContentText("Incoming Audio Call");
                    builder.setWhen(System.currentTimeMillis());
                    builder.setSmallIcon(R.drawable.ic_answer);
                    builder.setPriority(NotificationCompat.PRIORITY_HIGH);

                    notification = builder.build();

                } else {

                    // Below Android 10, the shared call notification is used and CallActivity is
                    // started straight away.
                    notification = CallNotifications.buildCallNotification(this, pendingInvite.getFrom(), null, true);

                    Intent incomingIntent = new Intent(this, CallActivity.class);

                    String from = pendingInvite.getFrom();

                    incomingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    incomingIntent.putExtra("CALL_TARGET", from);
                    incomingIntent.setAction("ACTION_INCOMING_CALL");

                    startActivity(incomingIntent);
                }

                break;
            }
            case "ACTION_REJECT":
                Log.d("CallService", "onStartCommand action reject.");

                pendingInvite = intent.getParcelableExtra("INCOMING_CALL_INVITE");
                rejectInvite(pendingInvite);

                break;
            case "ACTION_ACCEPT":
                Log.d("CallService", "onStartCommand action accept.");
                Log.d("CallService", "handleAcceptCall()");
                acceptCall();

                break;
            case "ACTION_CANCEL_CALL":
                Log.d("CallService", "onStartCommand action cancel call.");
                cancelCall(intent);

                break;
            case "ACTION_MAKE_CALL": {
                Log.d("CallService", "onStartCommand action make call.");
                // This local variable shadows the field; the field is set only after the
                // active-call check passes.
                String callTarget = intent.getStringExtra("CALL_TARGET");

                String service = intent.getStringExtra("CALL_SERVICE");
                Log.d("CallService", "makeCall() service: " + service + ", target: " + callTarget);

                if (activeCall != null) {
                    Log.d("CallService", "Call is already active.");
                    // With a call already active the request is ignored, but the foreground
                    // notification below is still posted for the current callTarget.
                    break;
                }

                this.callTarget = callTarget;
                callState.postValue(CallState.CONNECTING);

                // The token arrives asynchronously through MakeCallCallback. Keeping the retrofit
                // call lets resetCallState cancel it.
                tokenRequest = CallUtils.fetchAccessToken(new MakeCallCallback(this, service, callTarget));
            }
        }

        // Every action except an incoming call gets here without a notification and receives the
        // shared call notification for callTarget, which can be null at this point.
        if(notification == null) {
            notification = CallNotifications.buildCallNotification(this, callTarget, null, false);
        }

        // rejectInvite and acceptCall reuse this same ID with notify to replace the notification's
        // content.
        startForeground(10001016, notification);

        return super.onStartCommand(intent, flags, startId);
    }

    public final void rejectInvite(CallInvite callInvite) {
        Log.d("CallService","handleReject()");

        stopRinging();
        if (callInvite != null) {
            callInvite.reject(getApplicationContext());
        }

        // With no live call, the rejected invite was all the service held, so it stops and
        // broadcasts ACTION_END_CALL. Otherwise the invite arrived during a call, and the in-call
        // notification and screen are restored.
        if (activeCall == null) {
            stopForeground(true);
            stopSelf();
            Intent intent = new Intent("ACTION_END_CALL");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Notification notification = CallNotifications.buildCallNotification(this, callTarget, null, false);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if(notificationManager != null) {
                notificationManager.notify(10001016, notification);
            }

            Intent intent = new Intent(this, CallActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("CALL_TARGET", callTarget);
            intent.setAction("ACTION_IN_CALL");
            startActivity(intent);
        }
    }

    public void acceptCall() {
        Log.d("CallService", "acceptCall()");
        stopRinging();

        // Any existing call is dropped before answering, and its listener is marked suppressed
        // before the disconnect is issued.
        if (activeCall != null) {
            if (connectListener != null) {
                connectListener.suppressed = true;
                connectListener = null;
            }

            activeCall.disconnect(); // 断开现有通话，接下来会开启新的通话
            activeCall = null;
        }

        // By this point any previous call is already disconnected, so a missing invite leaves the
        // service with no call at all. The error is reported and nothing is answered.
        if(pendingInvite == null) {
            Exception ex = new IllegalStateException("We cannot accept a call without active call invite");
            ErrorReporter.report(ex);
            return;
        }

        connectListener = new GuardedCallListener(this);
        activeCall = pendingInvite.accept(this, connectListener);
        callTarget = pendingInvite.getFrom();
        Notification notification = CallNotifications.buildCallNotification(this, callTarget, null, false);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.notify(10001016, notification);
        }
        Intent intent = new Intent(this, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("CALL_TARGET", callTarget);
        intent.setAction("ACTION_IN_CALL");
        startActivity(intent);

    }
    private void cancelCall(Intent intent) {
        Log.d("CallService","handleCancelCall()");

        CancelledCallInvite cancelledCallInvite = intent.getParcelableExtra("CANCELLED_CALL_INVITE");
        // Without a cancelled invite, or with no live call, the cancel ends the service: the same
        // intent is re-broadcast locally and the service stops. With a call in progress, only the
        // ringing for the cancelled second invite stops.
        if(cancelledCallInvite == null || !isCallActive())
        {
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            stopRinging();
            stopForeground(true);
            stopSelf();
        }
        else {
            stopRinging();
        }
    }

    public final void stopRinging() {
        Log.d("CallService", "stopRinging()");
        RingtonePlayer player = ringtonePlayer;
        if (player != null) {
            synchronized (player) {
                MediaPlayer mediaPlayer = player.player;
                if (mediaPlayer != null) {
                    try {
                        // stop throws IllegalStateException when the MediaPlayer is in a state
                        // that cannot be stopped. The exception is printed and release still runs.
                        mediaPlayer.stop();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    player.player.release();
                    player.player = null;
                }
            }
        }

        if(vibrator != null) {
            vibrator.cancel();
        }

    }

    /**
     * Moves the state to CONNECTING for a new target. The same target is ignored, and the state
     * must be IDLE or DISCONNECTED.
     */
    public void initCall(String callTarget) {
        CallState callState = this.callState.getValue();

        // This check comes before the same-target test, so a different target during a live call
        // throws. Example: on a live call with callTarget "A", initCall("B") throws and
        // initCall("A") returns early.
        if(isCallActive() && !Objects.equals(callTarget, this.callTarget)) {
            throw new IllegalStateException("Cannot init for calling. Currently on another call. State is: " + callState);
        }

        // This is also true when both values are null, so initCall(null) after resetCallState
        // returns without changing state.
        if(Objects.equals(callTarget, this.callTarget)) {
            Log.d("CallService", "Already in init for a call with this target. Current state: " + callState);
            return;
        }

        if(!(CallState.IDLE.equals(callState) || CallState.DISCONNECTED.equals(callState))) {
            throw new IllegalStateException("Cannot init for calling. Current state is: " + callState);
        }

        this.callTarget = callTarget;
        this.callState.postValue(CallState.CONNECTING);
    }

    public boolean isCallActive() {
        // A call the SDK reports as DISCONNECTED counts as inactive even before endCall clears
        // activeCall.
        return activeCall != null && !Call.State.DISCONNECTED.equals(activeCall.getState());
    }

    public void setSpeakerOn(boolean turnSpeakerOn) {
        if(activeCall != null) {
            AudioDevice audioDevice = savedAudioDevice;
            // Speaker on always selects Speakerphone. Speaker off returns to savedAudioDevice, or
            // to Earpiece when nothing was saved.
            if (turnSpeakerOn) {
                audioDevice = new AudioDevice.Speakerphone();
            } else if (audioDevice == null) {
                audioDevice = new AudioDevice.Earpiece();
            }

            audioSwitch.selectDevice(audioDevice);
        }
    }

    public interface TickListener {
        void onTick(String tickString);
    }

    public String getCallDuration() {
        // Whole seconds, truncated: an elapsedMillis of 61500 passes 61 to formatDuration.
        return TimeUtils.formatDuration(this.elapsedMillis/1000L);
    }

    /**
     * Ends the call from the app's side. A live call is disconnected and ends through
     * onDisconnected; before there is one (token or check still pending) the service ends here.
     */
    public void hangUp() {
        if (activeCall != null) {
            activeCall.disconnect();
            return;
        }
        resetCallState();
        callState.postValue(CallState.DISCONNECTED);
        Intent intent = new Intent("ACTION_END_CALL");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        stopForeground(true);
        stopSelf();
    }

    public final void endCall(String callSid) {
        Log.d("CallService", "end call: " + callSid);

        // Only the current call's SID ends the service. Callbacks for a call already replaced in
        // acceptCall or cleared by resetCallState fall through.
        if(activeCall != null && Objects.equals(activeCall.getSid(), callSid)) {

            Intent intent = new Intent("ACTION_END_CALL");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            stopForeground(true);
            callState.postValue(CallState.DISCONNECTED);
            resetCallState();

            timerListener = null;
            timer.cancel();
            timer.purge();
            // The listener and timer are also cleared here, before stopSelf, so no tick reaches a
            // banner while the service is being torn down.
            stopSelf();
        }
    }

    /**
     * Clears callTarget and, where present, the token request, the listener and the call. Each
     * step checks for null, so running it again (endCall, then onDestroy) does nothing more.
     */
    public final void resetCallState() {
        callTarget = null;
        if(tokenRequest != null) {
            tokenRequest.cancel();
            tokenRequest = null;
        }

        if(connectListener != null) {
            connectListener.suppressed = true;
            connectListener = null;
        }

        if(activeCall != null) {
            activeCall.disconnect();
            activeCall = null;
        }
    }
}
