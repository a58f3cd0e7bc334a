/*
 * Posts flat string maps to the log endpoint and expects no response body.
 */
package garnofen.api.reporting.service

import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface ReportsService {
    @POST("log")
    fun sendReport(@Body payload: Map<String, String>): Call<Void>
}
