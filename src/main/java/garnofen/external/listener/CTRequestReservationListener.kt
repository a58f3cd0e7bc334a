/*
 * Callback pair for a reservation lookup: the details on success, otherwise the error.
 */
package garnofen.external.listener

import garnofen.core.data.external.ReservationDetails

interface CTRequestReservationListener {
    fun onSuccess(reservationDetails: ReservationDetails)
    fun onError(error: Exception)
}
