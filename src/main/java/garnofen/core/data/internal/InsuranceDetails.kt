/*
 * Holds the insurance of a stored booking, every field optional.
 */
package garnofen.core.data.internal

import java.io.Serializable

/** Insurance of a stored booking; [type] is the string resource of its title. */
data class InsuranceDetails(
    val price: Double? = null,
    val validated: Boolean? = null,
    val currency: String? = null,
    val type: Int? = null,
    val id: String? = null,
    val company: String? = null,
    val isZeroExcess: Boolean = false,
    val upSell: Boolean = false,
    val zeroExcessPrice: Double? = null,
    val imageLogo: String? = null,
    val phone: String? = null,
    val freeAdditionalDriver: Boolean = false
) : Serializable {
    /**
     * The aliases do not follow their names: insuranceCode returns currency, insuranceChecked
     * returns validated, and insuranceId returns type, the title resource, not id.
     */
    val insuranceAmount get() = price
    val insuranceCode get() = currency
    val insuranceChecked get() = validated
    val insuranceId get() = type

    fun isZeroExcessInsurance() = isZeroExcess
}
