/*
 * Loads an interstitial ad when the observed lifecycle reaches onCreate, using the ad unit id read
 * from the given string resource. A loaded ad is kept in interstitialAd with an AdDismissCallback
 * attached, and a failed load leaves it null, so callers must check for null before showing it.
 */
package dalvinex.anonymous.texting.ads

import android.app.Activity
import android.util.Log
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

class LifecycleInterstitialAd(val activity: Activity, val adUnitIdResId: Int) :
    DefaultLifecycleObserver {
    /**
     * Read by AdDismissCallback to find the screen to close once the ad goes away.
     */
    var host: ActivityHost? = null

    var interstitialAd: InterstitialAd? = null

    override fun onCreate(owner: LifecycleOwner) {
        Log.d(LifecycleInterstitialAd::class.java.simpleName, "Initialize lifecycle interstitial...")
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(activity, activity.getString(adUnitIdResId), adRequest, object :
            InterstitialAdLoadCallback() {
            override fun onAdLoaded(interstitialAd: InterstitialAd) {
                this@LifecycleInterstitialAd.interstitialAd = interstitialAd
                interstitialAd.setFullScreenContentCallback(AdDismissCallback(this@LifecycleInterstitialAd))
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                interstitialAd = null
            }
        })
    }

    /**
     * Has no members; it only types the objects that may be stored in host.
     */
    interface ActivityHost
}
