/*
 * Registers one network callback from onStart to onStop and turns its events into calls to the
 * empty onConnected and onDisconnected hooks on the main thread, for subclasses to override.
 * isConnected asks the system for the active network on each call, so it gives the current state
 * rather than the last event.
 */
package app.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;

/**
 * Screen that watches the network while it is started and calls onConnected / onDisconnected when
 * the connection comes or goes.
 */
public class BaseActivity extends ToolbarActivity {

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // Network callbacks arrive off the main thread, so the hook is posted to it; it runs
            // once for each network that becomes available.
            runOnUiThread(BaseActivity.this::onConnected);
        }

        @Override
        public void onLost(Network network) {
            runOnUiThread(() -> {
                // Losing one network does not mean offline: when wifi is lost but mobile data is
                // still active, isConnected stays true and the hook is skipped.
                if (!isConnected()) {
                    onDisconnected();
                }
            });
        }
    };

    public boolean isConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void onConnected() {
    }

    public void onDisconnected() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // This registration and the unregistration in onStop must stay paired, since
        // ConnectivityManager rejects registering the same callback twice or unregistering one
        // that is not registered.
        connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().build(), networkCallback);
    }

    @Override
    protected void onStop() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.unregisterNetworkCallback(networkCallback);
        super.onStop();
    }
}
