/*
 * Registers a refreshed push token in two independent ways. The first is a POST to the app backend
 * that carries the token and the stored credentials as query parameters. The second is a Twilio
 * push binding, which is skipped when the same token is already recorded as registered.
 * registerToken runs both after rejecting a blank token. The backend request is prepared
 * synchronously and then run on a new thread, and the listeners attached here only log a 200
 * response. showErrorSnackbar is a separate helper that shows a long snackbar with red message
 * text.
 */
package app.concurrent;

import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

import dalvinex.anonymous.texting.backend.APIClient;
import dalvinex.anonymous.texting.utils.AppGlobals;
import dalvinex.anonymous.texting.voip.CallUtils;
import dalvinex.anonymous.texting.voip.RegisterCallback;

import app.http.HttpRequest;
import app.http.RequestRunnable;
import auth.ApiCredentials;
import app.session.CredentialsManager;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class PushTokenRegistrar {


    public static void showErrorSnackbar(View view, String message) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        int color = AppGlobals.appContext.getResources().getColor(android.R.color.holo_red_light); // or any other red shade
        ViewGroup snackbarView = (ViewGroup) snackbar.getView();
        ((SnackbarContentLayout) snackbarView.getChildAt(0)).getMessageView().setTextColor(color);
        snackbar.show();
    }


    public static void registerToken(final String refreshedToken, String oldToken) {
        // refreshedToken must be non-null, since trim() is called on it, and a blank token stops
        // both registrations.
        if (refreshedToken.trim().isEmpty()) {
            Log.i("TAg", "Stopped ==========>");
            return;
        }

        // The backend step only starts a thread, so the Twilio step below does not wait for its
        // response.
        sendTokenToBackEnd(refreshedToken, oldToken);
        sendFcmToken(refreshedToken);
    }

    private static void sendTokenToBackEnd(final String token, String oldToken) {

        HttpRequest request = new HttpRequest(AppGlobals.appContext);

        HttpRequest.OnStateChangeListener complete = new HttpRequest.OnStateChangeListener() {
            @Override
            public void onStateChanged(@NonNull HttpRequest completedRequest, int state) {
                switch (state) {
                    // Only DONE is handled, and any other state passes through the switch with no
                    // effect.
                    case HttpRequest.DONE:

                        Log.i("TAG", "url " + completedRequest.responseBody);
                        if (completedRequest.statusCode == 200) {
                            Log.e("TAG", completedRequest.responseBody + "  Token Response is here");

                            System.out.println("Token sent....OK OK OK");

                        }

                        break;

                }
            }
        };

        request.stateListeners.add(complete);
        HttpRequest.OnFailureListener failure = new HttpRequest.OnFailureListener() {
            @Override
            public void onFailure(@NonNull HttpRequest failedRequest, int failType, short statusCode, Exception exception) {

            }
        };
        request.failureListeners.add(failure);
        Log.i("TAG", "sending token  " + token + " ======>..");
        // Credentials are read at send time, and their first and second parts become the user and
        // pass parameters.
        ApiCredentials credential = CredentialsManager.getInstance().getCredentials();
        // Each value is Uri-encoded so that characters such as & or = cannot break the query
        // string.
        String url = String.format(APIClient.url("https://api.service.example/script25/app/registertoken.php") + "?token=%s&app=atext&user=%s&pass=%s", Uri.encode(token), Uri.encode(credential.first), Uri.encode(credential.second));
        if (oldToken != null && !oldToken.trim().isEmpty())
            url = url + "&oldToken=" + Uri.encode(oldToken);
        // Log only the endpoint so the credentials in the query stay out of the log
        Log.i("TAg", "url " + url.split("\\?")[0]);
        request.url = url;
        try {
            //construct URL object and set request type to POST

            request.connection = (HttpURLConnection) new URL(request.url).openConnection();
            // openConnection does not connect yet, which is why the method can still be set here.
            request.connection.setRequestMethod("POST");

        } catch (IOException e) {

            // Failure codes are 1 for a malformed URL, 2 for a rejected request method and 0 for
            // any other I/O error.
            if (e instanceof MalformedURLException) {

                request.fail((short) 1, e);

            } else if (e instanceof ProtocolException) {

                request.fail((short) 2, e);

            } else {

                request.fail((short) 0, e);

            }

            Log.e("BaseHttpRequest", e.getMessage(), e);

        }

        // Any progress above -1 ends setup here, which keeps the next line from running when the
        // try block did not open a connection.
        if (request.progress > -1) {
            return;

        }

        // Set before the thread starts, because request properties cannot change once the
        // connection is opened.
        request.connection.setRequestProperty("Content-Type", "application/json");


        new Thread(new RequestRunnable(request, null)).start();
    }

    private static void sendFcmToken(String refreshedToken) {
        Log.d("h", "call RegisterToken: " + refreshedToken);
        // If FCM token is already registered to Twilio,
        // no need to make a duplicate binding request.
        final String lastFcmToken = AppGlobals.getString2("current_fcm_token_registered");
        // Compares against the token last saved under current_fcm_token_registered, so an
        // unchanged token makes no new binding request.
        if (refreshedToken.equals(lastFcmToken)) {
            Log.d("h", "FCM token is already registered to twilio.");
            return;
        }

        // Call Twilio to update our push bindings
        CallUtils.fetchAccessToken(new RegisterCallback(refreshedToken));
    }
}
