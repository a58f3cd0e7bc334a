/*
 * The kinds of dynamic USP row: a header, an item with a key and icon colour, a footnote, and a
 * terms/privacy row. The optional URL data goes with the key when its content is fetched.
 */
package garnofen.core.ui.modules.landing.model

sealed class LandingDynamicUSP

class LandingDynamicUSPHeaderData : LandingDynamicUSP()

data class LandingDynamicUSPItemData(
    val key: String,
    val iconColor: String,
    val uspUrlData: LandingUSPUrlData?
) : LandingDynamicUSP()

data class LandingDynamicUSPFootnoteData(val key: String, val hasTopSpacing: Boolean) : LandingDynamicUSP()

data class LandingDynamicUSPTermsPrivacyData(
    val isTermsOn: Boolean,
    val isPrivacyOn: Boolean,
    val uspUrlData: LandingUSPUrlData?
) : LandingDynamicUSP()

data class LandingUSPUrlData(val baseUrl: String, val deviceLocale: String, val clientId: String)
