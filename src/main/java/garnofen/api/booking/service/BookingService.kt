package garnofen.api.booking.service

import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface BookingService {
    /** Post-pay booking: nothing is charged, so the card tokens stay unfilled. */
    @POST("booking")
    suspend fun makeBooking(@Body rq: VehicleReservationRQ): Response<OTABookingResponse>

    @GET("booking/{id}")
    suspend fun retrieveBooking(@Path("id") id: String, @Query("resuid") resId: String): Response<OTABookingRetrievalResponse>
}
