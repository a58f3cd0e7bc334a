package garnofen.api.booking.service

import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.booking.models.rs.OTABookingResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

interface BookingPaymentService {
    /** token: the Base64 Google Pay payment token. */
    @POST("booking/googlepay")
    suspend fun makeBookingWithGooglePayToken(
        @Body rq: VehicleReservationRQ,
        @Query("token") token: String
    ): Response<OTABookingResponse>
}
