/*
 * Starts the SDK twice in the PRODUCTION environment against the stub server and checks the work
 * done at start-up and on closing. The first start, with a known implementation id, must load the
 * partner config and translations, store the visit's tags, and save a search made on the form as a
 * recent search. When that activity is destroyed, it must send the tags as one batch report and
 * empty the tag table. The second start, with an unknown id, must still hold a partner config,
 * send no config-file report and report the id at error level.
 */
package garnofen.jobs

import android.app.Activity
import android.view.View
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.Location
import garnofen.example.ExampleRun
import garnofen.external.GarnofenSDK
import garnofen.external.model.CTSdkData
import garnofen.external.type.CTSdkEnvironment
import garnofen.external.type.CTSdkFlow
import garnofen.external.type.CTStandaloneNavigation
import garnofen.stub.StubServer
import java.io.File
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** Job 19: start-up work in PRODUCTION (where reports are sent): CDN config and translations, tags, reports, recent searches. */
@RunWith(RobolectricTestRunner::class)
class StartupWorkJobTest : StubTest() {

    /**
     * start goes through the public entry points, init and then start from a plain host activity,
     * and reads the intent that start fired from the host's shadow to build and set up the SDK's
     * activity.
     */
    private fun start(implementationId: String): ActivityController<GarnofenActivity> {
        GarnofenSDK.init(implementationId, CTSdkEnvironment.PRODUCTION)
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        GarnofenSDK.start(host, 7, CTSdkData(clientId = "100001"), CTSdkFlow.Standalone(CTStandaloneNavigation.CTNavigateToLanding))
        return Robolectric.buildActivity(GarnofenActivity::class.java, shadowOf(host).nextStartedActivity).setup().also { ExampleRun.settle() }
    }

    private fun openSearch(sdk: GarnofenActivity) {
        sdk.findViewById<View>(R.id.searchTv)!!.performClick()
        ExampleRun.settle(1500)
    }

    /**
     * Reports are read under the list's lock and kept only where the key's string value equals
     * value, so reports without the key are skipped.
     */
    private fun reports(key: String, value: String) = synchronized(StubServer.REPORTS) { StubServer.REPORTS.filter { it.get(key)?.asString == value } }

    @Test
    fun configTranslationsTagsReportsAndRecentSearches() {
        val first = start("garnofen-demo")
        val sdk = first.get()
        val app = sdk.appComponent
        // partner config and the partner's translations from the CDN, kept on the device
        assertNotNull(app.ctSettings().findPartner())
        assertEquals("Find your rental car", app.languages().get(R.string.search_title))
        assertTrue(app.ctSettings().languageLastTimeSync("demo") > 0)
        // the visit's tags are stored
        assertTrue(app.database().tagModel().getAll().any { it.tag == "visit" && it.step == "stand" })

        // a search made on the form is stored as a recent search
        openSearch(sdk)
        with(app.sessionData().rentalCore()) {
            // The location and dates are set straight on the rental core, skipping the pickers
            // that SearchJobTest covers.
            pickupLocation = Location("Dublin Airport", "airport", 1001, "IE", "DUB", "53.4264", "-6.2499")
            setDates(GregorianCalendar().apply { add(GregorianCalendar.DAY_OF_MONTH, 30) }, GregorianCalendar().apply { add(GregorianCalendar.DAY_OF_MONTH, 33) })
        }
        ExampleRun.settle(500)
        sdk.findViewById<View>(R.id.searchDriverCTASearch)!!.performClick()
        ExampleRun.settle(1500)
        // getAll runs inside runBlocking, so the stored searches are read before the assertion.
        assertEquals("Dublin Airport", runBlocking { app.recentSearches().getAll() }.first().pickupName)

        // closing the SDK flushes the tags as one report
        first.pause().stop().destroy()
        ExampleRun.settle(1500)
        assertTrue(reports("subAction", "data_batch").isNotEmpty())
        assertTrue(app.database().tagModel().getAll().isEmpty())

        // the next start revalidates the cached config (ETag -> 304) without an error; an unknown partner is reported
        val http = File(RuntimeEnvironment.getApplication().cacheDir, "garnofen_http").listFiles().orEmpty()
        // A cache file ending in ".0" that names config.json and an etag header shows that the
        // config response was kept with its validator for the next start.
        assertTrue(http.any { it.name.endsWith(".0") && it.readText().let { t -> "config.json" in t && "etag" in t.lowercase() } })
        val second = start("no-such-partner")
        assertNotNull(second.get().appComponent.ctSettings().configs.partners?.firstOrNull())
        openSearch(second.get())
        assertTrue(reports("subAction", "ConfigFile").isEmpty())
        assertEquals("error", reports("action", "implementation_id").first().get("lvl").asString)
    }
}
