/*
 * Tests translation loading through LanguagesRepository. With no connection and nothing cached,
 * the map is empty. A partner's download differs from the plain map and holds texts only that
 * partner has. A later offline call returns the partner's cached map and applies it to the dynamic
 * strings.
 */
package garnofen.core.data.ctsettings.languages

import garnofen.StubGraph
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.api.ApiModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.core.network.EndpointsResolver
import garnofen.core.utils.CTSettings
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Languages
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguagesRepositoryTest {
    private val context = RuntimeEnvironment.getApplication()
    private val client = OkHttpModule().provideOkHttpClient(context)
    private val dispatchers = CoroutinesDispatcherProvider()
    private val settings = CTSettings(context, "garnofen-demo")
    private val languages = Languages(context)

    /** The repository as the graph builds it, for the CDN of [baseUrl]. */
    private fun repository(baseUrl: String): LanguagesRepository {
        // The base URL is set before the CDN service is built, so each repository reaches the
        // given host. settings and languages are shared fields, so the cache outlives each
        // repository.
        StubGraph.start(baseUrl)
        val cdn = ServiceModule().provideCDNService(RetrofitModule().provideCdnRetrofit(client))
        val api = ApiModule().provideLanguagesAPI(cdn, EndpointsResolver("STAGING"), Locale.UK, dispatchers)
        return LanguagesRepository(api, settings, languages, dispatchers)
    }

    /**
     * Also resets the base URL that the last offline step left on CLOSED_URL.
     */
    @After
    fun stop() = StubGraph.stop()

    @Test
    fun translationsAreDownloadedCachedPerPartnerAndApplied() = runBlocking {
        // This runs first, while nothing is cached for the partner, so an unreachable CDN yields
        // an empty map.
        assertEquals(emptyMap<String, String>(), repository(StubGraph.CLOSED_URL).getLanguageMap("demo"))

        val demo = repository(StubGraph.stubUrl).getLanguageMap("demo")
        assertEquals("Find your rental car", demo["search_title"])
        assertEquals("Edit search", demo["results_edit_search"])
        assertEquals("Members save more", demo["search_partner_note"])
        // A null partner gets the shared translations without any partner's texts.
        val plain = repository(StubGraph.stubUrl).getLanguageMap(null)
        assertEquals("Search car hire", plain["search_title"])
        // A text that only a partner has is left out of the others' map.
        assertFalse(plain.containsKey("search_partner_note"))

        // Offline, the partner's cached map is used and applied to the texts.
        assertEquals(demo, repository(StubGraph.CLOSED_URL).getLanguageMap("demo"))
        // The dotted key reads the underscored entry: "search.title" returns the value of
        // search_title.
        assertEquals("Find your rental car", languages.getDynamicStringOrNull(context, "search.title"))
    }
}
