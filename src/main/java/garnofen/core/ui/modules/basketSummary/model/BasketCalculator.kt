package garnofen.core.ui.modules.basketSummary.model

import garnofen.core.data.internal.Extra

open class BasketCalculator(
    protected val insuranceAmount: Double, private val payNowAmount: Double, private val allReferenceAmount: Double,
    private val isPrePaidExtrasEnabled: Boolean, private val prePayExtras: List<Extra>, private val postPayExtras: List<Extra>
) :
    RentalCalculator {

    override fun getPayNow(): Double {
        var value = payNowAmount
        // Pre-pay extras count only when pre-paid is enabled; insurance is added either way.
        if (isPrePaidExtrasEnabled) {
            prePayExtras.forEach { extra ->
                if (hasAddedExtraWithIncluded(extra)) {
                    // If it has been included in the rate, we only want to add to PayNow only the extra quantities
                    value += (extra.price * (extra.quantity - 1))
                }
                if (hasNoExtraIncluded(extra)) {
                    value += (extra.price * extra.quantity)
                }
            }
        }
        value += insuranceAmount
        return value
    }

    override fun getPayLater() = 0.00

    override fun getTotal() = getPayNow() + getPayAtDesk()

    override fun getPayAtDesk(): Double {
        var value = allReferenceAmount
        // Post-pay extras are counted regardless of the pre-paid flag.
        postPayExtras.forEach {
            if (hasAddedExtraWithIncluded(it)) {
                // If it has been included in the rate, we only want to add to payAtDesk only the extra quantities
                value += (it.price * (it.quantity - 1))
            }
            if (hasNoExtraIncluded(it)) {
                value += (it.price * it.quantity)
            }
        }
        return value
    }

    private fun hasNoExtraIncluded(extra: Extra) = !extra.isIncludedInRate && extra.quantity > 0

    /**
     * An extra included in the rate has one unit free, so only quantities above one are charged;
     * e.g. price 10, quantity 3 adds 20.
     */
    private fun hasAddedExtraWithIncluded(extra: Extra) = extra.isIncludedInRate && extra.quantity > 1

}
