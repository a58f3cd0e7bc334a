/*
 * Turns the counts in a UspSpecs into the ordered list of landing USP rows, and fills URL
 * placeholders in the matching dynamic strings. buildDynamicUSPs always starts with a header, then
 * adds numbered item rows, then sale rows when sales are on, then numbered footnotes, and finally
 * an optional terms and privacy row. The number in each string key runs from 1 up to a capped
 * count. Every item row and the terms row carry the same LandingUSPUrlData, which getContent can
 * later use to fill ${clientId}, ${baseURL} and ${lang} in text looked up from Languages.
 */
package garnofen.core.ui.helpers

import android.content.Context

import garnofen.api.ota.rental.dynamicUSPs.UspSpecs
import garnofen.core.ui.modules.landing.model.LandingDynamicUSP
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPFootnoteData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPHeaderData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPItemData
import garnofen.core.ui.modules.landing.model.LandingDynamicUSPTermsPrivacyData
import garnofen.core.ui.modules.landing.model.LandingUSPUrlData
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.replacePlaceholders

import java.util.Locale

object DynamicUSPHelper {

    fun buildDynamicUSPs(
        uspSpecs: UspSpecs,
        clientId: String,
        locale: Locale,
        isSalesOn: Boolean = false
    ): List<LandingDynamicUSP> {
        val dynamicUSPList = mutableListOf<LandingDynamicUSP>()

        // The language tag is the BCP 47 form of the locale, such as en-GB, and is the value that
        // later replaces ${lang}.
        val uspUrlData: LandingUSPUrlData = LandingUSPUrlData(
            uspSpecs.baseURL,
            locale.toLanguageTag(),
            clientId
        )

        dynamicUSPList.add(
            LandingDynamicUSPHeaderData()
        )

        // Counts arrive as strings, so a value that does not parse as an integer adds no rows, and
        // zero or a negative number gives an empty list from buildUSPItems.
        uspSpecs.usps.toIntOrNull()?.let {
            val landingAllUSP = buildUSPItems(
                it,
                uspSpecs.iconColour,
                uspUrlData,
                USP_MAX,
                USP_KEY_LABEL
            )
            dynamicUSPList.addAll(landingAllUSP)
        }

        if (isSalesOn) {
            uspSpecs.sales.toIntOrNull()?.let {
                val landingSaleUSP = buildUSPItems(
                    it,
                    uspSpecs.iconColour,
                    uspUrlData,
                    SALES_MAX,
                    USP_SALE_KEY_LABEL
                )
                dynamicUSPList.addAll(landingSaleUSP)
            }
        }

        uspSpecs.footnotes.toIntOrNull()?.let {
            // With footnotes "3" this adds landing.usp.footnote.position1 to position3, with the
            // flag false for the first and true for the rest; counts above 5 are cut to 5.
            val maxNumberOfFN = minOf(it, FOOTNOTE_MAX)
            var sizeNumber = 1
            while (sizeNumber <= maxNumberOfFN) {
                dynamicUSPList.add(
                    LandingDynamicUSPFootnoteData(USP_FOOTNOTE_KEY_LABEL + sizeNumber, sizeNumber > 1)
                )
                sizeNumber++
            }
        }

        val termsPrivacy = buildTermsAndConditions(uspSpecs, uspUrlData)
        termsPrivacy?.let {
            dynamicUSPList.add(it)
        }

        return dynamicUSPList
    }

    fun getContent(
        context: Context,
        languages: Languages,
        stringKey: String,
        uspUrlData: LandingUSPUrlData? = null
    ): String? {
        return languages.getDynamicStringOrNull(
            context,
            stringKey
        )?.removeUrlPlaceholders(uspUrlData)
    }

    /**
     * Passes only the placeholders that occur in the string, so a text with none, or a null
     * uspUrlData, comes back unchanged without calling replacePlaceholders.
     */
    private fun String.removeUrlPlaceholders(uspUrlData: LandingUSPUrlData?): String {
        val map = mutableMapOf<String, String>()

        if(uspUrlData != null) {
            if (contains(CLIENT_ID_KEY)) {
                map[CLIENT_ID_KEY] = uspUrlData.clientId
            }
            if (contains(BASE_URL_KEY)) {
                map[BASE_URL_KEY] = uspUrlData.baseUrl
            }
            if (contains(LANG_KEY)) {
                map[LANG_KEY] = uspUrlData.deviceLocale
            }

            return if (map.isNotEmpty()) {
                this.replacePlaceholders(map)
            } else {
                this
            }
        }

        return this
    }

    private fun buildTermsAndConditions(
        uspSpecs: UspSpecs,
        landingUSPUrlData: LandingUSPUrlData?
    ): LandingDynamicUSP? {
        val isTermConditionOn = uspSpecs.showTermsAndConditions
        val isPrivacyPolicyOn= uspSpecs.showPrivacyPolicy
        // The row is added only when at least one flag is set, and it keeps both flags so that
        // either can be on alone.
        return if (isTermConditionOn || isPrivacyPolicyOn) {
            LandingDynamicUSPTermsPrivacyData(
                isTermConditionOn,
                isPrivacyPolicyOn,
                landingUSPUrlData
            )
        } else {
            null
        }
    }

    private fun buildUSPItems(
        numberOfItems: Int,
        iconColor: String,
        uspUrlData: LandingUSPUrlData?,
        maxItems: Int,
        baseString: String
    ): List<LandingDynamicUSP> {
        val uspList = mutableListOf<LandingDynamicUSP>()
        // Caps the count at maxItems: with 12 and USP_MAX 10, the keys run from
        // landing.usp.position1 to landing.usp.position10, with the number appended straight after
        // baseString and no separator.
        val maxNumberOfUSP = minOf(numberOfItems, maxItems)
        var sizeNumber = 1
        while (sizeNumber <= maxNumberOfUSP) {
            uspList.add(
                LandingDynamicUSPItemData(
                    baseString.plus(sizeNumber),
                    iconColor,
                    uspUrlData
                )
            )
            sizeNumber++
        }
        return uspList
    }

    private const val SALES_MAX = 5
    private const val USP_MAX = 10
    private const val FOOTNOTE_MAX = 5
    private const val USP_KEY_LABEL = "landing.usp.position"
    private const val USP_SALE_KEY_LABEL = "landing.usp.sale.position"
    private const val USP_FOOTNOTE_KEY_LABEL = "landing.usp.footnote.position"

    private const val CLIENT_ID_KEY = "\${clientId}"
    private const val BASE_URL_KEY = "\${baseURL}"
    private const val LANG_KEY = "\${lang}"
}
