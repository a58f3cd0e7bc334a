/*
 * Tests GarnofenSDK.requestBestDailyRates through a listener that collects each answer into a
 * list. A valid airport request must deliver a positive rate in euros. A pickup string that cannot
 * be parsed must fail with a ConnectionError before the call returns, and an unknown airport code
 * must end in some Exception. The two top-level helpers are shared with other job tests.
 */
package garnofen.jobs

import garnofen.example.ExampleRun
import garnofen.external.GarnofenSDK
import garnofen.external.listener.CTBestDailyRatesListener
import garnofen.external.model.CTAvailabilityRequestData
import garnofen.external.type.CTSdkEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The airport's request data of jobs 15 and 16: Dublin, 1 May 2031 10:00, euros. */
internal fun availabilityRequest(iata: String = "DUB", pickup: String = "2031-05-01T10:00:00") =
    CTAvailabilityRequestData(iata, pickup, "100001", CTSdkEnvironment.STAGING, country = "IE", currency = "EUR")

/** Lets the main looper run until the listener has answered. */
internal fun <T> awaitFirst(results: List<T>): T {
    // Up to 50 settles of 200 ms each; if nothing has arrived by then, first() throws
    // NoSuchElementException.
    repeat(50) { if (results.isEmpty()) ExampleRun.settle(200) }
    return results.first()
}

@RunWith(RobolectricTestRunner::class)
class BestDailyRatesJobTest : StubTest() {
    /**
     * Holds either a rate paired with its currency code or an Exception, in the order they arrive.
     */
    private val results = mutableListOf<Any>()
    private val listener = object : CTBestDailyRatesListener {
        override fun onSuccess(bestDailyRate: Double, currencyCode: String) { results += bestDailyRate to currencyCode }
        override fun onError(error: Exception) { results += error }
    }

    @Test
    fun bestDailyRateOfTheAirportReachesTheListener() {
        val context = RuntimeEnvironment.getApplication()
        GarnofenSDK.requestBestDailyRates(context, availabilityRequest(), listener)
        // A success is stored as a Pair, so the cast fails if an error arrived instead.
        val (rate, currency) = awaitFirst(results) as Pair<*, *>
        assertEquals("EUR", currency)
        assertTrue("$rate", rate as Double > 0.0)

        results.clear()
        // single() is called without waiting, so this error must be delivered before
        // requestBestDailyRates returns.
        GarnofenSDK.requestBestDailyRates(context, availabilityRequest(pickup = "next Friday"), listener)
        assertTrue(results.single() is GarnofenSDK.ConnectionError)

        results.clear()
        // The unknown code is awaited, because this error is delivered later.
        GarnofenSDK.requestBestDailyRates(context, availabilityRequest(iata = "ZZZ"), listener)
        assertTrue("${results}", awaitFirst(results) is Exception)
    }
}
