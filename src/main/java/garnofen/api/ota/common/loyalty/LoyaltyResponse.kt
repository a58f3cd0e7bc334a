/*
 * Holds the programme's display texts, icons and per-language terms links. Its helper methods read
 * the nested earning unit and return an empty string or "NONE" when it is missing, so callers need
 * no null checks. Every class here is Serializable, so an instance can be passed whole.
 */
package garnofen.api.ota.common.loyalty

import java.io.Serializable

/** The partner's loyalty programme (sent with the availability answer). */
class LoyaltyResponse(
    val programId: String?,
    val programName: String?,
    val primaryHeading: String?,
    val secondaryHeading: String?,
    val primaryIcon: String?,
    val secondaryIcon: String?,
    val helptext: String?,
    val helptextSpecific: String?,
    val loyaltyNumberFieldLabel: String?,
    val errorMessaging: String?,
    val termsConditionsLinkText: String?,
    val defaultTermsConditionsUrl: String?,
    val termsConditionsUrls: List<TermsConditionsUrl>?,
    val earningUnit: EarningUnit?
) : Serializable {
    /**
     * Empty when either the unit or its name is absent.
     */
    fun earningUnitName(): String = earningUnit?.name.orEmpty()

    /**
     * Empty when either the unit or its plural name is absent.
     */
    fun earningUnitsName(): String = earningUnit?.pluralName.orEmpty()

    /** "NONE", "MONETARY" or "PERCENTAGE". */
    fun mechanicType(): String = earningUnit?.mechanicType ?: "NONE"
}

class TermsConditionsUrl(val language: String?, val url: String?) : Serializable

class EarningUnit(val name: String?, val pluralName: String?, val mechanicType: String?) : Serializable
