/*
 * Shows the privacy policy page in a WebView and finishes the main screen if it is open. If a
 * connection is present at creation, the page loads at once. Otherwise it loads on the first
 * onConnected callback, and pageLoaded stops a second load.
 */
package dalvinex.anonymous.texting;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.base.BaseActivity;

public class CheckPrivacyPolicy extends BaseActivity {
    public static CheckPrivacyPolicy instance;
    public WebView webView;
    /**
     * Set once a load has been started, so onConnected does not reload a page that is already
     * showing.
     */
    public boolean pageLoaded = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Finishes the main screen through its static reference; after this the main screen is no
        // longer open behind the policy page.
        if (MainActivity.instance != null) {
            MainActivity.instance.finish();
        }
        instance = this;
        // The privacy policy resource string is the page's full address.
        String url = getString(R.string.url_privacy_policy);
        setContentView(R.layout.privacy_policy);
        Toast.makeText(instance, "Loading...please, wait...", Toast.LENGTH_SHORT).show();
        webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @SuppressWarnings("deprecation")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView follow links itself, so linked pages stay
                // inside this screen.
                return false;
            }
        });
        if (isConnected()) {
            webView.loadUrl(url);
            pageLoaded = true;
        }
    }

    @Override
    public void onConnected() {
        if (!pageLoaded) {
            webView.loadUrl(getString(R.string.url_privacy_policy));
            pageLoaded = true;
        }
    }

    @Override
    public void onDisconnected() {
    }
}
