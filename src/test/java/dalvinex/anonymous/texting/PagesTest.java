/*
 * Checks the web pages the app shows: privacy policy, terms and refund policy each load the URL
 * held in their string resource. The terms page stays visible when a sub-resource fails, and the
 * privacy check loads only once connectivity returns. The drawer header's info button starts
 * closing the drawer. Before each case, a user with 10 credits is stored and MainActivity is set
 * up. assertLoads compares the WebView's last loaded URL with the resource text.
 */
package dalvinex.anonymous.texting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import app.numbers.PrivacyPolicyFragment;
import app.numbers.RefundPolicyFragment;
import app.numbers.TermsFragment;
import dalvinex.anonymous.texting.activity.RefundPolicyActivity;
import dalvinex.anonymous.texting.fragments.BuyCredits;

public class PagesTest extends AppTestBase {
    /**
     * Rebuilt before each case, so no drawer or fragment state carries over.
     */
    private MainActivity main;

    @Before
    public void start() {
        signIn(10);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static void assertLoads(WebView webView, int urlRes) {
        // The shadow records the last URL passed to the WebView, or null if none was loaded.
        assertEquals(webView.getContext().getString(urlRes), Shadows.shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void privacyPolicyAndTermsOpen() {
        PrivacyPolicyFragment privacy = showFromDrawer(main, R.id.nav_privacy_policy, PrivacyPolicyFragment.class);
        assertLoads(privacy.webView, R.string.url_privacy_policy);
        assertEquals(main.getString(R.string.privacy_policy), main.getSupportActionBar().getTitle());
        TermsFragment terms = showFromDrawer(main, R.id.nav_term_of_use, TermsFragment.class);
        assertLoads(terms.webView, R.string.url_tos);
        assertEquals(main.getString(R.string.terms_of_use), main.getSupportActionBar().getTitle());
    }

    @Test
    public void termsStayShownWhenAnIconFailsToLoad() {
        TermsFragment terms = showFromDrawer(main, R.id.nav_term_of_use, TermsFragment.class);
        // A request that is not for the main frame, as an icon's would be; it is passed to the
        // client's onReceivedError with a null error.
        WebResourceRequest icon = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("https://website.example/favicon.ico"); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
        Shadows.shadowOf(terms.webView).getWebViewClient().onReceivedError(terms.webView, icon, null);
        // The test expects a failed sub-resource request to leave the page shown.
        assertEquals(View.VISIBLE, terms.webView.getVisibility());
    }

    @Test
    public void privacyCheckLoadsThePolicyOnlineAndWhenConnectivityReturns() {
        ConnectivityManager connectivity = main.getSystemService(ConnectivityManager.class);
        // Kept so connectivity can be restored after the offline step.
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        assertLoads(Robolectric.buildActivity(CheckPrivacyPolicy.class).setup().get().webView, R.string.url_privacy_policy);
        // Null active network info makes the device look offline to the activity built next, which
        // must load nothing.
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(null);
        CheckPrivacyPolicy offline = Robolectric.buildActivity(CheckPrivacyPolicy.class).setup().get();
        assertNull(Shadows.shadowOf(offline.webView).getLastLoadedUrl());
        Shadows.shadowOf(connectivity).setActiveNetworkInfo(online);
        // onConnected is called directly after the network is restored; the page must load then.
        offline.onConnected();
        assertLoads(offline.webView, R.string.url_privacy_policy);
    }

    @Test
    public void refundPolicyOpensFromBuyCredits() {
        // Buy credits starts an activity rather than swapping a fragment, and that started intent
        // is used to build BuyCredits.
        main.selectNavigationItem(R.id.nav_buy_credit);
        Intent buy = Shadows.shadowOf(main).getNextStartedActivity();
        BuyCredits buyCredits = Robolectric.buildActivity(BuyCredits.class, buy).setup().get();
        buyCredits.findViewById(R.id.link_refund_policy).performClick();
        Intent refund = Shadows.shadowOf(buyCredits).getNextStartedActivity();
        assertEquals(RefundPolicyActivity.class.getName(), refund.getComponent().getClassName());
        RefundPolicyActivity activity = Robolectric.buildActivity(RefundPolicyActivity.class, refund).setup().get();
        // The refund page is a fragment placed in the activity's fragment_container; the cast
        // fails if something else is there.
        RefundPolicyFragment page = (RefundPolicyFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertNotNull(page);
        assertLoads(page.webView, R.string.url_refund);
    }

    @Test
    public void infoButtonClosesDrawer() {
        // No browser is installed here: the code opens the homepage only when one resolves it.
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) { }
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        List<Integer> states = new ArrayList<>();
        // The listener is added after the drawer opened without animation, so only state changes
        // caused by the click are recorded.
        main.drawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int state) {
                states.add(state);
            }
        });
        main.navigationView.getHeaderView(0).findViewById(R.id.nav_btn_info).performClick();
        // The close animation runs on drawn frames, which Robolectric does not draw: it has started.
        assertEquals(List.of(DrawerLayout.STATE_SETTLING), states);
        assertNull(Shadows.shadowOf(main).getNextStartedActivity());
    }
}
