/*
 * Holds a price breakdown; each amount and the pay-later date may be null, while both currencies
 * and isPostPaid are always set.
 */
package garnofen.core.ui.views.basket.model

data class BreakdownAmountData(
    val totalAmount: Double?,
    val payNowTotal: Double?,
    val payAtDeskTotal: Double?,
    val payLaterValue: Double?,
    val payLaterDate: String?,
    val customerCurrency: String,
    val currency: String,
    val isPostPaid: Boolean
)
