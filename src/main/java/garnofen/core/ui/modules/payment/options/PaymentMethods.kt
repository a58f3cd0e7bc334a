/*
 * Enum of the payment ways: card, Google Pay, or NONE.
 */
package garnofen.core.ui.modules.payment.options

enum class PaymentMethods {
    CARD, GOOGLE_PAY, NONE
}
