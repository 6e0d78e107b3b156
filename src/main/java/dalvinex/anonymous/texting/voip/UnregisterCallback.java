/*
 * Removes the device's FCM token from Twilio Voice once an access token is fetched, so the device
 * stops getting incoming-call pushes. Token fetch failures are logged, and unregistration failures
 * are sent to the error reporter with their code and message.
 */
package dalvinex.anonymous.texting.voip;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ErrorReporter;

import com.twilio.voice.RegistrationException;
import com.twilio.voice.UnregistrationListener;
import com.twilio.voice.Voice;

import java.util.Locale;

public class UnregisterCallback implements CallUtils.AccessTokenListener {
    /**
     * The FCM device token to remove; the access token arrives separately in onTokenReceived.
     */
    public final String token;
    public UnregisterCallback(String token) {
        this.token = token;
    }

    @Override
    public void onTokenReceived(String accessToken) {
        Voice.unregister(accessToken, Voice.RegistrationChannel.FCM, token, unregistrationListener);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(CallUtils.TAG, throwable.getMessage(), throwable);
    }

    UnregistrationListener unregistrationListener = new UnregistrationListener() {
        @Override
        public void onUnregistered(@NonNull String accessToken, @NonNull String fcmToken) {
            // Unlike registration, success only logs and stores nothing.
            Log.d(CallUtils.TAG, "FCM token successfully unregistered from twilio");
        }

        @Override
        public void onError(@NonNull RegistrationException error,
                            @NonNull String accessToken,
                            @NonNull String fcmToken) {
            @SuppressLint("DefaultLocale")
            String message = String.format(
                    Locale.US,
                    "Registration Error: %d, %s",
                    error.getErrorCode(),
                    error.getMessage());
            ErrorReporter.report(message, error);
        }
    };
}
