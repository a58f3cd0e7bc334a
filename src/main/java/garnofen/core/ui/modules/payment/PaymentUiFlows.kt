/*
 * Holds the texts for each payment flow's screen as one of three variants. Pre-pay and pay-later
 * also carry an optional free-cancellation message, and post-pay does not.
 */
package garnofen.core.ui.modules.payment

internal sealed interface PaymentUiFlows {

    data class PrePayFlow(
        val freeCancellationMessage: String?,
        val ctaBookingText: String,
        val acceptTermsMessage: String,
    ) : PaymentUiFlows

    data class PostPayFlow(
        val ctaBookingText: String,
        val acceptTermsMessage: String,
    ) : PaymentUiFlows

    data class PayLaterFlow(
        val freeCancellationMessage: String?,
        val ctaBookingText: String,
        val acceptTermsMessage: String,
    ): PaymentUiFlows
}
