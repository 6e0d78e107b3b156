/*
 * Shows the terms of use in a WebView loaded from the url_tos string resource, with JavaScript
 * enabled and the toolbar titled to match. The host must be a ToolbarActivity for the title cast
 * to succeed.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import dalvinex.anonymous.texting.R;
import android.util.Log;
import app.base.ToolbarActivity;

public class TermsFragment extends Fragment {

    public WebView webView;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater layoutInflater,
                             ViewGroup container,
                             Bundle savedBundle) {
        Log.d("TermsFragment", "Loading terms of services...");
        rootView = layoutInflater.inflate(R.layout.fragment_terms_of_use,
                container, false);
        ((ToolbarActivity) getActivity()).getSupportActionBar()
                .setTitle(getResources().getString(R.string.terms_of_use));
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false keeps every link inside this WebView instead of handing it to
                // another app.
                return false;
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Errors for sub-resources such as images leave the view visible.
                super.onReceivedError(view, request, error);
                // On a load error of the page itself the WebView is hidden rather than showing an
                // error page.
                if (request.isForMainFrame())
                    view.setVisibility(View.GONE);
            }
        });

        String tosUrl = getString(R.string.url_tos);
        // The page loads asynchronously, and the view is returned before loading finishes.
        webView.loadUrl(tosUrl);
        return rootView;
    }
}
