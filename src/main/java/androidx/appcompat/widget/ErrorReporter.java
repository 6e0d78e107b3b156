package androidx.appcompat.widget;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * The app's error reporter: logs an error and hands it to crash reporting.
 */
public class ErrorReporter {
    private static final String TAG = "AnonymousTexting";

    /**
     * Logs the message, adds it to the crash report log, then records the throwable through the
     * overload below.
     */
    public static void report(String message, Throwable throwable) {
        Log.e(TAG, message);
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (IllegalStateException notInitialized) {
            // crash reporting is not set up: the log above is all there is
        }
        report(throwable);
    }

    /**
     * Records without a message. Missing crash reporting setup is caught here.
     */
    public static void report(Throwable throwable) {
        Log.e(TAG, "error", throwable);
        try {
            FirebaseCrashlytics.getInstance().recordException(throwable);
        } catch (IllegalStateException notInitialized) {
            // crash reporting is not set up: the log above is all there is
        }
    }
}
