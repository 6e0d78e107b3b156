package events;

import android.content.Context;
import android.util.Log;

/**
 * Records a named app event (for example a guest finishing sign-in on the buy-credits screen).
 */
public final class AppEvents {
    private static final String TAG = "AppEvents";

    private AppEvents() {
    }

    public static void send(Context context, String name) {
        // Writes the name to the log at info level, tagged AppEvents.
        Log.i(TAG, "event: " + name);
    }
}
