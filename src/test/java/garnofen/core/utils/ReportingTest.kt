/*
 * Tests the reporting component that each StubGraph component provides. Reports are sent from a
 * staging and a production component, and StubServer.REPORTS, shared with the server, is polled
 * until something arrives. Only the production report may reach it, with every field mapped as
 * expected. A second test covers how a blank implementation id is replaced.
 */
package garnofen.core.utils

import garnofen.StubGraph
import garnofen.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReportingTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun onlyProductionSendsReportsToTheReportsEndpoint() {
        val staging = StubGraph.component(environment = "STAGING")
        val production = StubGraph.component(environment = "PRODUCTION")
        // REPORTS is shared with the server, and every access here takes its lock. It is cleared
        // before sending so that earlier reports cannot be counted.
        synchronized(StubServer.REPORTS) { StubServer.REPORTS.clear() }
        staging.reporting().sendReport("error", "data_fetch", "from staging", "Availability")
        production.reporting().sendReport("error", "data_fetch", "from production", "Availability")

        // ifEmpty returns null while nothing has arrived, which await reads as not done yet.
        val sent = StubGraph.await { synchronized(StubServer.REPORTS) { StubServer.REPORTS.toList().ifEmpty { null } } }
        // Only the production report is expected to arrive.
        assertEquals(1, sent.size)
        // Each JSON entry is read as a string, so the whole report can be compared as one map.
        val report = sent[0].entrySet().associate { it.key to it.value.asString }
        assertEquals(mapOf("app" to "garnofen-demo", "ver" to "14.4.0", "lvl" to "error", "dv" to "Android Engine",
            "action" to "data_fetch", "subAction" to "Availability", "elID" to production.engine().engineLoadID,
            "clientID" to "100001", "target" to "Production", "desc" to "from production"), report)
    }

    @Test
    fun blankImplementationIdIsReplaced() {
        val reporting = StubGraph.component().reporting()
        // A whitespace-only id counts as blank; any other value passes through unchanged.
        assertEquals("EMPTY_IMPLEMENTATION_ID", reporting.getImplementationID("  "))
        assertEquals("x", reporting.getImplementationID("x"))
    }
}
