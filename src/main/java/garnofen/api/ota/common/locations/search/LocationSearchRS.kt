package garnofen.api.ota.common.locations.search

class LocationSearchRS(val matchedLocations: MatchedLocations?)

class MatchedLocations(val locationDetail: List<LocationDetail>?)

/** type "1" = a city or area (code context GARNOFEN), otherwise an airport. */
class LocationDetail(
    val name: String?,
    val type: String?,
    val code: String?,
    val countryCode: String?,
    val airportCode: String?,
    val lat: String?,
    val lng: String?,
    val externalId: String?
)
