/*
 * Shows a pricing page in a WebView with JavaScript enabled, after setting the toolbar title. The
 * address is a fixed prefix joined with a string resource, a failed load of the page itself hides
 * the WebView, and links open in the same view.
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

import app.base.ToolbarActivity;
import android.util.Log;
import dalvinex.anonymous.texting.R;

public class PricingFragment extends Fragment
{
    public View rootView;
    public WebView webView;
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        Log.d("PricingFragment", "Loading pricing...");
        
        rootView = inflater.inflate(R.layout.fragment_pricing, container, false);
    
        ((ToolbarActivity) getActivity()).getTitleBar().setTitle(getResources().getString(R.string.pricing));
    
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
    
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
            {
                // Errors for subresources such as images or scripts leave the view visible.
                super.onReceivedError(view, request, error);
                // On a load error of the page itself the whole WebView is hidden rather than
                // showing the browser error page.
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
    
        // Only the url_pricing resource varies, appended as the path after the fixed prefix.
        String pricingUrl = "https://sms-portal.example/script25/app/" + getString(R.string.url_pricing);
        webView.loadUrl(pricingUrl);
        
        return rootView;
    }
}
