/*
 * Pulls an error message out of a response as a flag-and-text pair. Only BookingResponse is
 * inspected, and any other type yields (false, "").
 */
package garnofen.api.errorhandling

import garnofen.api.common.rs.BookingResponse
import garnofen.api.common.rs.OTAResponse
import kotlin.Pair

object OtaErrorHandling {

    private fun hasErrorResponse(otaErrors: List<OTAResponse.Errors>?) =
        otaErrors?.run {
            isNotEmpty() && this[0].error?.text != null
        } ?: false

    fun <T> hasOtaErrorMessage(otaResponse: T): Pair<Boolean, String> {
        var otaErrors: List<OTAResponse.Errors>? = null
        var errorMessage: String? = null

        when (otaResponse) {
            is BookingResponse -> {
                otaErrors = otaResponse.errors
                errorMessage = otaResponse.errorMessage
            }
        }

        // The first OTA error's text wins over errorMessage, with '+' turned into spaces, so
        // "Card+declined" becomes "Card declined". hasErrorResponse makes the non-null assertions
        // hold.
        return if (hasErrorResponse(otaErrors)) {
            Pair(true, otaErrors!![0].error!!.text!!.replace('+', ' '))
        } else if (!errorMessage.isNullOrEmpty()) {
            Pair(true, errorMessage)
        } else
            Pair(false, "")
    }
}
