/*
 * Shows a consent page, loaded from a string-resource URL, in a WebView inside a dialog that
 * neither back press nor outside taps can close, so the user must press accept or cancel.
 * ConsentWebViewClient shows the progress bar from page start to page finish. It swaps the page
 * for an error message when the main page fails to load. Both buttons use ConfirmClickListener,
 * told apart by the code 0 or 1.
 */
package app.dialogs

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import dalvinex.anonymous.texting.R

class ConsentDialog : DialogFragment()
{
	interface ConsentListener
	{
		fun onConsentResult(accepted:Boolean)
	}

	class ConsentWebViewClient(
		private val progressBar: ProgressBar,
		private val webView: WebView,
		private val errorText: TextView,
		private val consentDialog: ConsentDialog) : WebViewClient()
	{
		override fun onPageFinished(view:WebView, url:String?)
		{
			super.onPageFinished(view, url)
			progressBar.visibility = View.GONE
		}

		override fun onPageStarted(view:WebView, url:String?, favicon:Bitmap?)
		{
			super.onPageStarted(view, url, favicon)
			progressBar.visibility = View.VISIBLE
		}

		/**
		 * A load error of the page itself hides the page and progress bar and shows the error text instead.
		 */
		override fun onReceivedError(view:WebView, request:WebResourceRequest, error:WebResourceError)
		{
			// Failed subresources such as images or scripts return here, so the page stays
			// visible.
			if (!request.isForMainFrame) return
			webView.visibility = View.GONE
			progressBar.visibility = View.GONE
			errorText.visibility = View.VISIBLE
			errorText.text =  consentDialog.getString(R.string.consent_load_error)
		}
	}

	@JvmField
	var consentListener: ConsentListener? = null

	override fun onCreate(savedInstanceState:Bundle?)
	{
		super.onCreate(savedInstanceState)
		// DialogFragment applies its own cancelable flag to the dialog it shows, so the builder's
		// setCancelable(false) alone would not hold.
		isCancelable = false
	}

	override fun onCreateDialog(savedInstanceState:Bundle?):Dialog
	{
		val builder = AlertDialog.Builder(context)

		val view = layoutInflater
			.inflate(R.layout.dialog_webview, null, false)

		val webView = view.findViewById<WebView>(R.id.webView)!!
		val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)!!
		val errorText = view.findViewById<TextView>(R.id.error_text)!!

		webView.settings.javaScriptEnabled = true
		webView.loadUrl(getString(R.string.url_recording_consent))
		webView.clearCache(true)
		webView.webViewClient = ConsentWebViewClient(progressBar, webView, errorText, this)

		builder.setView(view)
		builder.setCancelable(false)
		// 0 handles the accept button, 1 the cancel button
		builder.setPositiveButton(getString(R.string.accept), ConfirmClickListener(this, 0))
		builder.setNeutralButton(R.string.cancel, ConfirmClickListener(this, 1))

		return builder.create()
	}

	companion object
	{
		const val DEFAULT_FLAGS = 0
	}

}
