/*
 * Runs BookingRepository against StubGraph's stub server. A booking is made for the car StubGraph
 * selects, read back by its id and resuid, and then made again with a Google Pay token. A
 * repository built on the closed URL shows that a failed connection gives a null response rather
 * than an exception.
 */
package garnofen.core.data.repositories

import garnofen.StubGraph
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BookingRepositoryTest {
    private fun repository(c: AppComponent) =
        BookingRepository(c.bookingService(), c.bookingPaymentService(), Provider { c.paymentEnabledVehResRQ() })

    /**
     * Walks the nested response down to the reservation extension; any missing level throws
     * through !!, which fails the test.
     */
    private fun OTABookingResponse.reservation() = vehResRSCore!![0].vehReservation!!.vehSegmentCore.tpaExtensions!!.reservation!!

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun bookingIsMadeForTheChosenRateAndRetrieved() = runBlocking {
        val c = StubGraph.component()
        val car = StubGraph.selectFirstCar(c)
        val repository = repository(c)
        // makeBooking takes no car argument, so it books whatever selectFirstCar put into the
        // component; the vendor check below confirms this.
        val booked = repository.makeBooking()!!.body()!!
        val id = BookingHelper.bookingIdOrNull(booked)!!
        assertEquals("POST_PAY", booked.reservation().paymentStatus)
        assertEquals(car.vendor?.code, booked.vehResRSCore!![0].vehReservation!!.vehSegmentCore.vendor!!.code)

        val retrieved = repository.fetchBookingDetailsFromApi(id, booked.reservation().resuid!!)!!.body()!!
        assertEquals(id, BookingHelper.bookingIdOrNull(retrieved))
        // A wrong resuid still returns a response, carrying HTTP 404, rather than null.
        assertEquals(404, repository.fetchBookingDetailsFromApi(id, "WRONG")!!.code())

        val googlePay = repository.makeBookingWithGooglePayToken("dG9rZW4=")!!.body()!!
        assertEquals("GOOGLE_PAY", googlePay.reservation().paymentStatus)
    }

    @Test
    fun connectionFailureGivesNoResponse() = runBlocking {
        assertNull(repository(StubGraph.component(StubGraph.CLOSED_URL)).fetchBookingDetailsFromApi("GF1", "X"))
    }
}
