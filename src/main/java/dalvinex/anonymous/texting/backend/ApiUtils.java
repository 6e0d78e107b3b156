/*
 * Refreshes the current user's credit count: it queries the server with the stored username, saves
 * the parsed count in AppGlobals under "total_credits", and starts a message sync only when
 * credits remain. The request runs asynchronously through enqueue, so the caller returns before
 * anything is stored.
 */
package dalvinex.anonymous.texting.backend;

import auth.ApiCredentials;

import dalvinex.anonymous.texting.utils.AppGlobals;

import app.messaging.MessagingRepository;

import od.a_2;
import od.b_2;

import retrofit2.o_2;

import app.session.CredentialsManager;

public class ApiUtils {

    private static final String PIN = "YOUR_PIN";

    public static void updateUserCredits(){
        // The username from the singleton credentials is cast to String for the query.
        ApiCredentials credentials = CredentialsManager.getInstance().getCredentials();
        APIClient.api().getUserCredits((String) credentials.username).enqueue(new b_2<String>() {

            @Override
            public void onFailure(a_2<String> call, Throwable t) {
                // A failed request is only printed, and the previously stored count stays as it
                // was.
                t.printStackTrace();
            }

            @Override
            public void onResponse(a_2<String> call, o_2<String> response) {

                // Nothing is stored unless response.a() holds.
                if (response.a()) {
                    try {
                        // The text in response.b is parsed strictly. For example, "12" stores 12
                        // and syncs, "0" stores 0 without syncing, and " 12" or "abc" throws
                        // NumberFormatException, which is reported while nothing is stored.
                        int total_credits = Integer.parseInt(response.b);
                        AppGlobals.putInt2("total_credits", total_credits);
                        // Message sync runs only when at least one credit remains.
                        if (total_credits <= 0)
                            return;
                        new MessagingRepository().syncMessages();
                    } catch (NumberFormatException e) {
                        androidx.appcompat.widget.ErrorReporter.report(e);
                    }
                }
            }
        });

    }
}
