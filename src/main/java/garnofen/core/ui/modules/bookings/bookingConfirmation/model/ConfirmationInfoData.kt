/*
 * Receipt data for the confirmation screen, holding only the booking id.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.model

data class ConfirmationInfoData(val bookingId: String)
