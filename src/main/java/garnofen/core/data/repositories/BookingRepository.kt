package garnofen.core.data.repositories

import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.booking.service.BookingPaymentService
import garnofen.api.booking.service.BookingService
import retrofit2.Response
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/**
 * Booking calls that do not go through the card library: post-pay booking, booking with a Google Pay
 * token, and booking retrieval. A connection failure gives null, which NetworkUtils reports as an
 * error text.
 */
class BookingRepository @Inject constructor(
    private val bookingService: BookingService,
    private val bookingPaymentService: BookingPaymentService,
    @Named("PaymentEnabledVehResRQ") private val request: Provider<VehicleReservationRQ>
) {
    suspend fun makeBooking() = call { bookingService.makeBooking(request.get()) }

    suspend fun makeBookingWithGooglePayToken(token: String) =
        call { bookingPaymentService.makeBookingWithGooglePayToken(request.get(), token) }

    suspend fun fetchBookingDetailsFromApi(id: String, resId: String) =
        call { bookingService.retrieveBooking(id, resId) }

    private inline fun <T> call(block: () -> Response<T>): Response<T>? =
        try {
            block()
        } catch (e: IOException) {
            null
        }
}
