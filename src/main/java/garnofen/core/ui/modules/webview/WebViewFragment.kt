/*
 * Shows a web page in a fragment by packing the URL, title, nav icon and visibility flags into the
 * arguments in newInstance, then reading them back in initView and passing them to the injected
 * WebView's bind. onCreateView must run first, because it builds the Dagger component from the
 * host activity's appComponent and injects the view that becomes the fragment's root. The toolbar
 * nav button and the system back press both end in closeFragment.
 */
package garnofen.core.ui.modules.webview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.webview.di.DaggerWebViewComponent
import garnofen.core.ui.modules.webview.di.WebViewModule
import garnofen.core.ui.modules.webview.ui.WebView
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.onBackPressedHandler
import javax.inject.Inject

class WebViewFragment() : Fragment() {

    /**
     * Set only by inject in onCreateView, so touching it before then throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var view: WebView

    companion object {
        /**
         * These keys are the only link between newInstance and initView; if one side is renamed,
         * the lookup silently falls back to the defaults in initView.
         */
        private const val WEBVIEW_TOOLBAR_TITLE = "webview_title"
        private const val WEBVIEW_URL = "webview_url"
        private const val WEBVIEW_TOOLBAR_NAV_ICON = "webview_toolbar_nav_icon"
        private const val WEBVIEW_SHOW_PROGRESSBAR = "webview_progress_bar"
        private const val WEBVIEW_SHOW_TOOLBAR = "webview_toolbar"

        /**
         * An empty toolbarTitle leaves the toolbar's own title in place, because bind only sets
         * titles that are not blank.
         */
        fun newInstance(
            url: String,
            toolbarTitle: String = "",
            progressBar: Boolean = true,
            showToolbar: Boolean = true,
            @DrawableRes navIcon: Int = R.drawable.ct_close_black_24dp
        ) = WebViewFragment()
            .apply {
                arguments = Bundle().apply {
                    putString(WEBVIEW_URL, url)
                    putString(WEBVIEW_TOOLBAR_TITLE, toolbarTitle)
                    putInt(WEBVIEW_TOOLBAR_NAV_ICON, navIcon)
                    putBoolean(WEBVIEW_SHOW_PROGRESSBAR, progressBar)
                    putBoolean(WEBVIEW_SHOW_TOOLBAR, showToolbar)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs on every onCreateView, so each view creation gets a new WebView. The cast
        // throws unless the host activity is a GarnofenActivity.
        DaggerWebViewComponent.builder()
            .appComponent((activity as GarnofenActivity).appComponent)
            .webViewModule(WebViewModule(this))
            .build()
            .inject(this)

        // Returning the injected instance makes it the root view that onViewCreated receives.
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binding happens here rather than in onCreateView, so the root view is already attached
        // to the fragment when initView runs.
        initView()
    }

    private fun initView() {
        // The elvis fallbacks apply only when arguments is null; in that case the toolbar is
        // hidden and navIcon is 0. If arguments exist but a key is missing, getBoolean returns
        // false and getInt returns 0.
        val url = (arguments?.getString(WEBVIEW_URL) ?: "")
        val toolbarTitle = arguments?.getString(WEBVIEW_TOOLBAR_TITLE) ?: ""
        val progressBar = arguments?.getBoolean(WEBVIEW_SHOW_PROGRESSBAR) ?: true
        val toolbar = arguments?.getBoolean(WEBVIEW_SHOW_TOOLBAR) ?: false
        @DrawableRes val navIcon = arguments?.getInt(WEBVIEW_TOOLBAR_NAV_ICON) ?: 0

        // The callback runs when the toolbar nav button is tapped; it closes this fragment.
        view.bind(url, toolbarTitle, progressBar, toolbar, navIcon) { closeFragment() }
        // Back press gets the same closeFragment action, so both exits behave alike.
        onBackPressedHandler(requireActivity(), this@WebViewFragment) { closeFragment() }
    }

}
