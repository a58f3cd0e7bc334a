/*
 * Runs a vehicle reservation booking for the payment screen and reports every outcome to a
 * PaymentListener through onLoading, onSuccess and onError. Card bookings go through a
 * CreditCardPresenter, which receives the injected reservation request serialized to JSON and
 * answers through the inner event listener. Post-pay and Google Pay bookings call the
 * BookingRepository directly from coroutines. Both addOnPaymentListener and addCreditCardPresenter
 * must run before any booking call, because the two lateinit fields are read without checks.
 * syncBooking then turns a confirmed response into PaymentUiState, preferring freshly fetched
 * booking details and falling back to the original response.
 */
package garnofen.core.ui.modules.payment.interactor

import android.util.Log
import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import garnofen.api.booking.models.rs.Success
import garnofen.api.errorhandling.OtaErrorHandling
import garnofen.core.R
import garnofen.core.data.helpers.GsonHelper
import garnofen.core.data.internal.BookingLocators
import garnofen.core.data.repositories.BookingRepository
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.bookings.bookingConfirmation.mapper.ReservationMapper
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.core.ui.modules.payment.model.PaymentUiState
import garnofen.core.ui.modules.payment.presenter.PaymentListener
import garnofen.core.utils.Languages
import garnofen.core.utils.NetworkUtils
import com.garnofen.pay.CreditCardEvent
import com.garnofen.pay.CreditCardEventListenerInterface
import com.garnofen.pay.CreditCardPresenter
import com.garnofen.pay.CreditCardResponse
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named

/**
 * @suppress
 */
class PaymentInteractor @Inject constructor(
                        private val languages: Languages,
                        @Named("PaymentEnabledVehResRQ") private val vehicleReservationRQ: VehicleReservationRQ,
                        private val sessionData: SessionData,
                        private val bookingRepository: BookingRepository,
                        @Named("Environment") private val environment: String,
                        @Named("GsonHelper")
                        private val gson: Gson
) : PaymentInteractorInterface {
    private lateinit var mCreditCardPresenter: CreditCardPresenter
    private lateinit var paymentListener: PaymentListener


    override fun addOnPaymentListener(paymentListener: PaymentListener) {
        this.paymentListener = paymentListener
    }

    override fun addCreditCardPresenter(creditCardPresenter: CreditCardPresenter) {
        mCreditCardPresenter = creditCardPresenter
        // A new inner listener is made on each call, and it reads paymentListener only when an
        // event arrives, so the two setup calls may come in either order.
        mCreditCardPresenter.setSubscriber(CreditCardEventListener())
    }

    override fun executePrePayBooking() {
        // This changes the shared injected request object in place, so the flag must be changed
        // before the next line serializes the request.
        vehicleReservationRQ.vehResRQCore.removePayLaterFromRequestObject()
        // The payload getter serializes the request again on every read, so the JSON it sends
        // already includes the flag change made just above.
        mCreditCardPresenter.processRequest(payload)
    }

    override fun executePayLaterBooking() {
        vehicleReservationRQ.vehResRQCore.addPayLaterInRequestObject()
        mCreditCardPresenter.processRequest(payload)
    }

    override suspend fun executePostPayBooking() {
        paymentListener.onLoading()
        val response = bookingRepository.makeBooking()

        // A String result is an error message ready for the UI. Any other result is passed on as
        // the booking response.
        when(val result: Any? = NetworkUtils.dataOrErrorMessage(response, languages, environment)) {
            is String -> paymentListener.onError(result)
            else -> paymentListener.onSuccess(result as OTABookingResponse)
        }
    }

    override suspend fun executePrePayBookingWithGooglePayToken(token: String){
        paymentListener.onLoading()
        val response = bookingRepository.makeBookingWithGooglePayToken(token)

        when(val result: Any? = NetworkUtils.dataOrErrorMessage(response, languages, environment)) {
            is String -> paymentListener.onError(result)
            else -> paymentListener.onSuccess(result as OTABookingResponse)
        }
    }

    /**
     * The result is Error when the response cannot be mapped or either locator is blank. Otherwise
     * it is Success, built from the refreshed details when they can be fetched and mapped, and
     * from the original response if not.
     */
    override suspend fun syncBooking(response: OTABookingResponse): PaymentUiState {
        val mapper = BookingMapper(sessionData, environment)
        val booking = mapper.mapAPIResponseToBooking(response) ?: return PaymentUiState.Error()
        val bookingIds = getBookingIds(response) ?: return PaymentUiState.Error()
        val reservationMapper = ReservationMapper(sessionData)
        val bookingResponse = updateBookingDetails(bookingIds)

        return if (bookingResponse == null) {
            PaymentUiState.Success(
                    bookingIds,
                    booking,
                    reservationMapper.mapToReservationDetails(response)
            )
        } else {
            // If the refreshed response maps to null, the elvis branch falls back to the original
            // response, so the result is never Error at this point.
            mapper.mapAPIResponseToBooking(bookingResponse)?.let {
                PaymentUiState.Success(bookingIds, it, reservationMapper.mapToReservationDetails(bookingResponse))
            }
                    ?: PaymentUiState.Success(bookingIds, booking, reservationMapper.mapToReservationDetails(response))
        }
    }

    /**
     * Get RQ payload
     * @return payload
     */
    private val payload: String
        get() = gson.toJson(vehicleReservationRQ)

    /**
     * Both locators must be non-blank. For example, bookingId "A1" with resId "" gives null, and
     * syncBooking then returns Error.
     */
    private fun getBookingIds(response: OTABookingResponse): BookingLocators? {
        val bookingId = BookingHelper.bookingIdOrNull(response)
        val resId = BookingHelper.resIdOrNull(response)

        return if (bookingId.isNullOrBlank() || resId.isNullOrBlank()) {
            null
        } else {
            BookingLocators(
                    bookingId,
                    resId
            )
        }
    }

    private suspend fun updateBookingDetails(bookingIds: BookingLocators): OTABookingRetrievalResponse? {
        return if (bookingIds.id.isNotBlank() && bookingIds.resId.isNotBlank()) {
            val response = bookingRepository.fetchBookingDetailsFromApi(bookingIds.id, bookingIds.resId)
            // Any result that is not a retrieval response, such as an error message, becomes null,
            // which makes syncBooking keep the data from the original booking response.
            return when(val result = NetworkUtils.dataOrErrorMessage(response, languages, environment)) {
                is OTABookingRetrievalResponse -> result
                else -> null
            }
        } else {
            null
        }
    }

    /**
     * A null success list means the booking failed. The generic connection message is shown unless
     * an OTA error message exists outside production, in which case that message is shown instead.
     */
    private fun processPaymentResponse(response: OTABookingResponse) {
        val success: List<Success>? = response.success
        if (success == null) {
            var text: String = languages.get(R.string.simple_connection_error)
            val (hasErrorMessage, message) = OtaErrorHandling.hasOtaErrorMessage(response)
            if (hasErrorMessage && notProduction()) {
                text = message
            }
            paymentListener.onError(text)
        } else {
            try {
                // Get booking details in response
                val bookingId = BookingHelper.bookingIdOrNull(response)
                val resId = BookingHelper.resIdOrNull(response)

                // If Response is missing details report an error
                if (bookingId.isNullOrBlank() && resId.isNullOrBlank()) {
                    paymentListener.onError("Could not get booking details")
                } else {
                    paymentListener.onSuccess(response)
                }
            } catch (e: Exception) {
                paymentListener.onError(R.string.simple_connection_error)
            }
        }
    }

    private fun notProduction(): Boolean {
        // Any value other than exactly "PRODUCTION", including a different letter case, counts as
        // non-production and lets raw OTA messages reach the user.
        return "PRODUCTION" != environment
    }

    inner class CreditCardEventListener : CreditCardEventListenerInterface {
        override fun onConnectionError() {
            paymentListener.onConnectionError()
        }

        override fun onNext(creditCardResponse: CreditCardResponse) {
            // Validation events are only logged. Only the in-progress and complete events reach
            // paymentListener, and any other event is ignored.
            when (creditCardResponse.event) {
                CreditCardEvent.VALIDATION_ERROR -> Log.e("CreditCardEvent", "VALIDATION_ERROR")
                CreditCardEvent.VALIDATION_COMPLETE -> Log.e("CreditCardEvent", "VALIDATION_COMPLETE")
                CreditCardEvent.BOOKING_REQUEST_IN_PROGRESS -> paymentListener.onLoading()
                // When success is false, the generic error is shown. Otherwise the body is parsed
                // after every `"@` is rewritten, so `{"@Status":"OK"}` becomes `{"Status":"OK"}`.
                // The rewrite also changes string values that begin with @.
                CreditCardEvent.BOOKING_REQUEST_COMPLETE -> if (creditCardResponse.success) {
                    // Strip the '@' prefix from attribute keys before parsing
                    val response: OTABookingResponse = GsonHelper.getGson().fromJson(
                            creditCardResponse.responseBody.replace("\"@", "\""),
                            OTABookingResponse::class.java)
                    processPaymentResponse(response)
                } else {
                    paymentListener.onError(R.string.simple_connection_error)
                }
                else -> {
                }
            }
        }

    }

}
