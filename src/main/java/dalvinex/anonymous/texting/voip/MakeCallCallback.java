/*
 * Places an outgoing call once an access token arrives, connecting through Twilio Voice with
 * number, to and user parameters. The active call and its listener are stored on the CallService.
 * A token failure hangs the service up. Both callbacks do nothing when the service has no token
 * request or it was cancelled, so a late result cannot start or end a call that is already gone.
 */
package dalvinex.anonymous.texting.voip;

import android.util.Log;

import com.twilio.voice.ConnectOptions;
import com.twilio.voice.Voice;

import java.util.HashMap;

import app.session.CredentialsManager;
import callui.GuardedCallListener;
import auth.ApiCredentials;

public class MakeCallCallback implements CallUtils.AccessTokenListener {
    public final CallService service;
    public final String number;
    public final String to;
    public MakeCallCallback(CallService service, String number, String to) {
        this.service = service;
        this.number = number;
        this.to = to;
    }
    
    @Override
    public void onTokenReceived(String accessToken) {
        if (service.tokenRequest == null
                || (service.tokenRequest != null && service.tokenRequest.isCanceled())) {
            return;
        }
        Log.d("CallService", "doMakeCall()");
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        HashMap<String, String> params = new HashMap<>();
        params.put("number", number);
        params.put("to", to);
        // The user parameter is the first part of the stored credentials.
        params.put("user", credentials.first);
        // The connect listener is assigned inline, so the service keeps a reference to it beside
        // the active call.
        service.activeCall = Voice.connect(service,
                new ConnectOptions.Builder(accessToken).params(params).build(),
                service.connectListener = new GuardedCallListener(service));
    }

    @Override
    public void onError(Throwable throwable) {
        if (service.tokenRequest == null
                || (service.tokenRequest != null && service.tokenRequest.isCanceled())) {
            return;
        }

        Log.d("CallService", "Error when retrieve access token", throwable);
        service.hangUp();
    }
}
