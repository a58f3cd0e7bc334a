package garnofen.core.ui.modules.basketSummary.model

import garnofen.core.data.internal.Extra

/**
 * Pay later: only the insurance is charged today; the rest of the prepaid amount (car hire and
 * pre-pay extras) is charged later. The total is unchanged.
 */
class PayLaterBasketCalculator(
    insuranceAmount: Double, payNowAmount: Double, allReferenceAmount: Double,
    isPrePaidExtrasEnabled: Boolean, prePayExtras: List<Extra>, postPayExtras: List<Extra>
) : BasketCalculator(insuranceAmount, payNowAmount, allReferenceAmount, isPrePaidExtrasEnabled, prePayExtras, postPayExtras) {

    override fun getPayNow() = insuranceAmount

    override fun getPayLater() = super.getPayNow() - insuranceAmount

    override fun getTotal() = super.getPayNow() + getPayAtDesk()
}
