/*
 * Registers the device's FCM token with Twilio Voice once an access token is fetched, so incoming
 * calls arrive as push messages. On success the token Twilio confirms is saved in app globals.
 * Token fetch failures are logged; registration failures are sent to the error reporter with their
 * code and message.
 */
package dalvinex.anonymous.texting.voip;

import android.annotation.SuppressLint;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ErrorReporter;

import com.twilio.voice.RegistrationException;
import com.twilio.voice.RegistrationListener;
import com.twilio.voice.Voice;

import dalvinex.anonymous.texting.utils.AppGlobals;

import java.util.Locale;

public class RegisterCallback implements CallUtils.AccessTokenListener {
    /**
     * The FCM device token to register, distinct from the access token passed to onTokenReceived.
     */
    public final String token;
    public RegisterCallback(String token) {
        this.token = token;
    }

    @Override
    public void onTokenReceived(String accessToken) {
        /*
         * Register to receive incoming calls that will be notified by FCM
         */
        Voice.register(accessToken, Voice.RegistrationChannel.FCM, this.token, registrationListener);
    }

    @Override
    public void onError(Throwable throwable) {
        Log.e(CallUtils.TAG, throwable.getMessage(), throwable);
    }

    /**
     * Field initializers run during construction, so this listener exists before onTokenReceived
     * can use it.
     */
    RegistrationListener registrationListener = new RegistrationListener() {
        @Override
        public void onRegistered(@NonNull String accessToken, @NonNull String fcmToken) {
            Log.d(CallUtils.TAG, "FCM token successfully registered to twilio");
            // Stores the FCM token reported back by Twilio, not the one held in this object.
            AppGlobals.putString2("current_fcm_token_registered", fcmToken);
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
