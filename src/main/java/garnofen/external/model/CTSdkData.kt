package garnofen.external.model

import androidx.annotation.StyleRes
import garnofen.core.R
import garnofen.external.type.CTPromotionCodeType
import garnofen.external.type.CTSettingsMenuIcon
import garnofen.external.type.CTUSPDisplayType

/**
 * What the host hands to GarnofenSDK.start. Date times are "yyyy-MM-dd'T'HH:mm:ss" (DateTimeUtils);
 * darkModeConfig is one of AppCompatDelegate's MODE_NIGHT_* values.
 */
data class CTSdkData(
    val clientId: String,
    val pickupLocationIATA: String? = null,
    val pickupDateTime: String? = null,
    val dropOffDateTime: String? = null,
    val pickupLocationId: Int? = null,
    val dropOffLocationId: Int? = null,
    val passenger: CTSdkPassenger? = null,
    val country: String? = null,
    val currency: String? = null,
    val visitorId: String? = null,
    val orderId: String? = null,
    val accountId: String? = null,
    val loyaltyRegex: String? = null,
    val loyaltyAccountToken: String? = null,
    val googlePayMerchantId: String? = null,
    @StyleRes val themeResId: Int = R.style.CTDayNightTheme,
    val darkModeConfig: Int? = null,
    val flightNumberRequired: Boolean = false,
    val logging: Boolean = false,
    val isCustomCashTreatment: Boolean = false,
    val isSupplierBenefitAutoApply: Boolean = false,
    val uspDisplayType: CTUSPDisplayType = CTUSPDisplayType.DEFAULT,
    val promotionCodeType: CTPromotionCodeType = CTPromotionCodeType.FeatureOffType,
    val settingsIconType: CTSettingsMenuIcon = CTSettingsMenuIcon.SETTINGS
)
