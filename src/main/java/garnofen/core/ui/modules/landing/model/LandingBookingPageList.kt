/*
 * Holds one page of landing bookings together with its page size.
 */
package garnofen.core.ui.modules.landing.model

data class LandingBookingPageList(
    val pageSize: Int,
    val bookings: List<LandingBookingUiData>
)
