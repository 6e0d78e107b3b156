package dalvinex.anonymous.texting.ads

import q5.a_2
import q5.j_2
import ui.ConversationActivityListener

class AdDismissCallback(val ad: LifecycleInterstitialAd) :
    j_2() {
    /**
     * Both dismissal and show failure finish the host activity. Nothing happens when no host is
     * set.
     */
    override fun a() {
        val host = ad.host
        if (host != null) {
            (host as ConversationActivityListener).activity.finish()
        }
    }

    override fun b(error: a_2) {
        val host = ad.host
        if (host != null) {
            (host as ConversationActivityListener).activity.finish()
        }
    }
}
