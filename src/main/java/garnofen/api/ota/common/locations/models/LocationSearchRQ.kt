package garnofen.api.ota.common.locations.models

import garnofen.api.common.rq.Pos
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.LocationDetails
import garnofen.core.data.scope.Engine
import com.google.gson.annotations.SerializedName

class LocationSearchRQ(
    @SerializedName("Target") val apiTarget: String,
    @SerializedName("PrimaryLangID") val language: String,
    val pos: Pos,
    @SerializedName("VehLocSearchCriterion") val criterion: VehLocSearchCriterion,
    val engine: Engine?
)

/** A text query, a location code (IATA) or coordinates. */
class VehLocSearchCriterion(
    val exactMatch: String,
    val importanceType: String,
    val searchQuery: String?,
    val locationCode: String? = null,
    val lat: String? = null,
    val lon: String? = null
)

/** Answer to the IATA search: the one location of that code. */
class IataSearchRS(val matchedLocations: MatchedLocations)

class MatchedLocations(val matchedLocation: MatchedLocation)

class MatchedLocation(val locationDetail: LocationDetails)
