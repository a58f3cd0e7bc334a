/*
 * Retrofit endpoints of the rental flow. Each is a suspend POST that returns the raw Response, so
 * callers check the status and body themselves.
 */
package garnofen.api.ota.rental.service

import garnofen.api.ota.rental.insuranceQuote.models.rq.InsuranceQuoteRQ
import garnofen.api.ota.rental.insuranceQuote.models.rs.InsuranceQuoteRS
import garnofen.api.ota.rental.rentalConditions.rq.RentalConditionsRQ
import garnofen.api.ota.rental.rentalConditions.rs.RentalConditions
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.OTAVehAvailRateRQ
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehAvailRateRS
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface RentalService {
    @POST("availability")
    suspend fun getAvailability(@Body rq: OTAVehAvailRateRQ): Response<VehAvailRateRS>

    @POST("insurance/quote")
    suspend fun getInsuranceQuote(@Body rq: InsuranceQuoteRQ): Response<InsuranceQuoteRS>

    /**
     * The body is a JSON array with one entry per conditions section.
     */
    @POST("conditions")
    suspend fun getRentalConditions(@Body rq: RentalConditionsRQ): Response<List<RentalConditions>>
}
