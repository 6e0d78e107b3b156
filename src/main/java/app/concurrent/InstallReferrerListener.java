/*
 * Handles the result of connecting to the install referrer service. On OK it records that the
 * referrer was checked, keeps a referral code taken from a "refCode=" referrer string, and ends
 * the connection. When the feature is unsupported it only records the check.
 */
package app.concurrent;

import android.os.RemoteException;
import android.text.TextUtils;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

import dalvinex.anonymous.texting.utils.AppGlobals;

public class InstallReferrerListener implements InstallReferrerStateListener {

    public final InstallReferrerClient client;

    /**
     * appGlobals is not used here; state is written through static AppGlobals methods instead.
     */
    public InstallReferrerListener(AppGlobals appGlobals, InstallReferrerClient referrerClient) {
        this.client = referrerClient;
    }

    // callback on install referrer event
    @Override
    public void onInstallReferrerSetupFinished(int responseCode) {
        // Any response code other than OK and FEATURE_NOT_SUPPORTED matches no case, so nothing is
        // recorded and checkedForReferrer is not set.
        switch (responseCode) {
            case InstallReferrerClient.InstallReferrerResponse.OK:
                AppGlobals.putBoolean2("checkedForReferrer", true);
                String referrerCode = null;
                try {
                    // read the install referrer string
                    referrerCode = client.getInstallReferrer().getInstallReferrer();

                    // keep the referral code without its prefix
                    if (!TextUtils.isEmpty(referrerCode) && referrerCode.startsWith("refCode=")) {
                        // replace removes every occurrence of the prefix, so "refCode=ABC" is
                        // stored as "ABC". A referrer without the prefix stores nothing.
                        AppGlobals.putString2("referrerCode", referrerCode.replace("refCode=", ""));
                    }
                } catch (RemoteException e) {
                    // A RemoteException only prints its stack trace; the connection is still ended
                    // below, and checkedForReferrer is already true.
                    e.printStackTrace();
                }

                // break up the connection with the service
                client.endConnection();

                break;
            case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                // the referrer cannot be read; only mark it as checked
                AppGlobals.putBoolean2("checkedForReferrer", true);
                break;
        }

    }

    /**
     * Nothing happens on disconnect, so no reconnection is attempted.
     */
    @Override
    public void onInstallReferrerServiceDisconnected() {
    }
}
