/*
 * Supplies the fragment's Context and a WebView built from it, each held once per component by
 * WebViewScope.
 */
package garnofen.core.ui.modules.webview.di

import android.content.Context
import garnofen.core.ui.modules.webview.WebViewFragment
import garnofen.core.ui.modules.webview.ui.WebView
import dagger.Module
import dagger.Provides

@Module
class WebViewModule(val fragment: WebViewFragment) {

    @WebViewScope
    @Provides
    fun provideContext(): Context {
        // requireContext throws if the fragment is detached; the module is built in onCreateView,
        // when it is attached.
        return fragment.requireContext()
    }

    @WebViewScope
    @Provides
    fun provideView(context: Context): WebView {
        return WebView(context)
    }
}
