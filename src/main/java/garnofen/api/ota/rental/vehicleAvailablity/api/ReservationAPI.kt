/*
 * Holds the exception type for a failed booking call, which carries only a message.
 */
package garnofen.api.ota.rental.vehicleAvailablity.api

object ReservationAPI {
    class BookingAPIFailureException(message: String) : Exception(message)
}
