/*
 * Stand-in for the Twilio Voice SDK (com.twilio:voice-android): the real SDK needs its native
 * WebRTC library, which the JVM cannot load. Only the members the app calls exist.
 * A Call records mute and the digits sent (getSentDigits() lets a test see them), and
 * reports its events to the listener on the main looper.
 */
package com.twilio.voice;

import java.util.Set;
import java.util.UUID;

public class Call {

    /** Time between the ringing and the connected event of an outgoing call. */
    public static final long ANSWER_DELAY_MS = 1000L;

    public enum State {
        /**
         * No RECONNECTING, which the real enum has; this stub never reconnects.
         */
        CONNECTING, RINGING, CONNECTED, DISCONNECTED
    }

    /**
     * Empty here, so no warning is ever reported; the real enum has values.
     */
    public enum CallQualityWarning {
    }

    public interface Listener {
        void onConnectFailure(Call call, CallException callException);

        void onRinging(Call call);

        void onConnected(Call call);

        void onReconnecting(Call call, CallException callException);

        void onReconnected(Call call);

        void onDisconnected(Call call, CallException callException);

        default void onCallQualityWarningsChanged(Call call, Set<CallQualityWarning> currentWarnings,
                                                  Set<CallQualityWarning> previousWarnings) {
        }
    }

    private final Listener listener;
    private final String sid;
    private State state = State.CONNECTING;
    private boolean muted;
    private final StringBuilder sentDigits = new StringBuilder();

    Call(Listener listener) {
        this(listener, "CA" + UUID.randomUUID().toString().replace("-", ""));
    }

    Call(Listener listener, String sid) {
        this.listener = listener;
        this.sid = sid;
    }

    void ring() {
        Voice.mainHandler().post(() -> {
            if (state == State.CONNECTING) {
                state = State.RINGING;
                listener.onRinging(this);
            }
        });
        Voice.mainHandler().postDelayed(this::onAnswered, ANSWER_DELAY_MS);
    }

    void answer() {
        Voice.mainHandler().post(this::onAnswered);
    }

    private void onAnswered() {
        if (state == State.CONNECTING || state == State.RINGING) {
            state = State.CONNECTED;
            listener.onConnected(this);
        }
    }

    void fail(CallException error) {
        Voice.mainHandler().post(() -> {
            if (state != State.DISCONNECTED) {
                state = State.DISCONNECTED;
                listener.onConnectFailure(this, error);
            }
        });
    }

    public String getSid() {
        return sid;
    }

    public State getState() {
        return state;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    public boolean isMuted() {
        return muted;
    }

    public void sendDigits(String digits) {
        if (state == State.CONNECTED) {
            sentDigits.append(digits);
        }
    }

    public String getSentDigits() {
        return sentDigits.toString();
    }

    public void disconnect() {
        if (state == State.DISCONNECTED) {
            return;
        }
        state = State.DISCONNECTED;
        Voice.mainHandler().post(() -> listener.onDisconnected(this, null));
    }
}
