/*
 * Drives IATALocationInteractor against the stub server for a known code, an unknown code and a
 * closed server, recording each listener callback. Every callback must arrive on the main looper.
 * StubGraph.await waits until the first result is present, and the list is cleared between lookups
 * so each await sees only the new result.
 */
package garnofen.core.engine

import android.os.Looper
import garnofen.StubGraph
import garnofen.core.data.scope.Location
import garnofen.external.GarnofenSDK
import garnofen.external.type.CTSdkEnvironment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class IATALocationInteractorTest {
    private val results = mutableListOf<Any>()

    /** LocationsAPI's IATA lookup, as the calls without UI make it. */
    private fun lookUp(code: String) = IATALocationInteractor(false, "100001", RuntimeEnvironment.getApplication(),
        CTSdkEnvironment.STAGING, code, object : IATALocationInteractor.IATALocationListener {
            override fun onLocationFound(location: Location) = record(location)
            override fun onLocationError(error: Exception) = record(error)
        }, "EUR", "IE", null)

    private fun record(result: Any) {
        // Checks that each callback is delivered on the main looper.
        assertTrue(Looper.myLooper() == Looper.getMainLooper())
        results += result
    }

    @After
    fun stop() = StubGraph.stop()

    @Test
    fun iataCodeGivesItsAirportOrAnError() {
        StubGraph.start()
        lookUp("LHR")
        assertEquals(Location("London Heathrow Airport", "1", 2001, "GB", "LHR"), StubGraph.await { results.firstOrNull() })
        results.clear()
        lookUp("ZZZ")
        val error = StubGraph.await { results.firstOrNull() }
        // The unknown code comes back as a ConnectionError whose message carries the HTTP 404
        // status; "$error" shows what arrived if the check fails.
        assertTrue("$error", error is GarnofenSDK.ConnectionError && error.message!!.contains("404"))
        results.clear()
        StubGraph.start(StubGraph.CLOSED_URL)
        lookUp("LHR")
        assertTrue(StubGraph.await { results.firstOrNull() } is Exception)
    }
}
