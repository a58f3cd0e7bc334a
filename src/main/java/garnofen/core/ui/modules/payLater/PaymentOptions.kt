package garnofen.core.ui.modules.payLater

/** When the rental is paid: at booking, or later before pickup. */
enum class PaymentOptions {
    PAY_TODAY,
    PAY_LATER
}
