/*
 * The starting screen of the standalone flow: landing, search, or availability. Availability can
 * open with a vehicle pinned or replay a stored recent search.
 */
package garnofen.external.type

import garnofen.external.model.CTRecentSearchData

sealed class CTStandaloneNavigation {
    object CTNavigateToLanding : CTStandaloneNavigation()
    object CTNavigateToSearch : CTStandaloneNavigation()
    object CTNavigateToAvailability : CTStandaloneNavigation()
    class CTNavigateToAvailabilityWithPinnedVehicle(val vehicleRefId: String) : CTStandaloneNavigation()
    class CTNavigateToAvailabilityWithRecentSearch(val recentSearch: CTRecentSearchData) : CTStandaloneNavigation()
}
