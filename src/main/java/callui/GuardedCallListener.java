/*
 * Wraps a call listener from the voice SDK and relays each of the seven call events to it
 * unchanged. Setting suppressed to true mutes every event at once without detaching the delegate.
 * A null delegate is tolerated, and events are then dropped.
 */
package callui;

import com.twilio.voice.Call;
import com.twilio.voice.CallException;

import java.util.Set;

// Forwards call events to the delegate unless suppressed.
public class GuardedCallListener implements Call.Listener {
    /**
     * May be null or replaced at any time. Each callback reads it once into a local before the
     * null check, so the call is made on the same non-null value that was checked.
     */
    public Call.Listener delegate;
    /**
     * False by default, so events pass through until a caller sets it. It is checked per event and
     * nothing is queued, so events that arrive while it is true are lost for good.
     */
    public boolean suppressed;

    public GuardedCallListener(Call.Listener listener) {
        this.delegate = listener;
    }

    public void onCallQualityWarningsChanged(Call call, Set<Call.CallQualityWarning> currentWarnings, Set<Call.CallQualityWarning> previousWarnings) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onCallQualityWarningsChanged(call, currentWarnings, previousWarnings);
            }
        }
    }

    public void onConnectFailure(Call call, CallException error) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onConnectFailure(call, error);
            }
        }
    }

    public void onConnected(Call call) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onConnected(call);
            }
        }
    }

    public void onDisconnected(Call call, CallException error) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onDisconnected(call, error);
            }
        }
    }

    public void onReconnected(Call call) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onReconnected(call);
            }
        }
    }

    public void onReconnecting(Call call, CallException error) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onReconnecting(call, error);
            }
        }
    }

    public void onRinging(Call call) {
        if (!this.suppressed) {
            Call.Listener listener = this.delegate;
            if (listener != null) {
                listener.onRinging(call);
            }
        }
    }
}
