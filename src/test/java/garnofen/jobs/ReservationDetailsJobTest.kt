/*
 * Makes a booking on the stub, then asks the SDK for that reservation through the public listener.
 * bookOnStub selects the first car in the stub graph and builds a BookingRepository from that
 * graph's services, and the test takes the booking id and resuid from the response. A second
 * request with the id GF0 must reach the listener as GarnofenSDK.ConnectionError. The class does
 * not extend StubTest, so it only stops the server after the test.
 */
package garnofen.jobs

import garnofen.StubGraph
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.repositories.BookingRepository
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.external.GarnofenSDK
import garnofen.external.listener.CTRequestReservationListener
import garnofen.external.model.CTReservationRequestData
import garnofen.external.type.CTSdkEnvironment
import garnofen.stub.StubServer
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** A post-pay booking of the first car at Dublin Airport, made on the stub as the payment page makes it. */
internal fun bookOnStub(): OTABookingResponse {
    val c = StubGraph.component()
    StubGraph.selectFirstCar(c)
    // The request is taken through a Provider, so it is read from the component when the
    // repository asks for it.
    val repository = BookingRepository(c.bookingService(), c.bookingPaymentService(), Provider { c.paymentEnabledVehResRQ() })
    // Either !! fails the test if the booking call returns no response or no body.
    return runBlocking { repository.makeBooking()!!.body()!! }
}

@RunWith(RobolectricTestRunner::class)
class ReservationDetailsJobTest {
    private val results = mutableListOf<Any>()
    private val listener = object : CTRequestReservationListener {
        override fun onSuccess(reservationDetails: ReservationDetails) { results += reservationDetails }
        override fun onError(error: Exception) { results += error }
    }

    @After
    fun stop() = StubServer.stop()

    @Test
    fun bookedReservationReachesTheListener() {
        val booked = bookOnStub()
        val id = BookingHelper.bookingIdOrNull(booked)!!
        // The resuid sits deep in the first reservation core's extensions, and any missing level
        // fails with NullPointerException.
        val resuid = booked.vehResRSCore!![0].vehReservation!!.vehSegmentCore.tpaExtensions!!.reservation!!.resuid!!
        val context = RuntimeEnvironment.getApplication()
        GarnofenSDK.init("garnofen-demo", CTSdkEnvironment.STAGING)
        GarnofenSDK.requestReservationDetails(context, CTReservationRequestData("100001", id, resuid), listener)
        val details = awaitFirst(results) as ReservationDetails
        assertEquals(id, details.resId)
        assertEquals(resuid, details.resuid)
        assertEquals("2031-05-01T10:00:00", details.pickUpDateTime)
        assertTrue("${details.vehicle}", details.vehicle!!.name.isNotBlank())

        // Cleared so that the next awaitFirst sees only the second request's result.
        results.clear()
        GarnofenSDK.requestReservationDetails(context, CTReservationRequestData("100001", "GF0", resuid), listener)
        assertTrue("$results", awaitFirst(results) is GarnofenSDK.ConnectionError)
    }
}
