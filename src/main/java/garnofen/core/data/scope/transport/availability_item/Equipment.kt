/*
 * Flattens OTA priced equipment into serializable Item rows, reading code, description, quantity,
 * charge amount, currency and the included-in-rate flag, with empty or null defaults when a part
 * is absent.
 */
package garnofen.core.data.scope.transport.availability_item

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.PricedEquip
import garnofen.core.utils.safeInt
import java.io.Serializable

/** Priced equipment (extras) of an offer. */
class Equipment(pricedEquips: List<PricedEquip>) : Serializable {
    /**
     * An entry's nested pricedEquip is read in its place when present, else the entry itself.
     */
    val equipmentItems: List<Item> = pricedEquips.map { it.pricedEquip ?: it }.map {
        // A charge amount that does not parse as a number, e.g. "abc", gives a null amount rather
        // than failing.
        Item(
            code = it.equipment?.equipType.orEmpty(),
            description = it.equipment?.description.orEmpty(),
            quantity = it.equipment?.quantity.safeInt(),
            amount = it.charge?.amount?.toDoubleOrNull(),
            currency = it.charge?.currencyCode,
            includedInRate = it.charge?.includedInRate.toBoolean()
        )
    }

    data class Item(
        val code: String,
        val description: String,
        val quantity: Int,
        val amount: Double?,
        val currency: String?,
        val includedInRate: Boolean
    ) : Serializable
}
