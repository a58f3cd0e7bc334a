/*
 * Tests the booking-confirmation step from start to finish through Funnel, which drives the app up
 * to payment. A card is entered and submitted, and then the receipt must show a booking id and the
 * phone number with its prefix. The database must hold the stored booking. Recreating the
 * receipt's view must not add a second cash banner. Pressing Done must finish the activity with
 * RESULT_OK and a ReservationDetails whose resId is among the stored ids.
 */
package garnofen.jobs

import android.app.Activity
import android.widget.TextView
import garnofen.core.data.external.ReservationDetails
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.cash.CtCashBigBannerFragment
import garnofen.example.ExampleRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 12: after paying, the booking is stored, the receipt shows, and Done returns RESERVATION_DETAILS. */
@RunWith(RobolectricTestRunner::class)
class BookingConfirmationJobTest : StubTest() {
    @Test
    fun receiptStoresBookingAndReturnsReservation() {
        val f = Funnel()
        f.toPayment()
        f.card("4111 1111 1111 1111")
        // The 5000 ms wait lets payment and booking complete before the receipt is checked.
        f.click("user_submit", 5000)
        val receipt = f.on<BookingConfirmationFragment>()
        val id = f.v<TextView>("receipt_booking_id").text.toString()
        assertTrue(id, id.isNotBlank())
        // The phone is shown as a plus sign and country digits followed by the number that was
        // typed.
        assertTrue(Regex("\\+\\d+871234567").matches(f.v<TextView>("receipt_user_phone").text))
        var stored = emptyList<String?>()
        // The query runs on a separate thread and is joined, so it stays off the main thread, yet
        // its result is ready for the next line.
        Thread { stored = f.sdk.appComponent.database().bookingModel().getAll().flatMap { listOf(it.booking.id, it.booking.resId) } }.apply { start(); join() }
        assertTrue(stored.toString(), stored.isNotEmpty())

        // The receipt's view made again (as after a rotation) keeps one cash banner.
        f.sdk.supportFragmentManager.beginTransaction().detach(receipt).commitNow()
        f.sdk.supportFragmentManager.beginTransaction().attach(receipt).commitNow()
        ExampleRun.settle(500)
        assertEquals(1, receipt.childFragmentManager.fragments.count { it is CtCashBigBannerFragment })

        f.click("receipt_done")
        val result = shadowOf(f.sdk)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        // The reservation comes back in the result intent under the key RESERVATION_DETAILS.
        val details = result.resultIntent.getSerializableExtra("RESERVATION_DETAILS") as ReservationDetails
        assertEquals("Ada", details.givenName)
        // The returned resId must match one of the booking ids read from the database.
        assertTrue("$stored ${details.resId}", stored.contains(details.resId))
        assertTrue(f.sdk.isFinishing)
    }
}
