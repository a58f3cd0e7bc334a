package garnofen.core.data.internal

import garnofen.core.data.helpers.toLocalisedString
import java.io.Serializable

/**
 * A rental extra. [price] is the unit price; [formattedPrice] the same shown with its currency.
 * The first unit of an extra included in the rate is free.
 */
class Extra(
    val description: String,
    price: String,
    var quantity: Int,
    isIncludedInRate: Boolean,
    value: Double,
    val currency: String,
    val code: String,
    val chargeableFee: Boolean = isIncludedInRate,
    isPrePayExtra: Boolean = false
) : Serializable {
    val formattedPrice: String = price
    val price: Double = value

    @get:JvmName("includedInRate")
    val isIncludedInRate: Boolean = isIncludedInRate

    @get:JvmName("prePayExtra")
    val isPrePayExtra: Boolean = isPrePayExtra

    fun isIncludedInRate() = isIncludedInRate

    fun isPrePayExtra() = isPrePayExtra

    fun addCount() {
        quantity++
    }

    fun removeCount() {
        if (quantity > 0) quantity--
    }

    /** The quantity for display (localised) or, without [useCTQuantity], as plain digits. */
    fun getCountString(useCTQuantity: Boolean = true): String =
        if (useCTQuantity) quantity.toLocalisedString() else quantity.toString()
}
