/*
 * Fetches terms or privacy policy sections in one language through a suspend GET. It returns the
 * raw Response, so callers must check the status and body.
 */
package garnofen.api.termsAndConditions.service

import garnofen.api.termsAndConditions.models.rs.TermsAndConditionsData
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Query

interface TermsAndConditionsService {
    /** type: "B2B_PRIVACY_POLICIES" or "RENTAL_TERMS_&_CONDITIONS". */
    @GET("terms")
    suspend fun getTermsAndConditions(
        @Query("type") type: String,
        @Query("language") language: String
    ): Response<List<TermsAndConditionsData>>
}
