/*
 * Runs the voice-call screen, which can appear over the lock screen and wakes the display. In
 * onResume it binds to CallService once the audio permissions are granted, sending the user to
 * PermissionsActivity otherwise, and onPause unbinds it. When the service connects, the intent's
 * action is read once and leads to one of four paths: the incoming-call fragment, accepting the
 * call, starting an outgoing call with a server call check, or the in-call fragment. Fragments
 * report back through IncomingCallCallback and CallFragmentCallback, the service's timer ticks are
 * passed on to every registered CallActivityListener, and local cancel and end broadcasts close
 * the screen.
 */
package dalvinex.anonymous.texting.voip;

import callui.CallViewModel;
import callui.IncomingCallCallback;
import callui.IncomingCallFragment;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ErrorReporter;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.twilio.audioswitch.AudioDevice;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.AnonymousTextingApi;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.CheckCallResponse;

import permission.PermissionHelper;

import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.session.CredentialsManager;

import auth.ApiCredentials;

import retrofit2.Call;

import app.numbers.BackHandler;

import app.dialogs.DismissListener;

import app.searchnumber.DelegatingListener;

public class CallActivity extends app.base.ToolbarActivity implements IncomingCallCallback, CallFragmentCallback {

    /**
     * Set when the service connects and not cleared by onPause, so every use first checks for
     * null.
     */
    public CallService callService;
    public PermissionHelper permissions;
    public String action;
    public String callTarget;
    /**
     * Non-null means a bind is in place; bindCallService relies on this to avoid binding twice.
     */
    public ServiceConnection serviceConnection;
    /**
     * Ties the receiver registration in onCreate to its removal in onDestroy.
     */
    public boolean receiverRegistered = false;

    /**
     * The volume stream in effect before this screen switched the hardware keys to call volume;
     * onDestroy restores it.
     */
    public int savedVolumeStream;
    public CallViewModel viewModel;
    /**
     * Fragments added through addFragment; each timer tick reaches all of them on the UI thread.
     */
    public ArrayList<CallActivityListener> listeners = new ArrayList<>();
    /**
     * The latest in-flight call check; it is canceled when a newer check starts or the call ends,
     * so a stale answer is not acted on.
     */
    public Call<BaseApiResponse<CheckCallResponse>> checkCallRequest;
    public CallFragment callFragment;

    public BroadcastReceiver callReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the cancel and end actions close the screen; ACTION_INCOMING_CALL is in the
            // filter but matches no case here.
            switch (intent.getAction()) {
                case "ACTION_CANCEL_CALL"://exits activity
                case "ACTION_END_CALL":
                    try {
                        finish();
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
            }

        }
    };

    /**
     * The activity is used only as the Context for starting CallService with ACTION_MAKE_CALL, the
     * number and the service name.
     */
    public static void startCall(CallActivity activity, String number, String service)
    {
        Intent intent = new Intent(activity, CallService.class);
        intent.setAction("ACTION_MAKE_CALL");
        intent.putExtra("CALL_TARGET", number);
        intent.putExtra("CALL_SERVICE", service);
        activity.startService(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is OK from the start, so whoever launched this screen gets RESULT_OK whenever
        // it finishes.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_fragment_container);
        Window window = getWindow();
        // These flags let an incoming call be shown and answered on a locked, dark device, and
        // keep the display on during the call.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        Log.d("CallService.CallActivity", "onCreate: " + getIntent().getAction());
        permissions = new PermissionHelper(this, 1);

        savedVolumeStream = getVolumeControlStream();
        // While this screen is shown, the hardware volume keys change the call volume.
        setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);

        if (!receiverRegistered) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("ACTION_INCOMING_CALL");
            intentFilter.addAction("ACTION_CANCEL_CALL");
            intentFilter.addAction("ACTION_END_CALL");

            LocalBroadcastManager.getInstance(this).registerReceiver(callReceiver, intentFilter);
            receiverRegistered = true;
        }
    }

    @Override
    public void onDestroy() {
        setVolumeControlStream(savedVolumeStream);

        if (receiverRegistered) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(callReceiver);
            receiverRegistered = false;
        }

        super.onDestroy();

    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.d("CallService.CallActivity", "onNewIntent: " + intent.getAction());
        super.onNewIntent(intent);
        // onNewIntent runs while the activity is paused, so the next onResume rebinds and
        // onServiceConnected reads this new intent's action.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener stops ticks from reaching a screen that is not visible;
        // CallServiceListenerImpl is set again on the next connection.
        if (callService != null)
            callService.timerListener = null;
        if (serviceConnection != null) {
            unbindService(serviceConnection);
            serviceConnection = null;
        }
    }

    @Override
    public void onResume() {
        Log.d("CallService.CallActivity", "onResume");
        super.onResume();
        // If a permission is missing, PermissionsActivity has been started, and binding waits for
        // onActivityResult.
        if(!checkAudioPermission())
            return;
        bindCallService();
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only fragments that can handle back presses are asked; otherwise the press is ignored.
        if (fragment instanceof BackHandler && !((BackHandler) fragment).onBackPressed()) {
            super.onBackPressed();
        }
    }

    public final void bindCallService()
    {
        // One connection at a time: a bind already made (e.g. after the permission screen) is kept,
        // and onPause unbinds and clears it.
        if (serviceConnection != null)
            return;
        serviceConnection = new CallServiceConnection();
        Intent intent = new Intent(this, CallService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final boolean checkAudioPermission() {
        // From Android 12, Bluetooth connect permission is also required before binding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (permissions.isMissing("android.permission.RECORD_AUDIO", "android.permission.BLUETOOTH_CONNECT")) {
                Intent intent = new Intent(this, PermissionsActivity.class);
                intent.putExtra("extraPermissions", new String[]{"android.permission.RECORD_AUDIO"});
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1);
                return false;
            }
        } else {
            if (permissions.isMissing("android.permission.RECORD_AUDIO")) {
                Intent intent = new Intent(this, PermissionsActivity.class);
                intent.putExtra("extraPermissions", new String[]{"android.permission.RECORD_AUDIO"});
                startActivityForResult(intent, 1);
                return false;
            }
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                bindCallService();
            } else {
                if (callService != null)
                    callService.stopSelf();
                finish();
            }
        }
    }

    public final void showCallFragment(String callTarget) {

        // The current mute and speaker state are passed on so a newly built fragment shows the
        // right toggles. Both are false when there is no service or active call.
        boolean isMuted = callService != null && callService.activeCall != null && callService.activeCall.isMuted();
        boolean isOnSpeaker = callService != null && callService.activeCall != null && callService.audioSwitch != null && (callService.audioSwitch.getSelectedAudioDevice() instanceof AudioDevice.Speakerphone);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Each call builds a new fragment, replaces whatever is in the container and keeps a
        // reference in callFragment.
        Fragment fragment = callFragment = new CallFragment();
        Bundle bundle = new Bundle();
        bundle.putString("targetNumber", callTarget);
        bundle.putBoolean("isMuted", isMuted);
        bundle.putBoolean("isOnSpeaker", isOnSpeaker);
        fragment.setArguments(bundle);
        ft.replace(R.id.fragment_container, fragment);
        ft.commit();
    }

    public class CallServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            CallService.CallBinder binder = (CallService.CallBinder) service;
            callService = binder.getService();
            // Permission is checked again on every connection; if it was revoked, setup waits for
            // the permission screen.
            if(!checkAudioPermission())
                return;
            action = getIntent().getAction();
            // The action is handled once; a rebind after a pause leaves the screen as it is, unless
            // the call check's answer came while the screen was away.
            getIntent().setAction(null);
            // callTarget is kept for onAccept, which shows the call fragment for this number.
            callTarget = getIntent().getStringExtra("CALL_TARGET");
            Log.d("CallService.CallActivity", "Init screen: " + action);
            // ViewModelProvider returns the same CallViewModel across configuration changes, so
            // call state and time outlive rotation.
            viewModel = new ViewModelProvider(CallActivity.this).get(CallViewModel.class);
            viewModel.callState = callService.callState;
            viewModel.callTime = callService.getCallDuration();
            // Old observers are removed before adding one, so repeated connections do not stack up
            // duplicate observers.
            callService.callState.removeObservers(CallActivity.this);
            callService.callState.observe(CallActivity.this, new DelegatingListener(CallActivity.this));
            // Assigned after viewModel is set, so onTick can always write to it.
            callService.timerListener = new CallServiceListenerImpl();

            boolean hasError = false;
            // After the first connection the action is null, so no branch runs and the current
            // fragment stays.
            if (action != null) {
                switch (action) {
                    case "ACTION_INCOMING_CALL":
                        FragmentManager fragmentManager = getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();

                        Fragment fragment = new IncomingCallFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString("callTarget", callTarget);
                        fragment.setArguments(bundle);

                        ft.replace(R.id.fragment_container, fragment);
                        ft.commit();
                        break;
                    case "ACTION_ACCEPT":
                        onAccept();
                        break;
                    case "ACTION_MAKE_CALL"://user initiated action from dial button
                        // The outgoing number is read from the "target" extra, not from
                        // CALL_TARGET.
                        String targetNumber = getIntent().getStringExtra("target");
                        String serviceName = getIntent().getStringExtra("service");
                        try {
                            callService.initCall(targetNumber);
                        } catch (IllegalStateException ignore) {
                            hasError = true;
                            Log.d("CallService.CallActivity", "Cannot init calling", ignore);
                        }

                        if (hasError) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(CallActivity.this)
                                    .setTitle("Warning")
                                    .setMessage("You are already in another call.")
                                    .setPositiveButton(R.string.ok, null);
                            builder.setOnDismissListener(new DismissListener(CallActivity.this));
                            builder.show();
                        } else {
                            showCallFragment(targetNumber);

                            // Only one check is in flight at a time, so an older check's answer
                            // cannot arrive after a newer one.
                            if (checkCallRequest != null && !checkCallRequest.isCanceled()) {
                                checkCallRequest.cancel();
                            }
                            // Start the call check
                            CallErrorDialog callErrorDialog = new CallErrorDialog(CallActivity.this, targetNumber);
                            ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
                            AnonymousTextingApi api = APIClient.api();
                            String key = credentials.first;
                            String secret = credentials.second;
                            // Names of the interfaces that are up are sent with the check, for
                            // example wlan0 and lo on a Wi-Fi device.
                            ArrayList<String> interfaces = new ArrayList<String>();
                            try {
                                // Any failure while listing interfaces is reported, and the check
                                // is still sent with whatever names were collected.
                                List<NetworkInterface> interfaceList = Collections.list(NetworkInterface.getNetworkInterfaces());
                                for (NetworkInterface intf : interfaceList) {
                                    if (intf.isUp()) {
                                        interfaces.add(intf.getName());
                                    }

                                }
                            } catch (Throwable e) {
                                ErrorReporter.report("Error reading network interfaces", e);
                            }

                            // The stored credentials' first and second values are sent as key and
                            // secret.
                            Call<BaseApiResponse<CheckCallResponse>> call = api.checkCall(key, secret, targetNumber, serviceName, interfaces);
                            call.enqueue(new CheckCallCallback(callErrorDialog));
                            checkCallRequest = call;
                        }
                        break;
                    case "ACTION_IN_CALL":
                        // Returns to a call already in progress, reading the number from
                        // CALL_TARGET.
                        showCallFragment(getIntent().getStringExtra("CALL_TARGET"));

                        break;
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

    }

    @Override
    public void onReject() {
        Log.d("CallService.CallActivity", "onRejectCurrentSession()");
        if (callService != null) {
            // Rejects the invite the service still holds, then closes the screen.
            callService.rejectInvite(callService.pendingInvite);
        }
        finish();
    }

    @Override
    public void onAccept() {
        Log.d("CallService.CallActivity", "onAcceptCurrentSession()");
        if (callService != null) {
            callService.acceptCall();
        }

        showCallFragment(callTarget);
    }

    @Override
    public void removeFragment(CallActivityListener callFragment) {
        listeners.remove(callFragment);
    }

    @Override
    public void sendDigits(String digits) {
        if (callService != null && callService.activeCall != null) {
            callService.activeCall.sendDigits(digits);
        }
    }

    @Override
    public void addFragment(CallActivityListener callFragment) {
        listeners.add(callFragment);
    }

    @Override
    public void setSpeaker(boolean isOnSpeaker) {
        if (callService != null) {
            callService.setSpeakerOn(isOnSpeaker);
        }
    }

    @Override
    public void setMuted(boolean isMuted) {
        if (callService != null && callService.activeCall != null) {
            callService.activeCall.mute(isMuted);
        }
    }

    @Override
    public void endCall() {
        if (checkCallRequest != null) {
            checkCallRequest.cancel();
            checkCallRequest = null;
        }

        if (callService != null) {
            callService.hangUp();
        }
    }

    public interface CallActivityListener {
        void onCallTimeChanged(String callTime);
    }

    /**
     * Passes the service's timer ticks to the screen: the view model's text is updated where the
     * tick arrives, and listeners are notified on the UI thread, since fragments update views.
     */
    public class CallServiceListenerImpl implements CallService.TickListener {

        @Override
        public void onTick(String timeText) {
            viewModel.callTime = timeText;
            runOnUiThread(() -> {
                for (CallActivityListener listener : listeners) {
                    listener.onCallTimeChanged(timeText);
                }
            });
        }
    }
}
