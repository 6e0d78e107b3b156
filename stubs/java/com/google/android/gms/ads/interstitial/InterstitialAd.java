/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): the real SDK
 * needs Play services and the ad network, which are not available here. Only the members the app
 * calls exist. A load answers with no ad (onAdFailedToLoad), unless a test has set one with
 * InterstitialAd.setTestAdAvailable(true); that ad shows and is dismissed at once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    /** Set by a test: the next loads deliver an ad instead of "no fill". */
    private static boolean testAdAvailable;

    private FullScreenContentCallback fullScreenContentCallback;

    public static void setTestAdAvailable(boolean available) {
        testAdAvailable = available;
    }

    /** Answers on the main thread, as the real SDK does. */
    public static void load(Context context, final String adUnitId, AdRequest adRequest,
                            final InterstitialAdLoadCallback loadCallback) {
        final boolean available = testAdAvailable;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (available) {
                    loadCallback.onAdLoaded(new InterstitialAd());
                } else {
                    loadCallback.onAdFailedToLoad(new LoadAdError());
                }
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** The ad is shown and dismissed at once. */
    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        if (callback != null) {
            // Called inside show(); the real SDK calls it only when the user closes the ad.
            callback.onAdDismissedFullScreenContent();
        }
    }
}
