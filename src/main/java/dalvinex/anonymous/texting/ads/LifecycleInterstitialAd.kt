package dalvinex.anonymous.texting.ads

import android.app.Activity
import android.util.Log
import androidx.lifecycle.c_2
import androidx.lifecycle.n_2
import a6.a_2
import a6.b_2
import q5.e_2
import q5.k_2

/**
 * Loads an interstitial when the lifecycle owner reports its event. A dismissal then finishes the
 * host's activity through AdDismissCallback.
 */
class LifecycleInterstitialAd(val activity: Activity, val titleResId: Int) :
    c_2 {
    var host: ActivityHost? = null

    var interstitialAd: a_2? = null

    override fun f(owner: n_2) {
        Log.d(LifecycleInterstitialAd::class.java.simpleName, "Initialize lifecycle interstitial...")
        val builder = e_2.a_2()
        val adRequest = e_2(builder)
        a_2.b(activity, activity.getString(titleResId), adRequest, object :
            b_2() {
            override fun b(interstitialAd: a_2) {
                this@LifecycleInterstitialAd.interstitialAd = interstitialAd
                this@LifecycleInterstitialAd.interstitialAd!!.c(AdDismissCallback(this@LifecycleInterstitialAd))
            }

            // When loading fails the stored ad is cleared, so no stale ad remains.
            override fun a(loadAdError: k_2) {
                interstitialAd = null
            }
        })
    }

    interface ActivityHost
}
