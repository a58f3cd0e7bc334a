package garnofen.core.ui.modules.bookings.bookingConfirmation.usecase

import android.os.Bundle
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.session.SessionData
import garnofen.core.db.Booking
import garnofen.core.db.Bookings
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.bookings.bookingConfirmation.model.ConfirmationInfoData
import com.google.gson.Gson
import javax.inject.Inject

/**
 * Reads the confirmed booking from the fragment arguments (Gson JSON, as newInstance writes them)
 * and stores it on the device.
 */
class BookingConfirmationUseCase @Inject constructor(
    private val arguments: Bundle,
    private val sessionData: SessionData,
    private val bookings: Bookings
) {
    private val booking: Booking by lazy { Gson().fromJson(arguments.getString("Booking"), Booking::class.java) }

    private val reservationDetails: ReservationDetails? by lazy {
        arguments.getString(BookingConfirmationFragment.EXTRAS_RESERVATION_DETAILS)
            ?.let { Gson().fromJson(it, ReservationDetails::class.java) }
    }

    fun booking(): Booking = booking

    fun sessionData(): SessionData = sessionData

    fun receiptInfo() = ConfirmationInfoData(arguments.getString("BookingId").orEmpty())

    fun reservationDetails(): ReservationDetails? = reservationDetails

    /** The car class key, as in the "Size.<class>" strings. */
    fun categoryClass(): String = booking.vehicleSpecs.carCategoryName.orEmpty()

    /**
     * Stores the booking; a found "Size.<class>" string id (non-zero) is kept as the car's
     * category code, as string ids are kept for the insurance type.
     */
    suspend fun saveBooking(categoryClassId: Int) {
        val stored = if (categoryClassId == 0) booking
        else booking.copy(vehicleSpecs = booking.vehicleSpecs.copy(categoryCode = categoryClassId))
        bookings.save(stored)
    }
}
