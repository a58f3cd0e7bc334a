/*
 * Models a configuration document made of global feature flags, partner and supplier lists,
 * categories and per-country settings. Each partner accessor goes through one linear search of
 * partners by implementation ID and returns that partner's field or a fallback when no partner
 * matches. Boolean accessors fall back to false and the others return null, while the quick-filter
 * accessor returns a nullable Boolean instead.
 */
package garnofen.core.data.pojo

import garnofen.api.ota.rental.dynamicUSPs.UspSpecs

/**
 * Only enableCTCashSubtraction and the two URLs have defaults, so every other field must be given
 * when constructing.
 */
data class ConfigFile(
    val enableCTCashSubtraction: Boolean = false,
    val enablePSD2WebForm: Boolean,
    val enablePrePaidExtras: Boolean,
    val enableZeroExcess: Boolean,
    val enableZeroExcessUpSell: Boolean,
    val enableQuickFilters: Boolean,
    val saleTermsAndConditionsURL: String? = null,
    val enableCovidInsuranceMessage: Boolean,
    val covidInsuranceMessageURL: String? = null,
    val partners: List<Partner>,
    val suppliers: List<Supplier>,
    val categories: Categories,
    val encrypted: Encrypted,
    val landingPageIcons: List<String>?,
    val landingPageIconsDark: List<String>?,
    val omnibusCountries: List<String>?
) {
    /**
     * Returns the first partner whose implementationID matches exactly; with duplicate IDs later
     * entries are never reached, and an empty list gives null.
     */
    private fun partnerByImplementationID(implementationID: String): Partner? {
        return partners.find { it.implementationID == implementationID }
    }

    fun getTag(implementationID: String): String? {
        return partnerByImplementationID(implementationID)?.tag
    }

    fun getUSPSpecs(implementationID: String): UspSpecs? {
        return partnerByImplementationID(implementationID)?.uspSpecs
    }

    fun getDynamicSalesBanner(implementationID: String): DynamicSaleBannerConfig? {
        return partnerByImplementationID(implementationID)?.dynamicSaleBannerConfig
    }

    fun getMenuSettings(implementationID: String): SettingsMenu? {
        return partnerByImplementationID(implementationID)?.settingsMenu
    }

    /**
     * A matching partner with enableLoyaltyRead true gives true, while an unknown ID gives false
     * rather than null.
     */
    fun isLoyaltyReadProfileEnabled(implementationID: String): Boolean {
        return partnerByImplementationID(implementationID)?.enableLoyaltyRead ?: false
    }

    fun isPartnerEnableAnalyticsTracking(implementationID: String): Boolean {
        return partnerByImplementationID(implementationID)?.enableTracking ?: false
    }

    fun getSupplierBenefitsAutoApplyCode(
        implementationID: String
    ): List<SupplierBenefitCodes>? {
        return partnerByImplementationID(implementationID)?.supplierBenefitCodes
    }

    /**
     * True when no partner matches, so an empty partners list makes every ID invalid.
     */
    fun hasInvalidImplementationID(implementationID: String): Boolean {
        return partnerByImplementationID(implementationID) == null
    }

    fun isPartnerQuickFiltersEnabled(implementationID: String): Boolean? {
        return partnerByImplementationID(implementationID)?.enableQuickFilters
    }

    /**
     * Exact, case-sensitive match on the country code; a null country list counts as disabled.
     */
    fun hasOmnibusEnabled(countryCode: String): Boolean {
        return omnibusCountries?.contains(countryCode) ?: false
    }
}
