/*
 * Closes the conversation screen when the interstitial held by ad is dismissed or fails to show,
 * so both outcomes lead to the same exit.
 */
package dalvinex.anonymous.texting.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import app.messages.drawables.ConversationActivityListener

/**
 * When host is set it must be a ConversationActivityListener for the cast to succeed; while it is
 * null, both callbacks do nothing.
 */
class AdDismissCallback(val ad: LifecycleInterstitialAd) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        val host = ad.host
        if (host != null) {
            (host as ConversationActivityListener).activity.finish()
        }
    }

    override fun onAdFailedToShowFullScreenContent(error: AdError) {
        val host = ad.host
        if (host != null) {
            (host as ConversationActivityListener).activity.finish()
        }
    }
}
