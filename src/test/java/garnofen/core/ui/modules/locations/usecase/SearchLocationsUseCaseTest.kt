package garnofen.core.ui.modules.locations.usecase

import garnofen.StubGraph
import garnofen.core.utils.Result
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchLocationsUseCaseTest {
    private fun search(query: String) =
        runBlocking { SearchLocationsUseCase(StubGraph.component().locationsApi2()).searchByCoordinates(query) }

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun textSearchGivesTheMatchingLocations() {
        val dublin = (search("dublin") as Result.Success).data
        assertEquals(listOf(1001, 1002), dublin.map { it.code })
        assertEquals(listOf("Dublin Airport", "IE", "DUB"), dublin[0].run { listOf(name, countryCode, airportCode) })
        assertEquals(listOf("London Heathrow Airport"), (search("LHR") as Result.Success).data.map { it.name })
    }
}
