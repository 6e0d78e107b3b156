/*
 * Asks whether the advertising ID is faked for debug logging and stores the answer in the shared
 * DebugLoggingState.
 */
package app.ads;

import android.content.Context;

import adcore.AdLogger;
import adcore.DebugLoggingState;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;

public final class DebugLoggingUpdater extends BaseTask {
    public final Context context;

    public DebugLoggingUpdater(Context context) {
        this.context = context;
    }

    @Override
    public final void updateDebugLogging() {
        // Stays false when the lookup throws one of the four caught exceptions, so a failed lookup
        // records debug logging as disabled rather than leaving it unset.
        boolean enabled = false;
        try {
            enabled = adid.AdIdHelper.isAdIdFakeForDebugLogging(context);
        } catch (IOException e) {
            AdLogger.logError("Fail to get isAdIdFakeForDebugLogging", e);
        } catch (IllegalStateException e2) {
            AdLogger.logError("Fail to get isAdIdFakeForDebugLogging", e2);
        } catch (GooglePlayServicesNotAvailableException e3) {
            AdLogger.logError("Fail to get isAdIdFakeForDebugLogging", e3);
        } catch (GooglePlayServicesRepairableException e4) {
            AdLogger.logError("Fail to get isAdIdFakeForDebugLogging", e4);
        }
        // updated and enabled are written together under the shared lock, so readers holding that
        // lock see them change as a pair.
        synchronized (DebugLoggingState.lock) {
            DebugLoggingState.updated = true;
            DebugLoggingState.enabled = enabled;
        }
        AdLogger.logInfo("Update ad debug logging enablement as " + enabled);
    }
}
