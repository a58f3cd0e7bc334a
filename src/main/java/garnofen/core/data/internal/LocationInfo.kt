package garnofen.core.data.internal

import java.io.Serializable

/** Places and times of a stored booking; times are epoch milliseconds. */
data class LocationInfo(
    val pickupLocation: String? = null,
    val pickupDateTime: Long = 0L,
    val pickupAirportCode: String? = null,
    val pickupCounter: String? = null,
    val dropOffLocation: String? = null,
    val dropOffDateTime: Long = 0L,
    val returnAirportCode: String? = null,
    val returnCounter: String? = null,
    val pickupLocationType: String? = null
) : Serializable
