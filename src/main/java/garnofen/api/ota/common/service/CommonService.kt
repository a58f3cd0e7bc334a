package garnofen.api.ota.common.service

import garnofen.api.ota.common.locations.models.IataSearchRS
import garnofen.api.ota.common.locations.models.LocationSearchRQ
import garnofen.api.ota.common.locations.search.LocationSearchRS
import garnofen.core.ui.modules.sales.data.SalesResponse
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface CommonService {
    /** Location by IATA code; messageType names the OTA message ("CT_VehLocSearchRQ"). */
    @POST("locations/iata")
    fun iataSearch(@Body rq: LocationSearchRQ, @Header("Message-Type") messageType: String): Call<IataSearchRS>

    /** Locations matching a text. */
    @POST("locations/search")
    suspend fun searchLocations(@Body rq: LocationSearchRQ): Response<LocationSearchRS>

    /** The running sale for the landing banner. */
    @GET("sales")
    suspend fun getSales(@Query("clientId") clientId: String, @Query("currency") currency: String): Response<SalesResponse>
}
