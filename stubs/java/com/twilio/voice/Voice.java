/*
 * Stand-in for the Twilio Voice SDK (com.twilio:voice-android): the real SDK needs its native
 * WebRTC library, which the JVM cannot load. Only the members the app calls exist.
 * connect() gives a Call that reports ringing and then connected to its listener (posted on the
 * main looper); an empty access token fails with onConnectFailure. register()/unregister() answer
 * through their listeners the same way. handleMessage() reads a push data map:
 *   twi_message_type = "twilio.voice.call" (a CallInvite) or "twilio.voice.cancel" (a
 *   CancelledCallInvite), twi_call_sid, twi_from.
 * Any other map is not a Voice payload and returns false.
 */
package com.twilio.voice;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.Map;

public abstract class Voice {

    public enum RegistrationChannel {
        FCM
    }

    static Handler mainHandler() {
        return new Handler(Looper.getMainLooper());
    }

    public static Call connect(Context context, ConnectOptions options, Call.Listener listener) {
        Call call = new Call(listener);
        // Only an empty token fails; the real SDK also fails malformed or expired tokens.
        if (TextUtils.isEmpty(options.getAccessToken())) {
            call.fail(new CallException("Invalid Access Token"));
        } else {
            call.ring();
        }
        return call;
    }

    public static void register(String accessToken, RegistrationChannel channel, String registrationToken,
                                RegistrationListener listener) {
        mainHandler().post(() -> {
            RegistrationException error = check(accessToken, registrationToken);
            if (error != null) {
                listener.onError(error, accessToken, registrationToken);
            } else {
                listener.onRegistered(accessToken, registrationToken);
            }
        });
    }

    public static void unregister(String accessToken, RegistrationChannel channel, String registrationToken,
                                  UnregistrationListener listener) {
        mainHandler().post(() -> {
            RegistrationException error = check(accessToken, registrationToken);
            if (error != null) {
                listener.onError(error, accessToken, registrationToken);
            } else {
                listener.onUnregistered(accessToken, registrationToken);
            }
        });
    }

    /**
     * Only empty tokens fail; the real service also refuses tokens it does not accept.
     */
    private static RegistrationException check(String accessToken, String registrationToken) {
        if (TextUtils.isEmpty(accessToken)) {
            return new RegistrationException(20101, "Invalid Access Token");
        }
        if (TextUtils.isEmpty(registrationToken)) {
            return new RegistrationException(31301, "Registration failed");
        }
        return null;
    }

    public static boolean handleMessage(Context context, Map<String, String> data, MessageListener listener) {
        if (data == null) {
            return false;
        }
        String type = data.get("twi_message_type");
        String callSid = data.get("twi_call_sid");
        if (TextUtils.isEmpty(callSid)) {
            return false;
        }
        if ("twilio.voice.call".equals(type)) {
            listener.onCallInvite(new CallInvite(callSid, data.get("twi_from")));
            return true;
        }
        if ("twilio.voice.cancel".equals(type)) {
            listener.onCancelledCallInvite(new CancelledCallInvite(),
                    new CallException("Call was cancelled"));
            return true;
        }
        return false;
    }
}
