/*
 * Saves and reads recent searches through the Room database's recent-search DAO. Each DAO call is
 * moved onto the injected IO dispatcher, so callers can suspend from the main thread.
 */
package garnofen.core.db

import garnofen.core.data.helpers.Database
import garnofen.core.data.scope.RentalCore
import garnofen.core.utils.CoroutinesDispatcherProvider
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.withContext

/** The searches the user made, newest first. */
@Singleton
class RecentSearchesRepository @Inject constructor(
    private val database: Database,
    private val dispatchers: CoroutinesDispatcherProvider
) {
    /**
     * Stamps the search with the current wall-clock time in milliseconds on the caller's thread,
     * then switches dispatcher only for the insert.
     */
    suspend fun save(core: RentalCore) {
        val search = RecentSearch(core, System.currentTimeMillis())
        withContext(dispatchers.io) { database.recentSearchModel().add(search) }
    }

    suspend fun getAll(): List<RecentSearch> = withContext(dispatchers.io) {
        database.recentSearchModel().getAll()
    }
}
