/*
 * Callbacks for payment progress: loading, errors by resource id or text, no connection, and the
 * booking response.
 */
package garnofen.core.ui.modules.payment.presenter

import garnofen.api.booking.models.rs.OTABookingResponse

interface PaymentListener {
    fun onLoading()
    fun onError(stringId: Int)
    fun onError(text: String)
    fun onConnectionError()
    fun onSuccess(response: OTABookingResponse)
}
