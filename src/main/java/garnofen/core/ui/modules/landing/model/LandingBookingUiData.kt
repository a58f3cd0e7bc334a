/*
 * One stored booking as the landing shows it. id and resUid together identify it, and hideBooking
 * marks rows the view model filters out.
 */
package garnofen.core.ui.modules.landing.model

import garnofen.core.ui.modules.bookings.helpers.BookingStatus

data class LandingBookingUiData(
    val id: String,
    val resUid: String,
    val pickUpLocation: String,
    val pickUpDateTime: Long,
    val dropOffDateTime: Long,
    val status: BookingStatus,
    val supplierLogoUrl: String,
    val manageBookingUrl: String,
    val hideBooking: Boolean
)
