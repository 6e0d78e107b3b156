/*
 * Static helpers for voice calls: building a display label for a call-log entry, and fetching a
 * voice access token asynchronously with the result passed to an AccessTokenListener. It also
 * declares that listener and the empty CallErrorListener marker, which CallErrorDialog implements.
 * The request returned by fetchAccessToken lets callers cancel it, and the token callbacks check
 * that cancellation.
 */
package dalvinex.anonymous.texting.voip;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import dalvinex.anonymous.texting.R;
import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.backend.ErrorHandlingCallback;
import dalvinex.anonymous.texting.backend.response.BaseApiResponse;
import dalvinex.anonymous.texting.backend.response.TokenResponse;
import dalvinex.anonymous.texting.db.ChatModel;

import retrofit2.Response;

import app.concurrent.TimeUtils;
import app.session.CredentialsManager;
import auth.ApiCredentials;
import retrofit2.Call;

public class CallUtils {
    /**
     * The message text holds the call duration as a number. It is formatted into parentheses after
     * the direction label, for example an outgoing entry with "125" gives the outgoing label
     * followed by the formatted 125.
     */
    public static String getCallLabel(Context context, ChatModel message) {
        String timeText = "";
        if (!TextUtils.isEmpty(message.getText_message())) {
            long time = 0;
            try {
                // Text that is not a number leaves the duration at 0 rather than failing.
                time = Long.parseLong(message.getText_message());
            } catch (Throwable e) {
            }
            timeText = TimeUtils.formatDuration(time);
        }

        // Any direction other than "outgoing", including null, is labelled as incoming.
        String label = "outgoing".equals(message.getDirection()) ?
                context.getString(R.string.outgoing_call)
                : context.getString(R.string.incoming_call);

        // The suffix is added only when formatting produced text.
        if (!TextUtils.isEmpty(timeText)) {
            label = label + " (" + timeText + ")";
        }
        return label;
    }

    /**
     * Sends the stored credential pair and returns the enqueued request so the caller can cancel
     * it. Network and server failures both go to onError, and a cancelled request calls neither
     * listener method.
     */
    public static Call<BaseApiResponse<TokenResponse>> fetchAccessToken(AccessTokenListener listener) {
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        Call<BaseApiResponse<TokenResponse>> tokenRequest = APIClient.api().getAccessToken(
                credentials.first,
                credentials.second);
        tokenRequest.enqueue(new ErrorHandlingCallback<BaseApiResponse<TokenResponse>>() {
            @Override
            public void onNetworkError(Call<BaseApiResponse<TokenResponse>> call, Throwable t) {
                listener.onError(t);
            }

            @Override
            public void onServerError(Call<BaseApiResponse<TokenResponse>> call, Throwable t) {
                listener.onError(t);
            }

            @Override
            public void onSuccess(Call<BaseApiResponse<TokenResponse>> call, Response<BaseApiResponse<TokenResponse>> response) {
                // Success needs a non-null body flagged as successful; otherwise the body's error,
                // or null when there is no body, goes into the exception text.
                if (response.body() != null && response.body().isSuccess()) {
                    String token = response.body().getData().getToken();
                    Log.d(TAG, "Access token received");
                    listener.onTokenReceived(token);
                } else {
                    listener.onError(new Exception("Access token error: " + (response.body() != null ? response.body().getError() : null)));
                }
            }

            @Override
            public void onCanceled(Call<BaseApiResponse<TokenResponse>> call) {
                Log.d(TAG, "AccessToken call is canceled");
            }
        });

        return tokenRequest;
    }

    /**
     * Log tag shared by the other classes in this package.
     */
    static final String TAG = "h";
    public static final int DEFAULT_INDEX = 0;

    public interface AccessTokenListener {
        /**
         * access token received
         */
        void onTokenReceived(String accessToken);

        /**
         * access token could not be retrieved
         */
        void onError(Throwable throwable);
    }

    public interface CallErrorListener {
    }
}
