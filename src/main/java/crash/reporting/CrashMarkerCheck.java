/*
 * Decides whether the previous run failed. An existing crash marker answers yes and is deleted so
 * it counts only once; otherwise the answer is yes only when a previous session id exists and the
 * session checker calls it valid.
 */
package crash.reporting;

import android.util.Log;

import java.util.concurrent.Callable;

public class CrashMarkerCheck implements Callable<Boolean> {
    public final SessionReporter controller;

    public CrashMarkerCheck(SessionReporter controller) {
        this.controller = controller;
    }

    @Override
    public Boolean call() {
        boolean didPreviousInitializationFail;
        final CrashController crashController = controller.controller;
        if (crashController.fileStore.getMarkerFile().exists()) {
            if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) {
                Log.v("FirebaseCrashlytics", "Found previous crash marker.", null);
            }
            crashController.fileStore.getMarkerFile().delete();
            didPreviousInitializationFail = true;
        } else {
            String previousSessionId = crashController.getPreviousSessionId();
            didPreviousInitializationFail =
                    previousSessionId != null && crashController.sessionChecker.isSessionValid(previousSessionId);
        }
        return didPreviousInitializationFail;
    }
}
