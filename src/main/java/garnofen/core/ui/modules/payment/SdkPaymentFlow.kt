/*
 * Lists the three payment flows: pay later, pre-pay and post-pay.
 */
package garnofen.core.ui.modules.payment

enum class SdkPaymentFlow {
    PAY_LATER_FLOW, PRE_PAY_FLOW, POST_PAY_FLOW
}
