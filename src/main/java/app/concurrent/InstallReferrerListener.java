package app.concurrent;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;

import dalvinex.anonymous.texting.utils.AppGlobals;

public class InstallReferrerListener implements e2.c_2 {

    public final e2.a_2 client;

    public InstallReferrerListener(AppGlobals appGlobals, e2.a_2 referrerClient) {
        this.client = referrerClient;
    }

    // callback on install referrer event
    @Override
    public void a(int responseCode) {
        // Only codes 0 and 2 mark the referrer as checked; any other code leaves it unmarked.
        switch (responseCode) {
            case 0:
                // Marked before reading, so it stays set even if reading throws a RemoteException.
                AppGlobals.putBoolean("checkedForReferrer", true);
                String referrerCode = null;
                try {
                    // read the install referrer string
                    referrerCode = ((Bundle) client.a().v).getString("install_referrer");

                    // keep the referral code without its prefix
                    if (!TextUtils.isEmpty(referrerCode) && referrerCode.startsWith("refCode=")) {
                        // Codes without the prefix are not stored; replace strips every
                        // occurrence, so "refCode=AB12" stores "AB12".
                        AppGlobals.putString("referrerCode", referrerCode.replace("refCode=", ""));
                    }

                    // break up the connection with the service
                    e2.b_2 clientImpl = (e2.b_2) client;
                    clientImpl.a = 3;
                    // Unbinds only while a connection is held, then clears it so a later call does
                    // not unbind twice.
                    if (clientImpl.d != null) {
                        a0.c_2.c("InstallReferrerClient", "Unbinding from service.");
                        clientImpl.b.unbindService(clientImpl.d);
                        clientImpl.d = null;
                    }
                    clientImpl.c = null;
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;
            case 2:
                // the referrer cannot be read; only mark it as checked
                AppGlobals.putBoolean("checkedForReferrer", true);
                break;
        }

    }
}
