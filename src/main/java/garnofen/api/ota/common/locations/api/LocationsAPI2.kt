/*
 * Runs a free-text location search. It builds a LocationSearchRQ from the injected target,
 * language and engine, posts it through CommonService and wraps the outcome in Result. Pos is read
 * from its Provider on every call rather than fixed at construction.
 */
package garnofen.api.ota.common.locations.api

import garnofen.api.common.rq.Pos
import garnofen.api.ota.common.locations.models.LocationSearchRQ
import garnofen.api.ota.common.locations.models.VehLocSearchCriterion
import garnofen.api.ota.common.locations.search.LocationSearchRS
import garnofen.api.ota.common.service.CommonService
import garnofen.core.data.scope.Engine
import garnofen.core.utils.Result
import garnofen.core.utils.safeApiCall
import java.io.IOException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/** Text search of pick-up and drop-off locations. */
class LocationsAPI2 @Inject constructor(
    private val commonService: CommonService,
    @Named("ApiTarget") private val apiTarget: String,
    @Named("localeLanguage") private val language: String,
    private val pos: Provider<Pos>,
    private val engine: Engine
) {
    suspend fun executeSearchByQuery(query: String): Result<LocationSearchRS> =
        safeApiCall("Failed to search locations") {
            // Only searchQuery is set on the criterion; location code and coordinates stay null.
            val rq = LocationSearchRQ(
                apiTarget, language, pos.get(),
                VehLocSearchCriterion("true", "Mandatory", searchQuery = query), engine
            )
            val response = commonService.searchLocations(rq)
            // The body is used only for a 2xx status; a non-2xx status or a null body both become
            // an IOException naming the code, e.g. "Location search failed: 500".
            response.body()?.takeIf { response.isSuccessful }?.let { Result.Success(it) }
                ?: Result.Error(IOException("Location search failed: ${response.code()}"))
        }
}
