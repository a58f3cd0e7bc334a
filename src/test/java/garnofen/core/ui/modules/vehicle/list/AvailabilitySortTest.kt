package garnofen.core.ui.modules.vehicle.list

import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment.Companion.SORT_PRICE
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment.Companion.SORT_RECOMMENDED
import garnofen.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The results order: the suppliers' recommended order first, cheapest first on request. */
@RunWith(RobolectricTestRunner::class)
class AvailabilitySortTest {
    @Before
    fun start() = StubServer.start(Integer.getInteger("stub.port", 8089))

    @After
    fun stop() = StubServer.stop()

    @Test
    fun recommendedFollowsTheSupplierOrderAndPriceSortsCheapestFirst() {
        val r = ResultsRun()
        // Zest's zero-excess twins are not listed as cars of their own
        val recommended = listOf("Fiat 500", "Toyota Corolla", "Volkswagen Polo", "Ford Galaxy")
        assertEquals(recommended, r.names())
        r.vm.setSortOrder(SORT_PRICE)
        assertEquals(listOf("Fiat 500", "Volkswagen Polo", "Toyota Corolla", "Ford Galaxy"), r.names())
        // Three days: 64.80 is 10% off 72
        assertEquals(listOf(64.8, 93.0, 117.0, 216.0), r.cars().map { it.getTotalPrice() })
        r.vm.setSortOrder(SORT_RECOMMENDED)
        assertEquals(recommended, r.names())
    }
}
