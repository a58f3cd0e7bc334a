/*
 * Builds a BookingService from the module providers and, in the constructor, launches a coroutine
 * that retrieves one booking. The body is mapped with ReservationMapper and handed to the
 * listener's onSuccess; any exception goes to onError.
 */
package garnofen.core.engine

import android.content.Context
import garnofen.core.data.scope.Engine
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.core.ui.modules.bookings.bookingConfirmation.mapper.ReservationMapper
import garnofen.external.GarnofenSDK
import garnofen.external.listener.CTRequestReservationListener
import garnofen.external.type.CTSdkEnvironment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fetches a reservation by its id and resuid for the call without UI; the request starts on
 * construction and the mapped details (or the error) reach [listener] on the main thread.
 */
class ReservationDetailsInteractor(
    context: Context,
    val clientId: String,
    val reservationId: String,
    val reservationUserId: String?,
    val engine: Engine,
    val env: CTSdkEnvironment,
    private val reservationMapper: ReservationMapper,
    private val listener: CTRequestReservationListener
) {
    init {
        val service = ServiceModule().provideBookingService(
            RetrofitModule().provideOtaRetrofit(OkHttpModule().provideOkHttpClient(context))
        )
        // Launching on Dispatchers.Main makes both listener callbacks run on the main thread.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                // A null reservation user id is sent as an empty string.
                val response = service.retrieveBooking(reservationId, reservationUserId.orEmpty())
                val body = response.body()
                // A non-2xx status or a missing body becomes a ConnectionError carrying the HTTP
                // code and message, e.g. "error retrieving reservation: 404 Not Found", which then
                // reaches onError.
                if (!response.isSuccessful || body == null) {
                    throw GarnofenSDK.ConnectionError("error retrieving reservation: ${response.code()} ${response.message()}")
                }
                listener.onSuccess(reservationMapper.mapToReservationDetails(body, context))
            } catch (e: Exception) {
                // Catches failures from the request, the mapping and onSuccess alike, so an
                // exception thrown by onSuccess is also reported through onError.
                listener.onError(e)
            }
        }
    }
}
