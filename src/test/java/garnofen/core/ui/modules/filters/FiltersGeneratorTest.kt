package garnofen.core.ui.modules.filters

import garnofen.core.R
import garnofen.core.ui.modules.classType.ClassTypeCategoryResolver
import garnofen.core.ui.modules.filters.domain.FiltersGenerator
import garnofen.core.ui.modules.vehicle.list.ResultsRun
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The filter groups FiltersGenerator builds from a result set. */
@RunWith(RobolectricTestRunner::class)
class FiltersGeneratorTest : StubTest() {
    private lateinit var r: ResultsRun

    @Before
    fun start() {
        r = ResultsRun()
    }

    private fun Filters.options(name: String) = getByName(name)?.options?.map { it.name }

    private val aircon get() = r.sdk.getString(R.string.extras_equipment_aircon)

    @Test
    fun resultsGetOneGroupPerPropertyInFilterOrder() {
        val filters = r.sdk.appComponent.filters()
        assertEquals(filters.filterList.map { it.filterOrder }.sorted(), filters.filterList.map { it.filterOrder })
        assertEquals(listOf("Price Range"), filters.options("Price Range"))
        // Sizes by category rank, not by arrival (the economy Polo comes after the compact Corolla)
        assertEquals(listOf("mini", "economy", "compact", "van"), filters.options("Car Size"))
        assertEquals(listOf("Manual", "Automatic"), filters.options("Transmission"))
        // Air conditioning ranks before the fuel types; the hybrid goes under Eco Friendly only
        assertEquals(listOf(aircon, "Petrol", "Diesel"), filters.options("Car Features"))
        assertEquals(listOf("Hybrid"), filters.options("Eco Friendly"))
        assertEquals(listOf("Zest Cars", "North Rent"), filters.options("Supplier"))
        // Every car waits at the same counter: a single choice makes no group
        assertNull(filters.options("Pick-up"))
    }

    @Test
    fun eachCallRebuildsAndDropsSingleChoiceGroupsExceptTheKeptOnes() {
        val filters = Filters()
        val app = r.sdk.appComponent
        val generator = FiltersGenerator(
            r.sdk, filters, app.languages(), ClassTypeCategoryResolver(app.ctSettings(), app.sessionData())
        )
        val price = app.filterInteractor().buildPriceUiData()
        val cars = r.cars()
        generator.generateFilters(cars, price)
        generator.generateFilters(cars.filter { it.vendor?.companyShortName == "Zest Cars" }, price)
        // One supplier: no Supplier group. One petrol car: its fuel type leaves Car Features,
        // which stays with air conditioning alone, as Eco Friendly stays with one option.
        assertEquals(
            listOf("Price Range", "Car Size", "Transmission", "Car Features", "Eco Friendly"),
            filters.filterList.map { it.name }
        )
        assertEquals(listOf(aircon), filters.options("Car Features"))
        assertEquals(listOf("mini", "compact"), filters.options("Car Size"))
        generator.generateFilters(emptyList(), price)
        assertTrue(filters.filterList.isEmpty())
    }
}
