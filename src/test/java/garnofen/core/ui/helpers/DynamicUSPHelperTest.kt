/*
 * Checks how the landing list built by DynamicUSPHelper orders and caps its sections, and how
 * getContent fills link placeholders. keys turns each entry into a short label and, as it does so,
 * asserts that every item carries the shared link data and the icon colour from specs. A single
 * list comparison therefore covers order, counts and those fields.
 */
package garnofen.core.ui.helpers

import garnofen.api.ota.rental.dynamicUSPs.UspSpecs
import garnofen.core.ui.modules.landing.model.LandingDynamicUSP
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPFootnoteData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPHeaderData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPItemData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPTermsPrivacyData
import garnofen.core.ui.modules.landing.model.LandingUSPUrlData
import garnofen.core.utils.Languages
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The landing USP list DynamicUSPHelper builds from the partner's USP specs. */
@RunWith(RobolectricTestRunner::class)
class DynamicUSPHelperTest {
    private val url = LandingUSPUrlData("https://cdn.test/", "en-IE", "c1")

    /**
     * usps, sales and notes are counts passed as text; terms and privacy switch the two links.
     */
    private fun specs(usps: String, sales: String, notes: String, terms: Boolean, privacy: Boolean) =
        UspSpecs("https://cdn.test/", usps, sales, notes, "#00AA00", terms, privacy)

    private fun keys(list: List<LandingDynamicUSP>) = list.map {
        when (it) {
            is LandingDynamicUSPHeaderData -> "header"
            is LandingDynamicUSPItemData -> it.key.also { _ -> assertEquals(url, it.uspUrlData); assertEquals("#00AA00", it.iconColor) }
            is LandingDynamicUSPFootnoteData -> "${it.key}:${it.hasTopSpacing}"
            is LandingDynamicUSPTermsPrivacyData -> "terms:${it.isTermsOn}:${it.isPrivacyOn}:${it.uspUrlData == url}"
        }
    }

    @Test
    fun listIsInFixedOrderWithEachSectionCapped() {
        // Asking for 12 USPs, 7 sale lines and 6 footnotes gives 10, 5 and 5, so each section is
        // capped. Only the first footnote has no top spacing.
        val list = DynamicUSPHelper.buildDynamicUSPs(specs("12", "7", "6", false, true), "c1", Locale("en", "IE"), true)
        val expected = listOf("header") +
            (1..10).map { "landing.usp.position$it" } +
            (1..5).map { "landing.usp.sale.position$it" } +
            (1..5).map { "landing.usp.footnote.position$it:${it > 1}" } +
            "terms:false:true:true"
        assertEquals(expected, keys(list))
    }

    @Test
    fun salesOffBadCountsAndNoLinksAddNothing() {
        val locale = Locale("en", "IE")
        // With sales off, a count that is not a number, zero footnotes and both links off, only
        // the header remains.
        assertEquals(listOf("header"), keys(DynamicUSPHelper.buildDynamicUSPs(specs("x", "3", "0", false, false), "c1", locale, false)))
        // A negative sale count adds nothing even with sales on, and an empty footnote count adds
        // none.
        assertEquals(
            listOf("header", "landing.usp.position1", "terms:true:false:true"),
            keys(DynamicUSPHelper.buildDynamicUSPs(specs("1", "-2", "", true, false), "c1", locale, true))
        )
    }

    @Test
    fun contentFillsTheLinkPlaceholders() {
        val context = RuntimeEnvironment.getApplication()
        val languages = Languages(context)
        // The translation key uses underscores while getContent is asked with dots, so the lookup
        // converts one form to the other.
        languages.updateTranslations(mapOf("landing_usp_position1" to "See \${baseURL}t?c=\${clientId}&l=\${lang}"))
        try {
            assertEquals("See https://cdn.test/t?c=c1&l=en-IE", DynamicUSPHelper.getContent(context, languages, "landing.usp.position1", url))
            // Without link data the text stays as written.
            assertEquals("See \${baseURL}t?c=\${clientId}&l=\${lang}", DynamicUSPHelper.getContent(context, languages, "landing.usp.position1"))
        } finally {
            // Done in finally so the injected translation is cleared even when an assertion fails.
            languages.updateTranslations(emptyMap())
        }
    }
}
