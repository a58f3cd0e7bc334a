/*
 * Repository over the booking DAO that converts bookings to and from database rows with a
 * BookingMapper, running each call on dispatchers.io through withContext. A booking is saved
 * together with its extras, fees and offers in one DAO call. Bookings are read back as a list or
 * by their id and resId pair, and are hidden by setting a flag rather than deleted.
 */
package garnofen.core.db

import garnofen.core.data.helpers.Database
import garnofen.core.data.internal.BookingLocators
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.core.utils.CoroutinesDispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext

/** The bookings made in the SDK, as stored in the local database. */
@Singleton
class Bookings @Inject constructor(
    private val database: Database,
    private val dispatchers: CoroutinesDispatcherProvider
) {
    private val mapper = BookingMapper(null, "")

    suspend fun save(booking: Booking) = withContext(dispatchers.io) {
        val row = mapper.mapBookingToDatabaseModel(booking)
        database.bookingModel().add(row.booking, row.extras, row.fees, row.offers)
    }

    suspend fun getAll(): List<Booking> = withContext(dispatchers.io) {
        database.bookingModel().getAll().map { mapper.mapDatabaseModelToBooking(it) }
    }

    suspend fun get(locators: BookingLocators): Booking? = withContext(dispatchers.io) {
        // Returns null when no row matches both id and resId; the mapper runs only on a found row.
        database.bookingModel().get(locators.id, locators.resId)?.let { mapper.mapDatabaseModelToBooking(it) }
    }

    suspend fun hideBooking(id: String, resId: String) = withContext(dispatchers.io) {
        database.bookingModel().hide(id, resId)
    }
}
