/*
 * Stand-in for the Twilio Voice SDK (com.twilio:voice-android): the real SDK needs its native
 * WebRTC library, which the JVM cannot load. Only the members the app calls exist.
 */
package com.twilio.voice;

public interface MessageListener {
    void onCallInvite(CallInvite callInvite);

    void onCancelledCallInvite(CancelledCallInvite cancelledCallInvite, CallException callException);
}
