/*
 * Holds a LoyaltyResponse, set through setLoyalty, and turns its fields and a per-offer OtaLoyalty
 * into display strings for a loyalty program: headings, icon URLs, earned-points text, help text,
 * the terms link and field labels. Nearly every getter reads the shared response property and
 * returns an empty string or null while it is unset, so the response must be set first.
 * isLoyaltyAvailable gates the feature and isEnabled adds a per-offer check. isMembershipIdValid
 * checks a typed number against a regex from the constructor or the partner settings.
 */
package garnofen.api.ota.common.loyalty

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Loyalty as OtaLoyalty
import garnofen.core.R
import garnofen.core.data.Settings
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.loyalty.models.LoyaltyAccountData
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.formatNumberDecimal
import javax.inject.Inject

/**
 * Business Logic Class to read Loyalty (rs/ota) response model and display its values in an useful manner
 */
class Loyalty @Inject constructor(
    private val settings: Settings,
    private val ctSettings: CTSettings,
    private val languages: Languages,
    private val loyaltyRegex: String?,
    private val language: String
) {
    companion object {
        const val LOYALTY_CHIP_PADDING_LARGE = 1
        const val LOYALTY_THEME_DARK = 1
    }

    /**
     * Shared state read by every getter; while it is null they return empty or null results.
     */
    var response: LoyaltyResponse? = null
    var customerAccountData: LoyaltyAccountData? = null

    fun setLoyalty(loyaltyResponse: LoyaltyResponse?) {
        response = loyaltyResponse
    }

    /**
     * Helper to check if loyalty is enabled by validating response
     */
    fun isLoyaltyAvailable(): Boolean {
        // Availability needs a program id, both the singular and plural unit names, a primary
        // heading and a secondary icon; with no response it is false.
        val response = this.response ?: return false
        val programId = programId()
        return !programId.isNullOrEmpty() &&
                response.earningUnitName().isNotEmpty() &&
                response.earningUnitsName().isNotEmpty() &&
                !response.primaryHeading.isNullOrEmpty() &&
                !response.secondaryIcon.isNullOrEmpty()
    }

    /**
     * Non-empty icon urls are requested as png
     */
    fun icon(isDarkBackground: Boolean): String {
        val response = this.response ?: return ""
        // Dark backgrounds use primaryIcon and light ones secondaryIcon; a missing icon yields an
        // empty string.
        return ((if (isDarkBackground) response.primaryIcon else response.secondaryIcon) ?: "")
            .let {
                // URLs already ending in "png" pass unchanged; others are trimmed and get
                // "?fm=png", so ".../icon" becomes ".../icon?fm=png".
                if (it.endsWith("png"))
                    it
                else if (it.isNotEmpty())
                    "${it.trim()}?fm=png"
                else it
            }
    }

    fun primaryHeading(): String {
        return response?.primaryHeading ?: ""
    }

    fun secondaryHeading(): String {
        return response?.secondaryHeading ?: ""
    }

    fun redeemValue(otaLoyalty: OtaLoyalty?): String {
        if (otaLoyalty == null) return ""
        val response = this.response ?: return ""
        // Points that don't parse as an Int, such as "12.5", show as 0; only MONETARY parses them
        // as a double. Units follow their whole part, and absent points count as 0.
        val units = getUnits(otaLoyalty.pointsEarned?.toDoubleOrNull()?.toInt() ?: 0)
        val points = otaLoyalty.pointsEarned?.toIntOrNull()?.let { toLocalisedString(it) }
            ?: toLocalisedString(0)
        // The mechanic type picks the format: NONE localises the number for language and country,
        // MONETARY formats pointsEarned as money in settings.currency, and PERCENTAGE adds a
        // percent sign, so "10" with unit name "off" gives "10% off".
        return when (response.mechanicType()) {
            "NONE" -> String.format(
                "%s %s",
                points.formatNumberDecimal(language, settings.country),
                units
            )
            "MONETARY" -> String.format(
                "%s %s",
                UnitsConverter.doubleToMoney(otaLoyalty.pointsEarned?.toDoubleOrNull(), settings.currency),
                units
            )
            "PERCENTAGE" -> String.format(
                "%s%% %s",
                points,
                units
            )
            else -> String.format("%s %s", points, units)
        }
    }

    fun getUnits(points: Int?): String? {
        if (points == null) return null
        // Only counts above 1 take the plural name, so 0 and 1 both use earningUnitName and 2 uses
        // earningUnitsName.
        return if (points > 1) {
            response?.earningUnitsName()
        } else response?.earningUnitName()
    }

    fun programName(): String {
        return response?.programName ?: ""
    }

    fun programId(): String? {
        return response?.programId
    }

    fun helpText(): String {
        return response?.helptext ?: ""
    }

    fun helpTextWithPoints(otaLoyalty: OtaLoyalty?): String {
        if (otaLoyalty == null) return ""
        // Replaces the literal "${x}" placeholder in helptextSpecific with the localised
        // pointsEarned; absent points insert the formatted empty string, and a missing template
        // gives "".
        return response?.helptextSpecific?.replace(
            "\${x}",
            (otaLoyalty.pointsEarned ?: "").formatNumberDecimal(
                language,
                settings.country
            )
        ) ?: ""
    }

    fun fieldLabel(): String {
        // An empty or absent label from the response falls back to a localised default string.
        return (response?.loyaltyNumberFieldLabel?.takeIf { it.isNotEmpty() }
            ?: languages.get(R.string.LoyaltyNumber))
    }

    fun validationErrorMessage(): String {
        return (response?.errorMessaging?.takeIf { it.isNotEmpty() }
            ?: languages.get(R.string.Loyalty_Generic_Error))
    }

    fun termsAndConditions(): Pair<String, String>? {
        val tcText = response?.termsConditionsLinkText
        val tcUrl = termsAndConditionsLink()
        // Terms are offered only when both the link text and the URL are non-empty.
        return if (tcText.isNullOrEmpty() || tcUrl.isNullOrEmpty()) {
            null
        } else {
            Pair(tcText, tcUrl)
        }
    }

    private fun termsAndConditionsLink(): String? {
        // Picks the URL whose language matches case-insensitively; with no match the default URL
        // is used, even if it is null.
        val tmcUrl = response?.termsConditionsUrls?.find { it.language.equals(language, true) }
        return when (tmcUrl) {
            null -> response?.defaultTermsConditionsUrl
            else -> tmcUrl.url
        }
    }

    fun isEnabled(otaLoyalty: OtaLoyalty?, validatePoints: Boolean = false): Boolean {
        val enabled = (otaLoyalty != null && isLoyaltyAvailable())
        return when {
            // Without validatePoints only a non-null offer and availability matter; with it,
            // pointsEarned must also parse to a non-zero number, so "0", unparsable or absent
            // points give false.
            validatePoints.not() -> enabled
            enabled && (otaLoyalty?.pointsEarned?.toDoubleOrNull() ?: 0.0) != 0.0 -> true
            else -> false
        }
    }

    fun isMembershipIdValid(membershipId: String): Boolean {
        // An empty id or an empty regex counts as valid; otherwise the whole id must match, so a
        // pattern of eight digits accepts "12345678" but not "1234".
        return if (membershipId.isNotEmpty() && loyaltyRegex().isNotEmpty()) {
            val regex = Regex(loyaltyRegex())
            regex.matches(membershipId)
        } else true
    }

    private fun loyaltyRegex(): String {
        // A non-empty constructor regex wins, then the partner's loyaltyRegex from ctSettings,
        // then an empty string, which turns the check off.
        return loyaltyRegex.takeIf { !it.isNullOrEmpty() } ?: ctSettings.findPartner()?.loyaltyRegex ?: ""
    }
}
