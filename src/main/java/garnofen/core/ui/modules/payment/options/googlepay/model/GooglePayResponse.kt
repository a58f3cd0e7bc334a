/*
 * Holds the outcome of a Google Pay request, either card and token details or an error status with
 * a message. It is Parcelable so it can be passed between Android components.
 */
package garnofen.core.ui.modules.payment.options.googlepay.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class GooglePayResponse : Parcelable {

    @Parcelize
    data class GooglePayResponseData(
        val cardDetails: String,
        val cardNetwork: String,
        val description: String,
        val token: String,
        val tokenType: String
    ) : GooglePayResponse()

    @Parcelize
    data class GooglePayResponseError(
        val statusCode: Int,
        val errorMessage: String
    ) : GooglePayResponse()
}
