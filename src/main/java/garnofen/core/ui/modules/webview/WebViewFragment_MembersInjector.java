/*
 * Injects a WebView into a WebViewFragment: injectMembers pulls one value from the provider on
 * each call and assigns it through injectView.
 */
package garnofen.core.ui.modules.webview;

import garnofen.core.ui.modules.webview.ui.WebView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebViewFragment_MembersInjector implements MembersInjector<WebViewFragment> {
  private final Provider<WebView> viewProvider;

  public WebViewFragment_MembersInjector(Provider<WebView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  public static MembersInjector<WebViewFragment> create(Provider<WebView> viewProvider) {
    return new WebViewFragment_MembersInjector(viewProvider);
  }

  @Override
  public void injectMembers(WebViewFragment instance) {
    injectView(instance, viewProvider.get());
  }

  public static void injectView(WebViewFragment instance, WebView view) {
    // Writes the field directly, so WebViewFragment.view must stay non-private and reachable from
    // this package.
    instance.view = view;
  }
}
