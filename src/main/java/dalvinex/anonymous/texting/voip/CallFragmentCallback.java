/*
 * Actions the call fragment asks of its host: call controls, DTMF digits, and adding or removing
 * listeners for call updates.
 */
package dalvinex.anonymous.texting.voip;

public interface CallFragmentCallback {
    void endCall();

    void setSpeaker(boolean onSpeaker);

    void setMuted(boolean muted);

    void sendDigits(String digits);

    void addFragment(CallActivity.CallActivityListener fragment);

    void removeFragment(CallActivity.CallActivityListener fragment);
}
