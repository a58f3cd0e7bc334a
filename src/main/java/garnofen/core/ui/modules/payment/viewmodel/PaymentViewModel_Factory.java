/*
 * Builds PaymentViewModel instances for dependency injection from nine providers: session data,
 * payment summary interactor, card presenter, payment interactor, cancellation policy use case,
 * languages, analytics tracker, reporting and a cash-treatment flag. The constructor and create
 * only store the providers, and nothing is resolved until get runs. Each get call asks every
 * provider for a value in the order of the PaymentViewModel constructor parameters and passes the
 * values to newInstance. Callers that already hold the dependencies can call newInstance directly.
 */
package garnofen.core.ui.modules.payment.viewmodel;

import garnofen.core.data.session.SessionData;
import garnofen.core.ui.modules.basketSummary.model.PaymentSummaryInteractor;
import garnofen.core.ui.modules.payment.interactor.PaymentInteractorInterface;
import garnofen.core.ui.modules.vehicle.list.usecases.CancellationPolicyUseCase;
import garnofen.core.utils.Languages;
import garnofen.core.utils.Reporting;

import com.garnofen.analytics_tracker.tracker.AnalyticsTracker;
import com.garnofen.pay.CreditCardPresenter;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Holds no state besides the providers, so one factory can serve any number of get calls.
 */
public final class PaymentViewModel_Factory implements Factory<PaymentViewModel> {
  private final Provider<SessionData> sessionDataProvider;

  private final Provider<PaymentSummaryInteractor> paymentSummaryInteractorProvider;

  private final Provider<CreditCardPresenter> creditCardPresenterProvider;

  private final Provider<PaymentInteractorInterface> interactorProvider;

  private final Provider<CancellationPolicyUseCase> cancellationPolicyUseCaseProvider;

  private final Provider<Languages> languagesProvider;

  private final Provider<AnalyticsTracker> analyticsTrackerProvider;

  private final Provider<Reporting> reportingProvider;

  /**
   * This value is unboxed to a primitive boolean when passed to newInstance, so a provider that
   * returns null makes get throw NullPointerException.
   */
  private final Provider<Boolean> isCustomCashTreatmentProvider;

  public PaymentViewModel_Factory(
      Provider<SessionData> sessionDataProvider,
      Provider<PaymentSummaryInteractor> paymentSummaryInteractorProvider,
      Provider<CreditCardPresenter> creditCardPresenterProvider,
      Provider<PaymentInteractorInterface> interactorProvider,
      Provider<CancellationPolicyUseCase> cancellationPolicyUseCaseProvider,
      Provider<Languages> languagesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Reporting> reportingProvider,
      Provider<Boolean> isCustomCashTreatmentProvider) {
    this.sessionDataProvider = sessionDataProvider;
    this.paymentSummaryInteractorProvider = paymentSummaryInteractorProvider;
    this.creditCardPresenterProvider = creditCardPresenterProvider;
    this.interactorProvider = interactorProvider;
    this.cancellationPolicyUseCaseProvider = cancellationPolicyUseCaseProvider;
    this.languagesProvider = languagesProvider;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    this.reportingProvider = reportingProvider;
    this.isCustomCashTreatmentProvider = isCustomCashTreatmentProvider;
  }

  /**
   * Returns a new PaymentViewModel on every call; whether two view models share a dependency
   * depends only on what each provider returns.
   */
  @Override
  public PaymentViewModel get() {
    return newInstance(sessionDataProvider.get(), paymentSummaryInteractorProvider.get(), creditCardPresenterProvider.get(), interactorProvider.get(), cancellationPolicyUseCaseProvider.get(), languagesProvider.get(), analyticsTrackerProvider.get(), reportingProvider.get(), isCustomCashTreatmentProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the providers in the same order.
   */
  public static PaymentViewModel_Factory create(
      Provider<SessionData> sessionDataProvider,
      Provider<PaymentSummaryInteractor> paymentSummaryInteractorProvider,
      Provider<CreditCardPresenter> creditCardPresenterProvider,
      Provider<PaymentInteractorInterface> interactorProvider,
      Provider<CancellationPolicyUseCase> cancellationPolicyUseCaseProvider,
      Provider<Languages> languagesProvider,
      Provider<AnalyticsTracker> analyticsTrackerProvider,
      Provider<Reporting> reportingProvider,
      Provider<Boolean> isCustomCashTreatmentProvider) {
    return new PaymentViewModel_Factory(sessionDataProvider, paymentSummaryInteractorProvider, creditCardPresenterProvider, interactorProvider, cancellationPolicyUseCaseProvider, languagesProvider, analyticsTrackerProvider, reportingProvider, isCustomCashTreatmentProvider);
  }

  /**
   * Builds the view model from ready values without going through any provider, and applies no
   * defaults or checks.
   */
  public static PaymentViewModel newInstance(SessionData sessionData,
      PaymentSummaryInteractor paymentSummaryInteractor,
      CreditCardPresenter creditCardPresenter, PaymentInteractorInterface interactor,
      CancellationPolicyUseCase cancellationPolicyUseCase, Languages languages,
      AnalyticsTracker analyticsTracker, Reporting reporting, boolean isCustomCashTreatment) {
    return new PaymentViewModel(sessionData, paymentSummaryInteractor, creditCardPresenter, interactor, cancellationPolicyUseCase, languages, analyticsTracker, reporting, isCustomCashTreatment);
  }
}
