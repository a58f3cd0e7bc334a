/*
 * Headings and two icon URLs for the landing loyalty row.
 */
package garnofen.core.ui.modules.landing.model

data class LandingLoyaltyUiData(
    val heading: String,
    val description: String,
    val darkIconUrl: String,
    val lightIconUrl: String
)
