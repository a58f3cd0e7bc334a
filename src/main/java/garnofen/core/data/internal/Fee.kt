package garnofen.core.data.internal

import java.io.Serializable

/** A fee row of a booking or rental; [amount] keeps the amount as text. */
data class Fee(
    val amount: String,
    val name: String,
    val purpose: String,
    val currencyCode: String,
    val includedInRate: Boolean,
    val isIncludedInEstTotalInd: Boolean = false
) : Serializable {
    val description get() = name
    val currency get() = currencyCode
}

/** The form the booking mapper builds fees in. */
fun Fee(
    price: String?,
    description: String?,
    purpose: String?,
    currencyCode: String?,
    chargeableFee: Boolean,
    isIncludedInEstTotalInd: Boolean = false
) = Fee(
    amount = price.orEmpty(), name = description.orEmpty(), purpose = purpose.orEmpty(),
    currencyCode = currencyCode.orEmpty(), includedInRate = chargeableFee, isIncludedInEstTotalInd = isIncludedInEstTotalInd
)
