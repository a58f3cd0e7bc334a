/*
 * Computes every cost once, in the constructor, and adds the amounts with no currency conversion.
 * Any later change needs a new Payment.
 */
package garnofen.core.data.external

import garnofen.core.data.internal.Extra as CoreExtra
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import java.io.Serializable

/** What the trip costs: the car, the chosen insurance and the extras, with their total. */
class Payment(rentalItem: AvailabilityItem?, insurance: Insurance, extras: List<CoreExtra>) : Serializable {
    /**
     * 0.0 when there is no item or it has no fees; otherwise the item's total price.
     */
    val carPrice: Double = rentalItem?.fees?.let { rentalItem.getTotalPrice() } ?: 0.0
    val currency: String? = rentalItem?.totalPriceCurrency()
    /**
     * Counts only when the observable holds true; false or null gives 0.0.
     */
    val insurancePrice: Double = if (insurance.insuranceObservable.value == true) insurance.amount else 0.0
    val insuranceCurrency: String? = insurance.planCostCurrencyCode
    val extras: List<CoreExtra> = ArrayList(extras.filter { it.quantity > 0 })
    val extrasPrice: Double = this.extras.sumOf {
        // An included extra already has one unit in the rate, e.g. price 5.0 and quantity 3 give
        // 5.0 × 2 = 10.0.
        it.price * (if (it.isIncludedInRate) it.quantity - 1 else it.quantity)
    }
    val total: Double = carPrice + insurancePrice + extrasPrice
}
