/*
 * Tests the card form's presenter as the payment module builds it. It covers the number, date, CVC
 * and name rules, the events sent to the subscriber, the formatting applied while keys are typed,
 * and the request that posts a filled card to the payment URL. Each presenter gets a subscriber
 * that appends every response to events and counts connection errors, so assertions read them in
 * call order. The form's fields are reached by child index: 0 card number, 1 expiry date, 2 CVC, 3
 * holder name.
 */
package com.garnofen.pay

import android.os.Bundle
import android.view.ContextThemeWrapper
import com.google.android.material.textfield.TextInputLayout
import garnofen.StubGraph
import garnofen.core.R as CoreR
import garnofen.core.data.session.Security
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.ui.modules.payment.di.PaymentModule
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Languages
import java.util.Calendar
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CreditCardPresenterTest {
    /**
     * The context carries the SDK's theme so that the form's Material text fields can be built.
     */
    private val context = ContextThemeWrapper(RuntimeEnvironment.getApplication(), CoreR.style.CTDayNightTheme)
    private val events = mutableListOf<CreditCardResponse>()
    private var connectionErrors = 0

    /** As PaymentModule gives it to the payment screen, with Security as AppModule makes it. */
    private fun presenter() = PaymentModule(PaymentFragment())
        .creditCardPresenter(Security("", CoroutinesDispatcherProvider()), Languages(context))
        .also {
            it.setSubscriber(object : CreditCardEventListenerInterface {
                override fun onNext(creditCardResponse: CreditCardResponse) { events += creditCardResponse }
                override fun onConnectionError() { connectionErrors++ }
            })
        }

    private fun CreditCardView.field(index: Int) = (getChildAt(index) as TextInputLayout).editText!!

    /** Key by key, as a keyboard enters text. */
    private fun CreditCardView.type(index: Int, keys: String): String =
        field(index).run { setText(""); keys.forEach { text.append(it) }; text.toString() }

    /**
     * fill sets each field's whole text at once, unlike type, which appends one key at a time so
     * that the formatters see every keystroke.
     */
    private fun CreditCardView.fill(vararg values: String) = values.forEachIndexed { i, v -> field(i).setText(v) }

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun cardNumberNeedsLuhnAndAKnownType() {
        val p = presenter()
        listOf("4111111111111111", "5555555555554444", "378282246310005", "6759649826438453")
            .forEach { assertTrue(it, p.isValidCardNumber(it)) }
        // 4111111111111112 breaks the Luhn sum of the valid 4111111111111111. 9111111111111110
        // passes it, with a digit sum of 30, but starts with 9, a type the presenter does not
        // know. Spaces and the empty string also fail.
        listOf("4111111111111112", "9111111111111110", "4111 1111 1111 1111", "")
            .forEach { assertFalse(it, p.isValidCardNumber(it)) }
        // A bundle without the payment URL, domain and pins still gives a presenter.
        assertTrue(CreditCardPresenter(Bundle()).isValidCardNumber("4111111111111111"))
        assertEquals(listOf("VI", "MC", "AX", "MC", "DN", "DS"),
            listOf("4111111111111111", "5555555555554444", "378282246310005", "5018000000000009",
                "30569309025904", "6011111111111117").map { p.getCardType(it) })
    }

    @Test
    fun dateCvcAndNameRules() {
        val p = presenter()
        // mmYY writes a zero-padded month and a two-digit year, the form the date field shows.
        fun mmYY(c: Calendar) = String.format("%02d/%02d", c.get(Calendar.MONTH) + 1, c.get(Calendar.YEAR) % 100)
        val now = Calendar.getInstance()
        assertTrue(p.isValidDate(mmYY(now)))
        assertFalse(p.isValidDate(mmYY((now.clone() as Calendar).apply { add(Calendar.MONTH, -1) })))
        // Months 13 and 00, a one-digit month, and a missing or wrong slash are all refused.
        listOf("13/40", "00/40", "1/40", "1240", "12-40", "").forEach { assertFalse(it, p.isValidDate(it)) }

        assertTrue(p.isValidCVCNumber("123") && p.isValidCVCNumber("1234"))
        listOf("12", "12345", "12a", "").forEach { assertFalse(it, p.isValidCVCNumber(it)) }

        listOf("Jo", "Anne-Marie O'Neil", "Zoë Ça").forEach { assertTrue(it, p.isValidCardHolderName(it)) }
        // Single letters, even padded with spaces, fail, as do digits and symbols; hyphens,
        // apostrophes and accented letters pass.
        listOf("J", " J ", "R2D2", "a@b").forEach { assertFalse(it, p.isValidCardHolderName(it)) }
    }

    @Test
    fun validateAllNeedsEveryFieldAndTellsTheSubscriber() {
        val p = presenter()
        assertTrue(p.validateAll("4111111111111111", "12/99", "123", "Ann Lee"))
        assertFalse(p.validateAll("4111111111111112", "12/99", "123", "Ann Lee"))
        assertFalse(p.validateAll("4111111111111111", "12/20", "123", "Ann Lee"))
        assertFalse(p.validateAll("4111111111111111", "12/99", "12", "Ann Lee"))
        assertFalse(p.validateAll("4111111111111111", "12/99", "123", "A"))
        // One VALIDATION_COMPLETE for the valid call, then one VALIDATION_ERROR for each of the
        // four calls that break a single field.
        assertEquals(listOf(CreditCardEvent.VALIDATION_COMPLETE) + List(4) { CreditCardEvent.VALIDATION_ERROR },
            events.map { it.event })
    }

    @Test
    fun formFormatsWhatIsTyped() {
        val view = presenter().setupView(CreditCardView(context))
        assertEquals("4111 111", view.type(0, "4111111"))
        assertEquals("4111 1111", view.type(0, "4111-1111"))
        // Digits beyond 19 are dropped, and the rest are grouped in fours.
        assertEquals("4111 1111 1111 1111 111", view.type(0, "4111111111111111111222"))
        assertEquals("12/25", view.type(1, "1225"))
        // Expiry keeps four digits with the slash after the month, and the CVC stops at four
        // digits.
        assertEquals("12/25", view.type(1, "12/255"))
        assertEquals("1234", view.type(2, "12345"))
    }

    @Test
    fun authoriseRequestPostsTheCardFilledPayloadToThePaymentUrl() {
        val c = StubGraph.component()
        StubGraph.selectFirstCar(c)
        val payload = c.payloadRequestString()
        val p = presenter()
        val view = p.setupView(CreditCardView(context))

        view.fill("4111111111111111", "12/99", "1", "Ann Lee")
        p.processRequest(payload)
        // A one-digit CVC stops the request at validation, so the only event is the error.
        assertEquals(listOf(CreditCardEvent.VALIDATION_ERROR), events.map { it.event })

        events.clear()
        view.fill("4111111111111111", "12/99", "123", "Ann Lee")
        p.processRequest(payload)
        val done = StubGraph.await { events.firstOrNull { it.event == CreditCardEvent.BOOKING_REQUEST_COMPLETE } }
        // IN_PROGRESS must come before the completed request.
        assertEquals(CreditCardEvent.BOOKING_REQUEST_IN_PROGRESS, events.first().event)
        assertTrue(done.success)
        assertTrue(done.responseBody, done.responseBody.contains("\"PaymentStatus\":\"CARD 1111\""))

        // With the payment URL set to the closed address, a fresh presenter must report a
        // connection error, and the test waits until the shared counter is above zero.
        StubGraph.start(StubGraph.CLOSED_URL)
        val offline = presenter()
        offline.setupView(CreditCardView(context)).fill("4111111111111111", "12/99", "123", "Ann Lee")
        offline.processRequest(payload)
        StubGraph.await { connectionErrors.takeIf { it > 0 } }
    }
}
