package garnofen.core.ui.modules.payment.interactor

import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.core.ui.modules.payment.model.PaymentUiState
import garnofen.core.ui.modules.payment.presenter.PaymentListener
import com.garnofen.pay.CreditCardPresenter

/**
 * @suppress
 */
interface PaymentInteractorInterface {
    /**
     * The listener receives loading, success and error signals from every execute call. Register
     * it first, because the implementation keeps it in a lateinit field and throws if it is unset.
     */
    fun addOnPaymentListener(paymentListener: PaymentListener)

    /**
     * Add Credit Card Presenter
     */
    fun addCreditCardPresenter(creditCardPresenter: CreditCardPresenter)

    /**
     * Execute initial booking with the pay later flag removed
     */
    fun executePrePayBooking()

    /**
     * Execute initial booking with pay later flag set to true
     */
    fun executePayLaterBooking()

    /**
     * Execute in secure payment to Pay Now booking
     */
    suspend fun executePostPayBooking()

    /**
     * Execute booking with Google Pay Token as payment card details
     */
    suspend fun executePrePayBookingWithGooglePayToken(token: String)

    /**
     * Return state after the booking API results are parsed
     */
    suspend fun syncBooking(response: OTABookingResponse): PaymentUiState
}
