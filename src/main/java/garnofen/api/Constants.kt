package garnofen.api

/** Booking window sent in the reservation request's TPA_Extensions. */
const val WINDOW = "APP"
