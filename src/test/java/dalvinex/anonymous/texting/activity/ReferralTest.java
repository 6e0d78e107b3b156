/*
 * Checks the install-referrer flow. A referrer string "refCode=R" plus a friend's id is stored as
 * referrerCode in AppGlobals, and starting MainActivity claims it, leaving the stored code empty
 * and crediting both accounts. Without a referrer service only checkedForReferrer is set.
 */
package dalvinex.anonymous.texting.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.concurrent.InstallReferrerListener;
import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.MainActivity;
import dalvinex.anonymous.texting.utils.AppGlobals;

public class ReferralTest extends AppTestBase {
    /** The Play referrer service, answering with this referrer string. */
    private static InstallReferrerClient referrerService(String referrer) {
        // An InstallReferrerClient that is always ready and whose connection calls do nothing.
        // getInstallReferrer wraps the given string under the install_referrer key.
        return new InstallReferrerClient() {
            public boolean isReady() { return true; }
            public void startConnection(InstallReferrerStateListener listener) { }
            public void endConnection() { }
            public ReferrerDetails getInstallReferrer() {
                Bundle bundle = new Bundle();
                bundle.putString("install_referrer", referrer);
                return new ReferrerDetails(bundle);
            }
        };
    }

    @Test
    public void referrerCodeIsClaimedOnce() {
        String friend = backend.createAccount(false, 0);
        String user = signIn(5);
        InstallReferrerClient client = referrerService("refCode=R" + friend);
        // Reporting OK directly skips startConnection; the listener then reads the referrer from
        // the client.
        new InstallReferrerListener((AppGlobals) AppGlobals.appContext, client).onInstallReferrerSetupFinished(InstallReferrerClient.InstallReferrerResponse.OK);
        assertEquals("R" + friend, AppGlobals.getString2("referrerCode"));

        // The conversation list claims the stored code when it starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        // An empty stored code marks the claim as done.
        waitFor(() -> AppGlobals.getString2("referrerCode").isEmpty());
        // Each side gains 10 credits: the user goes from 5 to 15 and the friend from 0 to 10.
        assertEquals(15, backend.credits(user));
        assertEquals(10, backend.credits(friend));
    }

    @Test
    public void noReferrerServiceNothingStored() {
        // Robolectric has no Play referrer service: the client answers FEATURE_NOT_SUPPORTED at
        // the app's start, which only marks the referrer as checked.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The flag is set even though nothing is stored, and referrerCode reads as empty.
        assertTrue(AppGlobals.getBoolean2("checkedForReferrer"));
        assertEquals("", AppGlobals.getString2("referrerCode"));
    }
}
