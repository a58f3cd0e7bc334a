/*
 * Holds one partner's settings, such as flags, client IDs, icons and banner, menu and USP config,
 * in one immutable value. Gson annotations map the Kotlin properties uspSpecs and
 * dynamicSaleBannerConfig to the JSON keys USPSpec and saleBanner.
 */
package garnofen.core.data.pojo

import garnofen.api.ota.rental.dynamicUSPs.UspSpecs
import com.google.gson.annotations.SerializedName

/**
 * As a data class, its equals, hashCode and copy use every constructor field. Two partners are
 * equal only when all settings match, including list contents.
 */
data class Partner(
    val name: String,
    val domain: String,
    val tag: String?,
    val implementationID: String?,
    val clientIds: List<String>,
    val abandonmentKey: String?,
    val enableZeroExcess: Boolean?,
    val enableZeroExcessUpSell: Boolean?,
    val loyaltyRegex: String?,
    val ratingType: String,
    val enableRatings: Boolean? = null,
    val enableTracking: Boolean = false,
    val enableLoyaltyRead: Boolean = false,
    val supplierBenefitCodes: List<SupplierBenefitCodes>,
    val landingPageIcons: List<String>?,
    val landingPageIconsDark: List<String>?,
    val forceCalendarFirstDayOfWeek: String? = null,
    @SerializedName(value = "USPSpec")
    val uspSpecs: UspSpecs? = null,
    val chipDiscountMechanicType: String? = null,
    @SerializedName(value = "saleBanner")
    val dynamicSaleBannerConfig: DynamicSaleBannerConfig?,
    val enableGooglePay: Boolean = false,
    val enableQuickFilters: Boolean?,
    val settingsMenu: SettingsMenu?
)
