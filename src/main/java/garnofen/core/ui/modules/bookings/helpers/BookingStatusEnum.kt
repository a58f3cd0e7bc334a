/*
 * Parses a nullable status string into BookingStatus regardless of case, mapping null or unmatched
 * text to UNKNOWN, and turns a status back into its value string.
 */
package garnofen.core.ui.modules.bookings.helpers

import java.util.Locale

internal fun String?.toBookingStatus(): BookingStatus {

    val bookingStatus = try {
        BookingStatus.valueOf(this?.uppercase(Locale.ROOT) ?: "")
    } catch (e: IllegalArgumentException) { BookingStatus.UNKNOWN }

    return bookingStatus ?: BookingStatus.UNKNOWN
}

internal fun fromBookingStatus(bookingStatus: BookingStatus): String {
    return bookingStatus.value
}
