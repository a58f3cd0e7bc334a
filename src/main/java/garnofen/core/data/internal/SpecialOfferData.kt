/*
 * Holds one special offer of a booking, with amounts and percentage kept as text.
 */
package garnofen.core.data.internal

import java.io.Serializable

/**
 * Every field is non-null; the factory function below turns a null argument into "" and maps code
 * to type, amount to discountAmount and discountInPercent to discountPercentage.
 */
data class SpecialOfferData(
    val type: String,
    val description: String,
    val discountAmount: String,
    val discountPercentage: String,
    val marketingType: String,
    val currency: String
) : Serializable

/** The form the booking mapper builds offers in. */
fun SpecialOfferData(
    code: String?,
    description: String?,
    amount: String?,
    discountInPercent: String?,
    marketingType: String?,
    currency: String?
) = SpecialOfferData(
    type = code.orEmpty(), description = description.orEmpty(), discountAmount = amount.orEmpty(),
    discountPercentage = discountInPercent.orEmpty(), marketingType = marketingType.orEmpty(), currency = currency.orEmpty()
)
