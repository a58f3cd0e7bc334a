/*
 * Tests the config-file fetch against the stub server. It covers fresh, cached, 404 and empty-body
 * outcomes. It also checks that the repository stores a fetched config and, when the CDN is
 * unreachable, serves the stored copy and sends an error report.
 */
package garnofen.api.cdn.api

import garnofen.StubGraph
import garnofen.api.cdn.api.ConfigFileAPI.ConfigFileData
import garnofen.api.cdn.service.CDNService
import garnofen.core.data.ctsettings.ConfigRepository
import garnofen.core.data.scope.Engine
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.core.network.EndpointsResolver
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Reporting
import garnofen.core.utils.Result
import garnofen.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
class ConfigFileAPITest {
    private val context = RuntimeEnvironment.getApplication()
    private val client = OkHttpModule().provideOkHttpClient(context)

    /** ConfigFileAPI as the graph builds it, for the CDN of the current base URL. */
    private fun api(cdn: CDNService = ServiceModule().provideCDNService(RetrofitModule().provideCdnRetrofit(client))) =
        ConfigFileAPI(cdn, EndpointsResolver("STAGING"))

    /**
     * Puts the base URL back to the stub, so the CLOSED_URL set by a test does not leak into the
     * next test.
     */
    @After
    fun stop() = StubGraph.stop()

    @Test
    fun fetchConfigFileBranches() = runBlocking {
        StubGraph.start()
        // api() evaluates its default argument on each call, so this CDN service is built after
        // start has set the base URL.
        val api = api()
        assertTrue((api.getConfigFile() as Result.Success).data is ConfigFileData.NewData)
        // The cached copy is revalidated: the CDN answers 304 and the cached body is used.
        val cached = (api.getConfigFile() as Result.Success).data
        assertEquals("garnofen-demo", (cached as ConfigFileData.FromCacheData).configFile.partners.first().implementationID)

        // An unknown path makes the stub answer 404, which comes back as a ConfigFileFailure
        // carrying that code.
        val failure = (api.fetchConfigFile("no_config/config.json") as Result.Error).exception
        assertEquals(404, (failure as ConfigFileAPI.ConfigFileFailure).errorCode)

        // Delegates every call to a real service except getConfigFile, which returns a successful
        // 204 with no body.
        val noBody = object : CDNService by ServiceModule().provideCDNService(RetrofitModule().provideCdnRetrofit(client)) {
            override suspend fun getConfigFile(url: String) = Response.success<garnofen.core.data.pojo.ConfigFile>(204, null)
        }
        assertTrue((api(noBody).getConfigFile() as Result.Error).exception is ConfigFileAPI.ConfigFileEmptyBody)
    }

    @Test
    fun repositorySavesTheConfigAndFallsBackToItWithAReport() = runBlocking {
        StubGraph.start()
        // The list is cleared under the same lock used to read it below, so the awaited report
        // comes from this test.
        synchronized(StubServer.REPORTS) { StubServer.REPORTS.clear() }
        val settings = CTSettings(context, "garnofen-demo")
        val reporting = Reporting("100001", "Test", "garnofen-demo", "PRODUCTION",
            ServiceModule().provideReportsService(RetrofitModule().provideReportsRetrofit(client)), Engine(null))
        val fresh = ConfigRepository(api(), settings, reporting).getConfigFile()
        // getConfigFile has saved the partner into settings, where findPartner reads it back.
        assertEquals(fresh.partners.first().name, settings.findPartner()!!.name)

        // Nothing listens on port 1, so the next fetch cannot connect and the repository has to
        // fall back to the saved copy.
        StubGraph.start(StubGraph.CLOSED_URL)
        val fallback = ConfigRepository(api(), settings, reporting).getConfigFile()
        assertEquals(fresh.partners.first().name, fallback.partners.first().name)
        // await idles the main looper, for up to 10 seconds, until the stub has received a report.
        val report = StubGraph.await { synchronized(StubServer.REPORTS) { StubServer.REPORTS.firstOrNull() } }
        assertEquals("Unknown error: Failed to load config file", report["desc"].asString)
        assertEquals("ConfigFile", report["subAction"].asString)
    }
}
