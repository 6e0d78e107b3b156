/*
 * Shows a banner for an ongoing call run by CallService. Each resume hides the banner and binds to
 * the service. Once connected, the fragment observes the service's callState with a
 * DelegatingListener and registers a tick listener that writes the call duration into call_timer.
 * Each pause detaches the tick listener and unbinds, so the binding lasts only from onResume to
 * onPause.
 */
package dalvinex.anonymous.texting.voip;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.concurrent.AppExecutors;
import app.ui.ClickListener;
import app.searchnumber.DelegatingListener;

import dalvinex.anonymous.texting.R;

public class CallBannerFragment extends Fragment {

    public static final String TAG = "CallService." + CallBannerFragment.class.getSimpleName();
    public String target;
    public TextView targetText;
    public TextView callTimerText;
    public CallService callService;
    public ServiceConnection serviceConnection;
    public View bannerContainer;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Stays null when there are no arguments or no "target" key.
            target = args.getString("target", null);
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.active_call_banner, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if(callService != null) {
            // Cleared before unbinding so that timer ticks stop reaching this fragment's views
            // once it is paused.
            callService.timerListener = null;
        }
        // serviceConnection is created in onResume, which runs before every onPause. It is
        // therefore the connection bound there, even when onServiceConnected never fired.
        getContext().unbindService(serviceConnection);
    }
    @Override
    public void onResume() {
        super.onResume();

        bannerContainer.setVisibility(View.GONE);

        serviceConnection = new BannerServiceConnection();
        Intent intent = new Intent(getContext(), CallService.class);
        // Flags 0 leaves out BIND_AUTO_CREATE, so this binds only to a service that is already
        // running. With no call service alive, onServiceConnected never runs and the banner stays
        // hidden.
        getContext().bindService(intent, serviceConnection, 0);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        bannerContainer = view.findViewById(R.id.active_call_banner_container);
        targetText = view.findViewById(R.id.target_text);
        callTimerText = view.findViewById(R.id.call_timer);

        bannerContainer.setOnClickListener(new ClickListener(this));
    }

    public class BannerServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Log.d(TAG, "onServiceConnected");
            CallService.CallBinder binder = (CallService.CallBinder)service;

            callService = binder.getService();

            bannerContainer.setVisibility(View.GONE);
            if(callService != null) {
                // Every resume binds and observes again. Removing earlier observers for the view
                // lifecycle first keeps a single DelegatingListener attached rather than one per
                // resume.
                callService.callState.removeObservers(getViewLifecycleOwner());
                callService.callState.observe(getViewLifecycleOwner(), new DelegatingListener(CallBannerFragment.this));
                callService.timerListener = new BannerTickListener();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.d(TAG, "onServiceDisconnected");
        }
    }

    public class BannerTickListener implements CallService.TickListener {
        @Override
        public void onTick(String tickString) {
            // onTick is called from CallService's Timer thread, so the TextView update is passed
            // through AppExecutors.getMainExecutor() instead of running here.
            AppExecutors.getMainExecutor().execute(() -> {
                callTimerText.setText(tickString);
            });
        }
    }
}
