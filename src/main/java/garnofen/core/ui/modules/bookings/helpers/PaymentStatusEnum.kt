/*
 * Parses a nullable status string into PaymentStatus regardless of case, mapping null or unmatched
 * text to UNKNOWN, and turns a status back into its value string.
 */
package garnofen.core.ui.modules.bookings.helpers

import java.util.Locale

internal fun String?.toPaymentStatus(): PaymentStatus {

    val paymentStatus = try {
        PaymentStatus.valueOf(this?.uppercase(Locale.ROOT) ?: "")
    } catch (e: IllegalArgumentException) { PaymentStatus.UNKNOWN }

    return paymentStatus ?: PaymentStatus.UNKNOWN
}

internal fun fromPaymentStatus(paymentStatus: PaymentStatus): String {
    return paymentStatus.value
}
