/*
 * Shows the privacy policy page in a WebView with JavaScript enabled and sets the toolbar title.
 * The full address comes from the url_privacy_policy resource, a failed load of the page itself
 * hides the WebView, and every link stays in the same view.
 */
package app.numbers;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.base.ToolbarActivity;
import android.util.Log;
import dalvinex.anonymous.texting.R;

public class PrivacyPolicyFragment extends Fragment
{
    public View rootView;
    public WebView webView;
    
    /**
     * The lint suppression covers the JavaScript setting below.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        Log.d("PrivacyPolicyFragment", "Loading ... please wait.");
        
        rootView = inflater.inflate(R.layout.privacy_policy, container, false);
    
        ((ToolbarActivity) getActivity()).getTitleBar().setTitle(getResources().getString(R.string.privacy_policy));
    
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
    
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                // Errors for subresources such as images or scripts leave the view visible.
                super.onReceivedError(view, request, error);
                // On a load error of the page itself the WebView is hidden rather than showing an
                // error page.
                if (request.isForMainFrame())
                    view.setVisibility(View.GONE);
            }
    
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // keep every link inside this WebView
                return false;
            }
        });
    
        // Unlike the pricing page, the resource holds the whole address with no prefix added.
        String privacyPolicyUrl = getString(R.string.url_privacy_policy);
        webView.loadUrl(privacyPolicyUrl);
        
        return rootView;
    }
}
