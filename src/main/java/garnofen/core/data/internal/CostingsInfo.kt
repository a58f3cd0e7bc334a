/*
 * Holds the prices of a stored booking as nullable amounts and currency codes, with every field
 * defaulting to absent or false.
 */
package garnofen.core.data.internal

import java.io.Serializable

/** Prices of a stored booking. */
data class CostingsInfo(
    val hasDiscount: Boolean = false,
    val amountDiscount: Double? = null,
    val customerCurrency: String? = null,
    val merchantCurrency: String? = null,
    val exchangeRate: Double? = null,
    val mainPrice: Double? = null,
    val totalPrice: Double? = null,
    val amountPaid: Double? = null,
    val amountDue: Double? = null,
    val payLater: Boolean = false,
    val payLaterDate: String? = null,
    val payLaterPrice: Double? = null
) : Serializable {
    /**
     * Each alias returns its field unchanged under another name, so a null field gives null;
     * chargeCurrency is the merchant currency, not the customer's.
     */
    val rentalPrice get() = mainPrice
    val totalPaid get() = amountPaid
    val outstandingAmount get() = amountDue
    val chargeCurrency get() = merchantCurrency
    val garnofenCashDiscount get() = amountDiscount
    val isGarnofenCashSpecialOffer get() = hasDiscount

    fun isPayLater() = payLater
}
