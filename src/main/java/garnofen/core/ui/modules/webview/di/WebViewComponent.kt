/*
 * Dagger component under WebViewScope that reads the AppComponent's bindings and WebViewModule's
 * providers to inject WebViewFragment.
 */
package garnofen.core.ui.modules.webview.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.webview.WebViewFragment
import dagger.Component

@WebViewScope
@Component(
    dependencies = [AppComponent::class],
    modules = [WebViewModule::class],
)

interface WebViewComponent {
    fun inject(webViewFragment: WebViewFragment)
}
