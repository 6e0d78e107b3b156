/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads): the real SDK
 * needs Play services and the ad network, which are not available here. Only the members the app
 * calls exist. A load answers with no ad (onAdFailedToLoad), unless a test has set one with
 * InterstitialAd.setTestAdAvailable(true); that ad shows and is dismissed at once.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
