package garnofen.core.data.scope

import java.io.Serializable

/** A pick-up or drop-off place; type "1" is an airport (code context GARNOFEN). */
data class Location(
    val name: String?,
    val type: String?,
    val code: Int?,
    val countryCode: String? = null,
    val airportCode: String? = null,
    val latitude: String? = null,
    val longitude: String? = null,
    val externalId: String? = null,
    val codeContext: String? = null
) : Serializable {
    val descriptiveLocation: String? get() = name

    companion object {
        /** An airport found by its IATA code. */
        fun of(name: String, code: Int?, countryCode: String, iataCode: String) =
            Location(name, "1", code, countryCode, iataCode)
    }
}
