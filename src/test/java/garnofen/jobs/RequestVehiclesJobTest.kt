/*
 * Calls the SDK's vehicle request against the stub with a limit of 3 and price sort, then checks
 * the list the listener receives. It must hold exactly three cars in ascending price, no two with
 * the same name and supplier, and each with a name, a supplier and EUR as currency.
 */
package garnofen.jobs

import garnofen.core.data.scope.VehicleDetails
import garnofen.external.GarnofenSDK
import garnofen.external.listener.CTVehiclesListener
import garnofen.external.type.CTVehicleAPISort
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RequestVehiclesJobTest : StubTest() {
    private val results = mutableListOf<Any>()
    /**
     * Each callback's argument, whether the list or an error, is appended to results in arrival
     * order; the cast below fails if an error comes first.
     */
    private val listener = object : CTVehiclesListener {
        override fun onSuccess(vehicles: List<VehicleDetails>) { results.add(vehicles) }
        override fun onError(error: Exception) { results += error }
    }

    @Test
    fun cheapestVehiclesOfTheAirportReachTheListener() {
        val context = RuntimeEnvironment.getApplication()
        GarnofenSDK.requestVehicles(context, availabilityRequest(), 3, CTVehicleAPISort.PRICE, listener)
        @Suppress("UNCHECKED_CAST") val vehicles = awaitFirst(results) as List<VehicleDetails>
        assertEquals(3, vehicles.size)
        assertEquals(vehicles.sortedBy { it.price }, vehicles)
        // a zero-excess twin is not another car
        assertEquals(vehicles.distinctBy { it.name to it.supplier }, vehicles)
        vehicles.forEach { assertTrue("$it", it.name.isNotBlank() && it.supplier.isNotBlank() && it.currencyCode == "EUR") }
    }
}
