/*
 * Tests the availability repository without any UI. It builds a StubGraph component for a base
 * URL, writes the driver's age into that component's search and runs fetchOTAAvailabilityResults
 * blocking. Successful results are checked for vendors, duration, fee currency and a young-driver
 * desk fee. A missing path and a closed address must both come back as Result.Error.
 */
package garnofen.core.ui.modules.vehicle.list.repository

import garnofen.StubGraph
import garnofen.core.utils.Result
import garnofen.external.GarnofenSDK
import java.io.IOException
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AvailabilityRepositoryTest {
    /**
     * Every fetch builds a new component, so calls with different ages or URLs share no search
     * state.
     */
    private fun fetch(baseUrl: String = StubGraph.stubUrl, age: Int = 30) = StubGraph.component(baseUrl).let { c ->
        StubGraph.search(c).age = age
        // The fetch is a suspend function, so runBlocking waits for its result on the test thread.
        runBlocking { c.availabilityRepository().fetchOTAAvailabilityResults() }
    }

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun availabilityIsForTheSearchedTripDriverAndCurrency() {
        val all = (fetch() as Result.Success).data.vehAvailRSCore!!.vehVendorAvails!!
        assertEquals(listOf("ZE", "NR"), all.map { it.vendor!!.code })
        all.flatMap { it.vehAvails!! }.forEach {
            // The duration comes back as the string "3" for the three-day search.
            assertEquals("3", it.vehAvailCore.tpaExtensions!!.duration!!.days)
            // Every fee on every car carries GBP, even though the search holds no currency.
            assertEquals(setOf("GBP"), it.vehAvailCore.fees!!.map { f -> f.currencyCode }.toSet())
        }
        // A 23-year-old: only the vendor renting from 21, with a young-driver fee at the desk.
        val young = (fetch(age = 23) as Result.Success).data.vehAvailRSCore!!.vehVendorAvails!!
        assertEquals(listOf("ZE"), young.map { it.vendor!!.code })
        // The young driver's first car must carry a fee whose purpose is "payAtDesk".
        assertTrue(young[0].vehAvails!![0].vehAvailCore.fees!!.any { it.purpose == "payAtDesk" })
    }

    @Test
    fun failuresBecomeErrors() {
        // An unknown path must surface as a ConnectionError that names the 404 status.
        val notFound = (fetch(StubGraph.stubUrl + "missing/") as Result.Error).exception
        assertTrue("$notFound", notFound is GarnofenSDK.ConnectionError && notFound.message!!.contains("404"))
        // An unreachable address becomes an IOException with a fixed message.
        val offline = (fetch(StubGraph.CLOSED_URL) as Result.Error).exception
        assertTrue(offline is IOException && offline.message == "Failed to load availability!")
    }
}
