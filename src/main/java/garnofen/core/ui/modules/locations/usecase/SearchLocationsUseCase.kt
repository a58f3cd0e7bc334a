/*
 * Runs a location search through LocationsAPI2 and turns the response into a list of Location
 * values, or into one of two error kinds when the call fails. The cast to LocationSearchRS in the
 * success branch assumes the API returns that type as its data.
 */
package garnofen.core.ui.modules.locations.usecase

import garnofen.api.common.Extensions
import garnofen.api.ota.common.locations.api.LocationsAPI2
import garnofen.api.ota.common.locations.search.LocationDetail
import garnofen.api.ota.common.locations.search.LocationSearchRS
import garnofen.core.data.scope.Location
import garnofen.core.utils.Result
import garnofen.external.GarnofenSDK
import java.io.IOException
import javax.inject.Inject

class SearchLocationsUseCase @Inject constructor(private val locationsAPI2: LocationsAPI2) {

    /**
     * The query string is passed on unchanged to executeSearchByQuery.
     */
    suspend fun searchByCoordinates(query: String): Result<List<Location>> {
        val locations = ArrayList<Location>()

        return when (val result = locationsAPI2.executeSearchByQuery(query)) {
            is Result.Success<*> -> {
                (result.data as LocationSearchRS).matchedLocations?.locationDetail?.forEach {
                    locations.add(it.toLocation())
                }
                // If matchedLocations or locationDetail is null, the loop is skipped and an empty
                // list is still returned as a success.
                Result.Success(locations)
            }
            is Result.Error -> handleFailure(result.exception)
        }
    }

    /**
     * An IOException becomes a new IOException without the original message; any other failure
     * becomes a ConnectionError.
     */
    private fun handleFailure(throwable: Throwable): Result<List<Location>> = when (throwable) {
        is IOException -> Result.Error(IOException())
        else -> Result.Error(GarnofenSDK.ConnectionError("Failure to load coordinates"))
    }

    /**
     * Copies the detail fields in order; the code string goes through Extensions.tryParseInt to
     * fill the numeric code.
     */
    private fun LocationDetail.toLocation(): Location =
        Location(name,
                 type,
                 Extensions.tryParseInt(code),
                 countryCode,
                 airportCode,
                 lat,
                 lng,
                 externalId)
}
