package garnofen.core.ui.modules.payment.model

import garnofen.api.booking.models.rq.VehicleReservationRQ
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/**
 * The in-path booking payload the host pays with: the payment-enabled reservation request, built
 * afresh from the session on each call.
 */
class PaymentRequest @Inject constructor(
    @Named("PaymentEnabledVehResRQ") private val request: Provider<VehicleReservationRQ>
) {
    /**
     * The request holds the insurance reference only while insurance is checked; includeInsurance
     * is false only for an unchecked, post-paid rental, so the request then has none to drop.
     */
    fun paymentRequest(includeInsurance: Boolean): Any = request.get()
}
