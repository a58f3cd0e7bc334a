/*
 * Exercises Room in memory through the tags store from DataBaseModule, the Bookings store and the
 * RecentSearch built from a RentalCore. Main-thread queries are allowed so the stores can be
 * called directly, and the database is closed after each test. The tests show that a tag is
 * stamped with the Engine's query id current at insert, that bookings keep their fee, extra and
 * offer lists and are replaced when saved again with the same id, and how a recent search fills
 * missing drop-off data.
 */
package garnofen.core.db

import androidx.room.Room
import garnofen.core.data.helpers.Database
import garnofen.core.data.internal.BookingLocators
import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.InsuranceDetails
import garnofen.core.data.internal.LocationInfo
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.internal.UserDetails
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.RentalCore
import garnofen.core.di.providers.DataBaseModule
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.external.type.CTPromotionCodeType
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DatabaseTest {
    /**
     * Each test instance gets its own in-memory database, so no rows carry over between tests.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), Database::class.java)
        .allowMainThreadQueries().build()

    @After
    fun close() = database.close()

    @Test
    fun tagsAreStampedWithTheEngineAndDeleted() {
        val engine = Engine("customer-1")
        val tags = DataBaseModule().tags(database, engine)
        tags.addTag("detail-1", "search", "landing", "1", "100")
        // The query id is changed only after the first tag is stored, so the first tag keeps the
        // value it had before and only the second carries query-9; each tag takes the id current
        // when it is added.
        engine.queryID = "query-9"
        tags.addTag("detail-2", "results", "list", "2", "200")

        val stored = tags.getAllTagging()
        assertEquals(listOf("", "query-9"), stored.map { it.queryID })
        // The expected tag also carries the engine's session and load ids and the customer id,
        // none of which were passed to addTag.
        assertEquals(Tag("detail-2", engine.sessionID!!, "query-9", engine.engineLoadID!!, "results", "list", "2", "200",
            "customer-1"), stored[1])
        // Two distinct ids show that every added tag gets its own key.
        assertEquals(2, stored.map { it.id }.toSet().size)
        tags.deleteAllTags()
        assertEquals(emptyList<Tag>(), tags.getAllTagging())
    }

    private fun booking(id: String, status: String, fees: List<Fee>?, extras: List<Extra>?, offers: List<SpecialOfferData>?) =
        Booking(id, "RES-$id", "http://portal/$id", status, false, VehicleSpecs(carModel = "Fiat 500"), VendorInfo("Zest Cars"),
            UserDetails(firstName = "Ann"), InsuranceDetails(price = 12.5), LocationInfo(pickupLocation = "Dublin Airport"),
            CostingsInfo(totalPrice = 120.0), fees, extras, offers)

    @Test
    fun bookingsKeepTheirChargesAndOffers() = runBlocking {
        val bookings = Bookings(database, CoroutinesDispatcherProvider())
        val fees = listOf(Fee("100.00", "Rental", "payNow", "EUR", true), Fee("20.00", "Desk", "payAtDesk", "EUR", false))
        val offer = SpecialOfferData("percentage_discount", "10% off", "10.00", "10", "SALE", "EUR")
        bookings.save(booking("GF1", "CONFIRMED", fees, listOf(Extra("Child seat", "€5.00", 2, false, 5.0, "EUR", "CST")), listOf(offer)))
        bookings.save(booking("GF2", "CONFIRMED", null, null, null))

        val first = bookings.get(BookingLocators("GF1", "RES-GF1"))!!
        assertEquals(fees, first.feesList)
        assertEquals(listOf(offer), first.offers)
        assertEquals(listOf("CST" to 2), first.extraCharges!!.map { it.code to it.quantity })
        assertEquals(listOf("Fiat 500", "Zest Cars", "Dublin Airport"),
            listOf(first.vehicleSpecs.carModel, first.vendorInfo.vendorName, first.locationInfo.pickupLocation))
        // Null fees come back as an empty list, not null.
        assertEquals(emptyList<Fee>(), bookings.get(BookingLocators("GF2", "RES-GF2"))!!.feesList)
        // A lookup needs both locators to match; the right id with another resId finds nothing.
        assertNull(bookings.get(BookingLocators("GF1", "RES-OTHER")))

        bookings.hideBooking("GF1", "RES-GF1")
        // Saving GF2 again replaces its row rather than adding one, as the new status and the
        // count of two below show.
        bookings.save(booking("GF2", "CANCELLED", null, null, null))
        // Sorting by id keeps the check independent of the order getAll returns.
        assertEquals(listOf("GF1" to true, "GF2" to false), bookings.getAll().map { it.id to it.hideBooking }.sortedBy { it.first })
        assertEquals("CANCELLED", bookings.get(BookingLocators("GF2", "RES-GF2"))!!.status)
        assertTrue(bookings.getAll().size == 2)
    }

    @Test
    fun aRecentSearchWithoutAirportOrDropOffKeepsThePickupCoordinates() {
        val core = RentalCore(GregorianCalendar(2031, 4, 1, 9, 5), null, CTPromotionCodeType.FeatureOffType).apply {
            pickupLocation = Location("Dublin City Centre", "1", 1002, "IE", latitude = "53.35", longitude = "-6.26")
        }
        val search = RecentSearch(core, 1)
        // With no airport code, the pickup airport code is the longitude followed directly by the
        // latitude. With no drop-off location, the drop-off fields copy the pickup coordinates and
        // that same code.
        assertEquals("-6.2653.35", search.pickupAirportCode)
        assertEquals(listOf("53.35", "-6.26", "-6.2653.35"),
            listOf(search.dropOffLatitude, search.dropOffLongitude, search.dropOffAirportCode))
    }
}
