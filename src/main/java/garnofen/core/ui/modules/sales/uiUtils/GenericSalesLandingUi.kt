/*
 * Builds the generic sales landing banner model from plain sale values supplied by the caller.
 * mapToGenericSalesLandingData picks title and description text by mechanic type, formats the
 * value as a percentage or as money, fills the terms URL and copies the visibility flags through
 * unchanged.
 */
package garnofen.core.ui.modules.sales.uiUtils

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.modules.landing.model.SalesUiData
import garnofen.core.utils.Languages
import garnofen.core.utils.SalesBannerMechanicType
import garnofen.core.utils.extensions.toPercentageFormat

internal object GenericSalesLandingUi {

    fun mapToGenericSalesLandingData(
        clientId: String,
        localeLanguage: String,
        saleTermsAndConditionsURL: String?,
        languages: Languages,
        salesBannerMechanicType: SalesBannerMechanicType,
        mechanicValue: Double,
        currencyCode: String,
        endDate: String,
        shouldShowTermsAndConditions: Boolean,
        shouldShowSalesBanner: Boolean,
        isSalesEnabled: Boolean,
    ): SalesUiData.GenericSalesLandingData {

        return SalesUiData.GenericSalesLandingData(
            title = getTitle(languages, salesBannerMechanicType),
            description = getDescription(languages, salesBannerMechanicType, mechanicValue, currencyCode, endDate),
            termsAndConditionsURL = buildTermsAndConditionsUrl(clientId, localeLanguage, saleTermsAndConditionsURL),
            shouldShowTermsAndConditions = shouldShowTermsAndConditions,
            shouldShowSalesBanner = shouldShowSalesBanner,
            isSalesEnabled = isSalesEnabled
        )
    }

    /**
     * The title and the description are both chosen from the same mechanic type, so they always
     * describe the same kind of sale.
     */
    private fun getTitle(languages: Languages, salesBannerMechanicType: SalesBannerMechanicType) =
        when (salesBannerMechanicType) {
            SalesBannerMechanicType.PERCENTAGE -> languages.get(R.string.sale_landing_banner_title)
            SalesBannerMechanicType.MONETARY -> languages.get(R.string.sale_landing_banner_title_monetary)
        }

    private fun getDescription(
        languages: Languages,
        salesBannerMechanicType: SalesBannerMechanicType,
        mechanicValue: Double,
        currencyCode: String,
        endDate: String,
    ) = when (salesBannerMechanicType) {
        // Percentage sales show the formatted percentage and the end date; monetary sales show
        // only the converted amount, and endDate is not used for them.
        SalesBannerMechanicType.PERCENTAGE -> languages.get(
            R.string.sale_landing_banner_description,
            mechanicValue.toPercentageFormat(),
            endDate
        )

        SalesBannerMechanicType.MONETARY -> languages.get(
            R.string.sale_landing_banner_monetary_description,
            UnitsConverter.doubleToMoney(mechanicValue, currencyCode)
        )
    }

    /**
     * Only the ${x} placeholder is replaced, then the client id is appended as a query; for
     * example "/${x}/terms" with "de" and "42" gives "/de/terms?clientID=42". A null URL gives an
     * empty string.
     */
    private fun buildTermsAndConditionsUrl(
        clientId: String,
        localeLanguage: String,
        saleTermsAndConditionsURL: String?
    ): String {
        return saleTermsAndConditionsURL?.let {
            saleTermsAndConditionsURL
                .replace("\${x}", localeLanguage) + "?clientID=$clientId"
        } ?: ""
    }
}
