/*
 * States a voice call moves through, from idle to disconnected.
 */
package dalvinex.anonymous.texting.voip;

public enum CallState {
    IDLE, CONNECTING, RINGING, CONNECTED, RECONNECTING, DISCONNECTED
}
