/*
 * Shows the refund policy page in a WebView with JavaScript enabled, sets the toolbar title and
 * loads the address held whole in the url_refund resource. Only link handling is customized,
 * keeping every link in the same view; there is no error hook, so a failed load shows the
 * WebView's own error page.
 */
package app.numbers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.base.ToolbarActivity;
import android.util.Log;
import dalvinex.anonymous.texting.R;

public class RefundPolicyFragment extends Fragment
{
    public View rootView;
    public WebView webView;
    
    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        Log.d("RefundPolicyFragment", "Loading terms of services...");
        rootView = inflater.inflate(R.layout.fragment_refund_policy, container, false);
        
        ((ToolbarActivity) getActivity()).getTitleBar().setTitle(getResources().getString(R.string.refund_policy));
        
        webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // keep every link inside this WebView
                return false;
            }
        });
        
        // The resource holds the whole address; nothing is prefixed.
        String refundUrl = getString(R.string.url_refund);
        webView.loadUrl(refundUrl);
     
        return rootView;
    }
}
