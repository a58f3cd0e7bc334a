/*
 * Holds one basket summary row: a name, an optional price and currency, and two flags that
 * SummaryViewHolder reads. Constructors build it from plain values, from an Extra split into
 * included and charged units, or from a Fee. A non-null includeForFreeText makes the row green, an
 * empty currency hides the price, and vehicleCharge greys the name in the non-collapsible layout.
 */
package garnofen.core.ui.views.basket.model

import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.ui.modules.extras.submodule.widget.ExtrasEquipmentTypeMapper

class BasketSummaryData {
    internal var name: String = ""
    internal var price: Double? = null
    internal var currency: String? = null
    internal var includeForFreeText: String? = null
    internal var vehicleCharge: Boolean = false

    constructor(
        name: String,
        price: Double?,
        currency: String?
    ) {
        this.name = name
        this.price = price
        this.currency = currency
    }

    /**
     * Gives the same result as the first constructor; only the parameter order differs.
     */
    constructor(
        price: Double?,
        currency: String?,
        name: String
    ) {
        this.name = name
        this.price = price
        this.currency = currency
    }

    /**
     * Builds the row for the units that come in the rate: its price is 0.0 and the count after "x"
     * is the minValue for the extra.
     */
    constructor(extra: Extra, includeForFreeText: String) {
        name = "$includeForFreeText \u200fx ${
        ExtrasEquipmentTypeMapper.minValue(
            extra.isIncludedInRate
        ).toLocalisedString()
        }"
        this.includeForFreeText = includeForFreeText
        this.currency = extra.currency
        this.price = 0.0
    }

    constructor(extra: Extra) {
        if (extra.isIncludedInRate) {
            val minValue =
                    ExtrasEquipmentTypeMapper.minValue(
                            extra.isIncludedInRate
                    )
            // Only units beyond minValue are named and charged: with quantity 3, unit price 10.0
            // and a minValue of 1, the row reads "x 2" at 20.0.
            name = "${extra.description} \u200fx ${(extra.quantity - minValue).toLocalisedString()}"
            price = extra.price * (extra.quantity - minValue)
            currency = extra.currency
        } else {
            name = "${extra.description} \u200fx ${extra.getCountString(true)}"
            price = extra.price * extra.quantity
            currency = extra.currency
        }
    }

    constructor(fee: Fee, includes: String) {
        currency = ""
        name = ""
        vehicleCharge = true
        if (fee.description.isNotBlank()) {
            val chargeValue =
                    if (fee.amount.isNotBlank()) {
                        UnitsConverter.doubleToMoney(fee.amount.toDouble(), fee.currency)
                    } else {
                        "*"
                    }

            val formatIncludes =
                    StringBuilders.format(includes, fee.description, chargeValue)
            name = formatIncludes
        }
    }
}
