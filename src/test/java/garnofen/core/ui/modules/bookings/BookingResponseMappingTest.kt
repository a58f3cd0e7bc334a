/*
 * Books through the stub server with the car StubGraph selects, then maps the booking and
 * retrieval answers in two ways: BookingMapper into the stored Booking and ReservationMapper into
 * ReservationDetails. chooseCar builds a fresh component for every test and sets a city drop-off,
 * so the trip is one way. booked and retrieved make the real requests, and map keeps only a
 * non-null result. The later tests feed hand-written JSON through GsonHelper to show how missing
 * ids and empty lists are treated: BookingMapper gives null, while ReservationMapper throws
 * BookingAPIFailureException.
 */
package garnofen.core.ui.modules.bookings

import android.os.Looper
import garnofen.StubGraph
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import garnofen.api.ota.rental.vehicleAvailablity.api.ReservationAPI
import garnofen.core.R
import garnofen.core.data.external.RentalInfo
import garnofen.core.data.helpers.GsonHelper
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.db.Booking
import garnofen.core.di.AppComponent
import garnofen.core.engine.CarShort
import garnofen.core.ui.modules.bookings.bookingConfirmation.mapper.ReservationMapper
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.stub.StubServer
import java.io.ByteArrayOutputStream
import java.io.ObjectOutputStream
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The stored Booking and the host's ReservationDetails made from the stub's booking and retrieval answers. */
@RunWith(RobolectricTestRunner::class)
class BookingResponseMappingTest {
    private lateinit var c: AppComponent
    private lateinit var car: AvailabilityItem

    @Before
    fun chooseCar() {
        c = StubGraph.component()
        // One way, so a desk fee is due at pick-up.
        c.sessionData().rentalCore().dropOffLocation = Location("Dublin City Centre", "1", 1002, "IE")
        car = StubGraph.selectFirstCar(c)
        // Runs the main-looper work left pending by choosing the car, before any test body starts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun stop() = StubServer.stop()

    private fun booked(payLater: Boolean = false): OTABookingResponse = runBlocking {
        // addPayLaterInRequestObject changes the request's core before it is sent, so the same
        // component can book either way.
        val rq = c.paymentEnabledVehResRQ().apply { if (payLater) vehResRQCore.addPayLaterInRequestObject() }
        c.bookingService().makeBooking(rq).body()!!
    }

    private fun retrieved(b: Booking) = runBlocking { c.bookingService().retrieveBooking(b.id, b.resId).body()!! }

    /**
     * The !! turns a null mapping into a test failure at the call, so tests that expect null call
     * the mapper directly.
     */
    private fun <T> map(rs: T) = BookingMapper(c.sessionData(), "STAGING").mapAPIResponseToBooking(rs)!!

    private fun OTABookingResponse.segment() = vehResRSCore!![0].vehReservation!!.vehSegmentCore

    @Test
    fun bookingAnswerGivesIdsStatusPlacesAndPaidPrice() {
        val rs = booked()
        val b = map(rs)
        // id and resId are the pair the retrieval asks for.
        assertEquals(200, runBlocking { c.bookingService().retrieveBooking(b.id, b.resId).code() })
        assertEquals("CONFIRMED", b.status)
        // A booking answer alone gives no portal link; only a retrieval supplies one, as a later
        // test shows.
        assertEquals("", b.portalUrl)
        val total = rs.segment().totalCharge!!
        with(b.costingsInfo) {
            // From the booking answer alone, the main price is the rate total, and all of it
            // counts as paid.
            assertEquals(total.rateTotalAmount!!.toDouble(), mainPrice!!, 0.001)
            assertEquals(mainPrice, amountPaid)
            assertEquals(total.currencyCode, customerCurrency)
        }
        // Months count from 0, so 4 is May; the calendar uses the default zone.
        assertEquals(GregorianCalendar(2031, 4, 1, 10, 0).timeInMillis, b.locationInfo.pickupDateTime)
        assertEquals(GregorianCalendar(2031, 4, 4, 10, 0).timeInMillis, b.locationInfo.dropOffDateTime)
        assertEquals(listOf("Arrivals hall, Terminal 1", "Westland Row office"),
            b.locationInfo.run { listOf(pickupCounter, returnCounter) })
        assertEquals(car.vendor!!.companyShortName, b.vendorInfo.vendorName)
        // Without the retrieval's fee breakdown the fees are the chosen rate's charges.
        assertEquals(car.rentalRate!!.vehicleCharges!!.map { it.description }, b.feesList!!.map { it.name })
    }

    @Test
    fun oneMapperTakesNothingOfTheBookingItMappedBefore() {
        val rs = booked()
        // The retrieval is asked with the id and resId of the Booking mapped from the booking
        // answer.
        val retrieval = retrieved(map(rs))
        val mapper = BookingMapper(c.sessionData(), "STAGING")
        // This mapper first maps the retrieval, which has a portal link, and then the booking
        // answer. The empty portal link on the second result shows that nothing carries over from
        // the earlier mapping.
        mapper.mapAPIResponseToBooking(retrieval)
        assertEquals("", mapper.mapAPIResponseToBooking(rs)!!.portalUrl)

        val details = ReservationMapper(c.sessionData())
        val d = details.mapToReservationDetails(rs)
        // After mapping rs, the shared ReservationMapper must give the same rental info for the
        // retrieval as a fresh one does.
        assertEquals(ReservationMapper(c.sessionData()).mapToReservationDetails(retrieval).rentalInfo,
            details.mapToReservationDetails(retrieval).rentalInfo)
        assertEquals(d.clientId, details.mapToReservationDetails(rs).clientId)
    }

    @Test
    fun retrievalGivesCostingsPortalAndChargeableFees() {
        // A booking answer is mapped, its ids fetch the retrieval, and that retrieval is mapped
        // again.
        val b = map(retrieved(map(booked())))
        with(b.costingsInfo) {
            // The one-way desk fee leaves an amount due, so the total is the main price plus that
            // amount; for example, a main price of 100 with 20 due gives a total of 120.
            assertTrue(amountDue!! > 0.0)
            assertEquals(mainPrice!! + amountDue!!, totalPrice!!, 0.001)
            assertEquals(mainPrice, amountPaid)
            assertEquals(1.0, exchangeRate)
            assertFalse(payLater)
        }
        // The link is built on the stub URL with the booking id followed by a fixed set of flags.
        assertEquals(StubGraph.stubUrl + "portal?res=${b.id}&noheader=true&nofooter=true&app=true&portalEnv=preview", b.portalUrl)
        // The rental is charged before pick-up, the desk fee at pick-up.
        assertEquals(listOf(true, false), b.feesList!!.map { it.includedInRate })
    }

    @Test
    fun payLaterLeavesTheRentalOutstandingUntilTheDueDate() {
        val rs = booked(payLater = true)
        val b = map(retrieved(map(rs)))
        with(b.costingsInfo) {
            // With pay later nothing is paid yet; the pay-later price is the main price, and the
            // due date is the one in the booking answer's reservation extension.
            assertTrue(payLater)
            assertEquals(rs.segment().tpaExtensions!!.reservation!!.ppdPaymentDate, payLaterDate)
            assertEquals(mainPrice, payLaterPrice)
            assertEquals(0.0, amountPaid)
        }
    }

    @Test
    fun premiumCoverBookedIsPaidAndReported() {
        // The session cover is set before booking, so both mappers report it.
        c.sessionData().insurance().apply {
            id = "PLAN-7"
            amount = 12.5
            planCostCurrencyCode = "GBP"
            setChecked(true)
        }
        val rs = booked()
        val b = map(retrieved(map(rs)))
        with(b.insuranceDetails) {
            // type is compared as the string resource id for premium cover.
            assertEquals(listOf(12.5, true, R.string.payment_premium_cover, "PLAN-7"), listOf(price, validated, type, id))
        }
        // The premium is added to what is paid now; for example, a main price of 100 gives 112.5
        // paid.
        assertEquals(b.costingsInfo.mainPrice!! + 12.5, b.costingsInfo.amountPaid!!, 0.001)
        val insurance = ReservationMapper(c.sessionData()).mapToReservationDetails(rs).insurance!!
        assertEquals(listOf(12.5, "PLAN-7"), listOf(insurance.cost, insurance.id))
    }

    @Test
    fun reservationDetailsTakeTheBookingTotalOrElseTheRetrievalCostings() {
        val rs = booked()
        val d = ReservationMapper(c.sessionData()).mapToReservationDetails(rs)
        val b = map(rs)
        assertEquals(listOf("CONFIRMED", b.id, b.resId), listOf(d.status, d.resId, d.resuid))
        // The pickup is reported as the DUB airport with code 1001; the city drop-off set in
        // chooseCar is not an airport and has no airport code.
        assertEquals(listOf(true, "DUB", "1001"), d.pickupLocation!!.run { listOf(isAirport, airportCode, code) })
        assertEquals(listOf(false, null, "1002"), d.returnLocation!!.run { listOf(isAirport, airportCode, code) })
        assertNull(d.insurance)
        val total = rs.segment().totalCharge!!
        // For a booking answer, the total charge gives both the rental amount and the estimated
        // total, each paired with the same currency code.
        assertEquals(RentalInfo(total.rateTotalAmount, total.currencyCode, total.estimatedTotalAmount, total.currencyCode), d.rentalInfo)

        val retrieval = retrieved(b)
        val r = ReservationMapper(c.sessionData()).mapToReservationDetails(retrieval)
        val costings = retrieval.vehRetResRSInfo!![0].tpaExtensions!!.costings!!
        // For a retrieval, the first info entry's costings give the charge amount and currency,
        // then the display rental cost and currency.
        assertEquals(RentalInfo(costings.charge!!.amount, costings.charge!!.currency, costings.display!!.rentalCost,
            costings.display!!.currency), r.rentalInfo)
        // Only the retrieval details are checked for the component's client id.
        assertEquals(c.clientId(), r.clientId)
    }

    @Test
    fun answersWithoutTheBookingIdsGiveNothing() {
        // Has a confirmation id but no reservation extension with a resuid, so BookingMapper gives
        // null instead of throwing.
        val noResuid = GsonHelper.gson.fromJson("""{"VehResRSCore": [{"VehReservation":
            {"Status": "CONFIRMED", "VehSegmentCore": {"ConfID": [{"Id": "GF9"}]}}}]}""", OTABookingResponse::class.java)
        assertNull(BookingMapper(c.sessionData(), "STAGING").mapAPIResponseToBooking(noResuid))
        val empty = GsonHelper.gson.fromJson("{}", OTABookingResponse::class.java)
        val e = assertThrows(ReservationAPI.BookingAPIFailureException::class.java) { ReservationMapper().mapToReservationDetails(empty) }
        assertEquals("No booking found", e.message)
    }

    @Test
    fun retrievalsWithEmptyListsFailAsMissingBookings() {
        // An answer with both lists empty, and one with an info entry but an empty core list, are
        // both treated as a missing booking rather than failing on an index.
        val noInfo = GsonHelper.gson.fromJson("""{"VehRetResRSInfo": [], "VehRetResRSCore": []}""", OTABookingRetrievalResponse::class.java)
        val noCore = GsonHelper.gson.fromJson("""{"VehRetResRSInfo": [{"TPA_Extensions": {"Reservation": {"Id": "GF9", "Resuid": "U9"}}}],
            "VehRetResRSCore": []}""", OTABookingRetrievalResponse::class.java)
        for (rs in listOf(noInfo, noCore)) {
            assertNull(BookingMapper(c.sessionData(), "STAGING").mapAPIResponseToBooking(rs))
            val e = assertThrows(ReservationAPI.BookingAPIFailureException::class.java) { ReservationMapper().mapToReservationDetails(rs) }
            assertEquals("Booking information missing", e.message)
        }
    }

    @Test
    fun bookingWithoutSegmentInfoOrWithBareEquipmentStillMaps() {
        // The segment has no locations and no charges, one priced equipment with only a Charge,
        // and one with only Equipment.
        val rs = GsonHelper.gson.fromJson("""{"VehResRSCore": [{"VehReservation": {"Status": "CONFIRMED", "VehSegmentCore": {
            "ConfID": [{"Id": "GF9"}], "Fees": [], "TPA_Extensions": {"Reservation": {"Resuid": "U9"}},
            "PricedEquips": [{"Charge": {"Amount": "5.00", "CurrencyCode": "EUR"}},
                {"Equipment": {"EquipType": "7.EQP.X", "Description": "Child seat", "Quantity": "1"}}]}}}]}""", OTABookingResponse::class.java)
        val d = ReservationMapper(c.sessionData()).mapToReservationDetails(rs)
        assertEquals(listOf("GF9", "U9"), listOf(d.resId, d.resuid))
        // Missing location data gives a null pickup location rather than a failure.
        assertNull(d.pickupLocation)
        val b = BookingMapper(c.sessionData(), "STAGING").mapAPIResponseToBooking(rs)!!
        // Only the entry with Equipment becomes an extra charge, priced 0.0 because it has no
        // Charge; the charge-only entry is left out.
        assertEquals(listOf("7.EQP.X" to 0.0), b.extraCharges!!.map { it.code to it.price })
    }

    @Suppress("DEPRECATION")
    @Test
    fun theChosenCarIsSavedAndBuiltFromItsVendor() {
        // Java serialisation throws NotSerializableException if any object reachable from the
        // session transport cannot be serialised, so this line checks that the chosen car can be
        // saved.
        ObjectOutputStream(ByteArrayOutputStream()).writeObject(c.sessionData().transport())
        val vehicle = CarShort(car.vendor!!, car.vehicle!!, RuntimeEnvironment.getApplication()).getVehicle()
        // Building the vehicle from the stub's vendor gives an empty logo.
        assertEquals("", vehicle.logo)
    }
}
