package garnofen.core.ui.modules.webview.di;

import android.content.Context;

import garnofen.core.di.AppComponent;
import garnofen.core.ui.modules.webview.WebViewFragment;
import garnofen.core.ui.modules.webview.WebViewFragment_MembersInjector;
import garnofen.core.ui.modules.webview.ui.WebView;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerWebViewComponent implements WebViewComponent {
  private final DaggerWebViewComponent webViewComponent = this;

  private Provider<Context> provideContextProvider;

  private Provider<WebView> provideViewProvider;

  private DaggerWebViewComponent(WebViewModule webViewModuleParam, AppComponent appComponentParam) {

    initialize(webViewModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final WebViewModule webViewModuleParam,
      final AppComponent appComponentParam) {

    // DoubleCheck memoises, so one Context and one WebView are created per component instance and
    // then reused.
    this.provideContextProvider = DoubleCheck.provider(WebViewModule_ProvideContextFactory.create(webViewModuleParam));
    // Must follow the context provider's setup, because the view factory captures that provider;
    // reversing these lines would hand it null.
    this.provideViewProvider = DoubleCheck.provider(WebViewModule_ProvideViewFactory.create(webViewModuleParam,     provideContextProvider));
  }

  @Override
  public void inject(WebViewFragment fragment) {

    injectWebViewFragment(fragment);
  }

  private WebViewFragment injectWebViewFragment(WebViewFragment instance) {
    // Every fragment injected by this component receives the same memoised WebView.
    WebViewFragment_MembersInjector.injectView(instance, provideViewProvider.get());
    return instance;
  }

  public static final class Builder {
    private WebViewModule webViewModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public Builder webViewModule(WebViewModule webViewModule) {
      // Null is rejected when the setter is called, not deferred to build().
      this.webViewModule = Preconditions.checkNotNull(webViewModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public WebViewComponent build() {
      // build() throws if either setter was never called.
      Preconditions.checkBuilderRequirement(webViewModule, WebViewModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerWebViewComponent(webViewModule, appComponent);
    }
  }
}
