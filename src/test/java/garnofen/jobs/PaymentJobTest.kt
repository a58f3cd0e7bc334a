/*
 * Drives the funnel to the payment screen and checks its summary texts and that no Google Pay
 * option is shown. The terms page is opened and popped off the back stack. A refused card number
 * keeps the payment screen with an error on the number field; the accepted number then reaches
 * booking confirmation.
 */
package garnofen.jobs

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.ui.modules.termsAndConditions.list.TermsAndConditionsFragment
import garnofen.example.ExampleRun
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 11: payment by card: basket, terms, card checks and the authorise request; Google Pay not offered. */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest : StubTest() {
    @Test
    fun badCardIsRefusedGoodCardBooks() {
        val f = Funnel()
        f.toPayment()
        f.on<PaymentFragment>()
        f.see("Payment summary", "Discount 10%", "Total", "Free cancellation up to 48 hours before pick-up", "terms and conditions")
        assertNull(f.find<View>("google_pay_radio_button"))

        f.click("terms_conditions_link")
        f.on<TermsAndConditionsFragment>()
        f.sdk.supportFragmentManager.popBackStackImmediate(); ExampleRun.settle(500)

        f.card("4111 1111 1111 1112")
        f.click("user_submit", 3000)
        f.on<PaymentFragment>()
        // The number field is the card form's first child, a TextInputLayout, and a refusal must
        // set its error.
        val number = f.v<View>("credit_card_payment_view").let { (it as android.view.ViewGroup).getChildAt(0) as TextInputLayout }
        assertNotNull(number.error)

        f.card("4111 1111 1111 1111")
        f.click("user_submit", 5000)
        f.on<BookingConfirmationFragment>()
    }
}
