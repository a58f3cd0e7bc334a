/*
 * Identifies the reservation to look up; the user id may be left out.
 */
package garnofen.external.model

data class CTReservationRequestData(
    val clientId: String,
    val reservationId: String,
    val reservationUserId: String? = null
)
