/*
 * Sets four dependencies on a PaymentFragment: a view model factory, a screen-view analytics
 * helper, a Google Pay wrapper and a named environment string. The constructor, or create,
 * captures one provider per dependency. injectMembers then asks each provider for a value and
 * writes it through the matching static setter, which assigns the fragment field directly.
 */
package garnofen.core.ui.modules.payment;

import androidx.lifecycle.ViewModelProvider;

import garnofen.core.ui.analytics.AnalyticsScreenViewHelper;
import garnofen.core.ui.modules.payment.options.googlepay.GooglePayWrapper;

import dagger.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class PaymentFragment_MembersInjector implements MembersInjector<PaymentFragment> {
  private final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  private final Provider<AnalyticsScreenViewHelper> analyticsScreenViewHelperProvider;

  private final Provider<GooglePayWrapper> gPayProvider;

  private final Provider<String> ctSdkEnvironmentProvider;

  public PaymentFragment_MembersInjector(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsScreenViewHelper> analyticsScreenViewHelperProvider,
      Provider<GooglePayWrapper> gPayProvider,
      Provider<String> ctSdkEnvironmentProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.analyticsScreenViewHelperProvider = analyticsScreenViewHelperProvider;
    this.gPayProvider = gPayProvider;
    this.ctSdkEnvironmentProvider = ctSdkEnvironmentProvider;
  }

  public static MembersInjector<PaymentFragment> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<AnalyticsScreenViewHelper> analyticsScreenViewHelperProvider,
      Provider<GooglePayWrapper> gPayProvider,
      Provider<String> ctSdkEnvironmentProvider) {
    return new PaymentFragment_MembersInjector(viewModelFactoryProvider, analyticsScreenViewHelperProvider, gPayProvider, ctSdkEnvironmentProvider);
  }

  /**
   * Values are fetched on every call, in this order, so injecting two fragments asks each provider
   * once per fragment; the fragment must already exist when this runs.
   */
  @Override
  public void injectMembers(PaymentFragment instance) {
    injectViewModelFactory(instance, viewModelFactoryProvider.get());
    injectAnalyticsScreenViewHelper(instance, analyticsScreenViewHelperProvider.get());
    injectGPay(instance, gPayProvider.get());
    injectCtSdkEnvironment(instance, ctSdkEnvironmentProvider.get());
  }

  /**
   * The static setters can also be called alone to fill one field; they write PaymentFragment
   * fields directly, so those fields cannot be private.
   */
  public static void injectViewModelFactory(PaymentFragment instance,
      ViewModelProvider.Factory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAnalyticsScreenViewHelper(PaymentFragment instance,
      AnalyticsScreenViewHelper analyticsScreenViewHelper) {
    instance.analyticsScreenViewHelper = analyticsScreenViewHelper;
  }

  public static void injectGPay(PaymentFragment instance, GooglePayWrapper gPay) {
    instance.gPay = gPay;
  }

  /**
   * The qualifier marks that this string comes from the binding named Environment, not from an
   * unqualified String binding.
   */
  @Named("Environment")
  public static void injectCtSdkEnvironment(PaymentFragment instance, String ctSdkEnvironment) {
    instance.ctSdkEnvironment = ctSdkEnvironment;
  }
}
