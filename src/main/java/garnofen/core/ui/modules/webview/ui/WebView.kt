/*
 * Custom FrameLayout that wraps a layout holding a toolbar, an android WebView and a progress bar.
 * bind sets up the toolbar, enables JavaScript and DOM storage, installs the client from
 * setUpWebClient, and then loads the URL. The client shows or hides the progress bar around each
 * page load. It hands links whose host contains whatsapp.com to openBrowser instead of loading
 * them in place.
 */
package garnofen.core.ui.modules.webview.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtGenericWebViewBinding
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.openBrowser

class WebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * CreateMethod.INFLATE makes the delegate inflate CtGenericWebViewBinding for this view
     * instead of binding to views that already exist.
     */
    private val binding: CtGenericWebViewBinding by viewBinding(
        CtGenericWebViewBinding::class.java,
        CreateMethod.INFLATE
    )

    /**
     * The callback is wired only to the toolbar nav button, so with showToolbar false it is never
     * called from here.
     */
    fun bind(
        url: String,
        toolbarTitle: String = "",
        showProgressBar: Boolean = true,
        showToolbar: Boolean = true,
        @DrawableRes navIcon: Int = R.drawable.ct_close_black_24dp,
        callback: () -> Unit,
    ) {

        val toolbar = binding.webViewToolbar
        if (showToolbar) {
            toolbar.isVisible = true
            toolbar.navButton(navIcon) {
                callback()
            }
        } else {
            toolbar.isVisible = false
        }

        // Blank titles such as "  " are skipped, so the toolbar keeps whatever title it had.
        if (toolbarTitle.isNotBlank()) {
            toolbar.title = toolbarTitle
        }

        with(binding.webView) {
            // The client and settings are applied before loadUrl, so the first page already gets
            // JavaScript, DOM storage and progress handling.
            webViewClient = setUpWebClient(showProgressBar)
            with(settings) {
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                domStorageEnabled = true
            }
            loadUrl(url)
        }

    }

    private fun setUpWebClient(showProgressBar: Boolean): WebViewClient {
        return object : WebViewClient() {
            override fun onPageStarted(view: android.webkit.WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // With showProgressBar false, the bar stays hidden at every page start.
                binding.webViewProgressBar.isVisible = showProgressBar
            }

            override fun onPageFinished(view: android.webkit.WebView?, url: String?) {
                super.onPageFinished(view, url)
                // The bar is hidden on every page finish, whatever showProgressBar is.
                binding.webViewProgressBar.isVisible = false
            }

            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(
                view: android.webkit.WebView?, request: WebResourceRequest?
            ): Boolean {
                super.shouldOverrideUrlLoading(view, request)
                val uri = request?.url
                // The check is a substring test on the host, so for example chat.whatsapp.com
                // matches. Returning true stops this WebView from loading the link, and false lets
                // it load in place.
                return if (
                    request != null &&
                    uri?.host?.contains(WHATSAPP_HOST) == true
                ) {
                    view?.context?.openBrowser(request.url.toString())
                    true
                } else {
                    false
                }
            }
        }
    }

    companion object {
        /**
         * This value is matched as a substring against the request host.
         */
        const val WHATSAPP_HOST = "whatsapp.com"
    }
}
