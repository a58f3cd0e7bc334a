/*
 * Payment states, each with its constant name as its value.
 */
package garnofen.core.ui.modules.bookings.helpers

enum class PaymentStatus {
    UNKNOWN, PAYMENT_FAILED;

    val value: String get() = name
}
