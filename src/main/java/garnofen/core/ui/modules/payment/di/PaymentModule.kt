/*
 * Dagger module built with the PaymentFragment that supplies the payment screen's objects. It adds
 * PaymentViewModel to the ViewModel map that DaggerViewModelFactory reads, exposes that factory,
 * binds PaymentInteractor behind its interface, and builds a CreditCardPresenter from a Bundle.
 * None of these provides methods carries a scope annotation, so the presenter and its Bundle are
 * built again for each request.
 */
package garnofen.core.ui.modules.payment.di

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.R
import garnofen.core.data.session.Security
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.di.viewmodel.ViewModelKey
import garnofen.core.network.Hosts
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.ui.modules.payment.interactor.PaymentInteractor
import garnofen.core.ui.modules.payment.interactor.PaymentInteractorInterface
import garnofen.core.ui.modules.payment.viewmodel.PaymentViewModel
import garnofen.core.utils.Languages
import com.garnofen.pay.Constants
import com.garnofen.pay.CreditCardPresenter
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
internal class PaymentModule(private val fragment: PaymentFragment) {

    /**
     * Puts PaymentViewModel in the map under its class key, which is how DaggerViewModelFactory
     * finds it.
     */
    @Provides
    @IntoMap
    @ViewModelKey(PaymentViewModel::class)
    fun paymentViewModel(viewModel: PaymentViewModel): ViewModel = viewModel

    @Provides
    fun viewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory = factory

    /**
     * Binds the interface to PaymentInteractor, so consumers depend only on
     * PaymentInteractorInterface.
     */
    @Provides
    fun paymentInteractor(interactor: PaymentInteractor): PaymentInteractorInterface = interactor

    /**
     * The card library posts to the payment URL of the base-URL setting; domain and pins come from
     * Security (no pins unless Security.update ran), and the card form's texts from the translations.
     */
    @Provides
    fun creditCardPresenter(security: Security, languages: Languages): CreditCardPresenter {
        val bundle = Bundle()
        bundle.putString(CreditCardPresenter.PAYMENT_URL_KEY, Hosts.paymentUrl)
        bundle.putString(CreditCardPresenter.DOMAIN_KEY, security.domain)
        // An empty pin list is passed as an empty array rather than left out.
        bundle.putStringArray(CreditCardPresenter.PINS, security.pins.toTypedArray())
        // Each pair maps a card library key to a string resource. languages.get resolves every
        // text when the presenter is provided, so a later change in translations reaches only
        // presenters built after it.
        listOf(
            Constants.CARD_HOLDER_NAME_PLACEHOLDER_KEY to R.string.card_holder_name,
            Constants.CARD_NUMBER_HINT_KEY to R.string.card_Number,
            Constants.CARD_HOLDER_NAME_HINT_KEY to R.string.name_on_card,
            Constants.CARD_EXPIRY_DATE_HINT_KEY to R.string.card_expiry_date,
            Constants.CARD_CVV_HINT_KEY to R.string.cvc_number,
            Constants.INVALID_CARD_NUMBER_ERROR_KEY to R.string.invalid_card_number,
            Constants.INVALID_EXPIRY_DATE_ERROR_KEY to R.string.invalid_expiry_date,
            Constants.INVALID_CVV_NUMBER_ERROR_KEY to R.string.invalid_ccv_number,
            Constants.PAYMENT_BUTTON_TEXT_KEY to R.string.book_button_text,
            Constants.CARD_HOLDER_NAME_EMPTY_ERROR_KEY to R.string.card_holder_name_empty_error,
            Constants.CARD_NUMBER_EMPTY_ERROR_KEY to R.string.card_number_empty_error,
            Constants.EXPIRY_DATE_EMPTY_ERROR_KEY to R.string.expiry_date_empty_error,
            Constants.SECURITY_CODE_EMPTY_ERROR_KEY to R.string.security_code_empty_error
        ).forEach { (key, text) -> bundle.putString(key, languages.get(text)) }
        return CreditCardPresenter(bundle)
    }
}
