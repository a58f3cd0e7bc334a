/*
 * Closed set of payment screen states: loading, an error with an optional message, a Google Pay
 * failure, no connection, or success with the booking data.
 */
package garnofen.core.ui.modules.payment.model

import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.internal.BookingLocators
import garnofen.core.db.Booking

sealed class PaymentUiState {
    object Loading : PaymentUiState()
    data class Error(val errorMessage: String? = null) : PaymentUiState()
    object GooglePayGenericError : PaymentUiState()
    object NoInternetConnection : PaymentUiState()
    data class Success(
        val bookingIds: BookingLocators,
        val booking: Booking,
        val reservationDetails: ReservationDetails
    ) : PaymentUiState()
}
