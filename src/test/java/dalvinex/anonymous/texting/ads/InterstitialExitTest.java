/*
 * Checks that back in a ConversationActivity finishes it whether or not an interstitial ad is
 * loaded. It also checks how interstitial_ad_counter moves, depending on ads_count and whether a
 * test ad is available.
 */
package dalvinex.anonymous.texting.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;

import dalvinex.anonymous.texting.AppTestBase;
import dalvinex.anonymous.texting.messages.ConversationActivity;
import dalvinex.anonymous.texting.utils.AppGlobals;

/** Leaving a conversation goes through the interstitial (the ads stand-in) and then closes. */
public class InterstitialExitTest extends AppTestBase {

    @After
    public void noTestAd() {
        // The availability flag is static, so it is reset to keep later cases from getting a test
        // ad.
        InterstitialAd.setTestAdAvailable(false);
    }

    @Test
    public void leavingShowsTheLoadedAdThenCloses() {
        signIn(10);
        // With ads_count 1 and a test ad available, an ad is loaded, and leaving leaves the
        // counter at 0.
        AppGlobals.putInt2("ads_count", 1);
        InterstitialAd.setTestAdAvailable(true);
        ConversationActivity activity = openConversation(TARGET);
        assertNotNull(activity.lifecycleAd.getInterstitialAd());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(0, AppGlobals.getInt2("interstitial_ad_counter"));
    }

    @Test
    public void withoutAnAdOrBeforeItIsDueTheScreenStillCloses() {
        signIn(10);
        // With ads_count 2 and the counter starting at 0, the first exit leaves 1 and the second
        // leaves 2.
        AppGlobals.putInt2("ads_count", 2);
        AppGlobals.putInt2("interstitial_ad_counter", 0);
        ConversationActivity first = openConversation(TARGET);
        first.onBackPressed();
        assertTrue(first.isFinishing());
        assertEquals(1, AppGlobals.getInt2("interstitial_ad_counter"));

        ConversationActivity second = openConversation(TARGET);
        // No test ad is available in this case, so none is loaded, yet back still finishes the
        // screen.
        assertNull(second.lifecycleAd.getInterstitialAd());
        second.onBackPressed();
        assertTrue(second.isFinishing());
        assertEquals(2, AppGlobals.getInt2("interstitial_ad_counter"));
    }
}
