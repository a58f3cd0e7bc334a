package garnofen.core.ui.modules.bookings.helpers

/** Stored in Booking.status as its value, which toBookingStatus reads back. */
enum class BookingStatus {
    UNKNOWN, CONFIRMED, ON_REQUEST, UNCONFIRMED, COMPLETED, CANCELLED, FAILED_PAYMENT;

    val value: String get() = name
}
