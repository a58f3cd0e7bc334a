/*
 * Checks location search against the stub graph, and the grouping of a long result list in
 * LocationsAdapter. Each search builds the use case on a fresh component and runs its suspend call
 * with runBlocking; the stub graph is stopped after every test.
 */
package garnofen.core.ui.modules.locations.usecase

import garnofen.StubGraph
import garnofen.core.data.scope.Location
import garnofen.core.ui.modules.locations.view.adapter.LocationsAdapter
import garnofen.core.utils.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SearchLocationsUseCaseTest {
    private fun search(query: String) =
        runBlocking { SearchLocationsUseCase(StubGraph.component().locationsApi2()).searchByCoordinates(query) }

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun textSearchGivesTheMatchingLocations() {
        // The cast fails the test if the search did not succeed.
        val dublin = (search("dublin") as Result.Success).data
        // Both Dublin locations come back, in code order 1001 then 1002.
        assertEquals(listOf(1001, 1002), dublin.map { it.code })
        assertEquals(listOf("Dublin Airport", "IE", "DUB"), dublin[0].run { listOf(name, countryCode, airportCode) })
        // The airport code finds Heathrow as well as a name would.
        assertEquals(listOf("London Heathrow Airport"), (search("LHR") as Result.Success).data.map { it.name })
    }

    @Test
    fun aLongResultListShowsTheAirportsFirst() {
        // 36 places of a wide search, airports among other places and cities
        val places = (0 until 36).map { Location("Place $it", listOf("1", "8", "2")[it % 3], it + 1) }
        // The second argument cycles over three values, 12 places each.
        val adapter = LocationsAdapter().apply { setData(places, RuntimeEnvironment.getApplication()) }
        // 36 places plus two headers give 38 items.
        assertEquals(38, adapter.itemCount)
        // the airports header, its 12 airports, then the others header
        assertEquals(listOf(0, 1, 0), listOf(0, 12, 13).map { adapter.getItemViewType(it) })
    }
}
