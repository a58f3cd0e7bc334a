/*
 * Builds the dynamic sale banner's UI model from a sale response and a banner configuration.
 * mapToDynamicSalesUiData converts the response's mechanic type once and hands it to the title,
 * tagline and percentage flag. The private helpers each pick one localized string, pair a light
 * and a dark config value into a ThemeResourceHelper, or fill the terms URL template. The object
 * holds no state, so calls need no order.
 */
package garnofen.core.ui.modules.sales.uiUtils

import garnofen.core.R
import garnofen.core.data.pojo.DynamicSaleBannerConfig
import garnofen.core.ui.modules.landing.model.SalesDescription
import garnofen.core.ui.modules.landing.model.SalesUiData
import garnofen.core.ui.modules.sales.data.SalesResponse
import garnofen.core.utils.Languages
import garnofen.core.utils.SalesBannerMechanicType
import garnofen.core.utils.ThemeResourceHelper
import garnofen.core.utils.toSalesMechanicTypeEnum

internal object DynamicSalesUi {

    fun mapToDynamicSalesUiData(
        clientId: String,
        localeLanguage: String,
        languages: Languages,
        dynamicSalesBannerConfig: DynamicSaleBannerConfig,
        salesResponse: SalesResponse
    ) = with(dynamicSalesBannerConfig) {
        // Converted once so that the title, the tagline and isPercentageSale are all chosen from
        // the same enum value.
        val salesMechanicType = salesResponse.mechanicType.toSalesMechanicTypeEnum()
        SalesUiData.DynamicSalesUiData(
            caption = getCaption(languages, salesResponse.isClosedUserGroup),
            title = getTitle(languages, salesMechanicType),
            salesDescription = getSalesDescription(salesResponse.mechanicValue ?: 0.0, salesMechanicType),
            captionColor = getCaptionColor(dynamicSalesBannerConfig),
            textColor = getTextColor(dynamicSalesBannerConfig),
            backgroundColor = getBackgroundColor(dynamicSalesBannerConfig),
            linkColor = getLinkColor(dynamicSalesBannerConfig),
            image = getImage(dynamicSalesBannerConfig),
            termsAndConditionsUrl = getTermsAndConditionsUrl(clientId, localeLanguage, dynamicSalesBannerConfig),
            isPercentageSale = salesMechanicType == SalesBannerMechanicType.PERCENTAGE,
            saleOn = salesResponse.saleOn,
            showCaption = showCaption ?: true,
            showTitle = showTitle ?: true,
            showDescription = showDescription ?: true,
        )
    }

    /**
     * Closed-user-group sales get their own caption string; all other sales share the general
     * caption.
     */
    private fun getCaption(languages: Languages, isExclusiveGroup: Boolean) =
        if (isExclusiveGroup) {
            languages.get(R.string.sale_landing_banner_caption_closed_group)
        } else {
            languages.get(R.string.sale_landing_banner_caption)
        }

    private fun getTitle(languages: Languages, salesBannerMechanicType: SalesBannerMechanicType) =
        when (salesBannerMechanicType) {
            SalesBannerMechanicType.PERCENTAGE -> languages.get(R.string.sale_landing_banner_percentage_title)
            SalesBannerMechanicType.MONETARY -> languages.get(R.string.sale_landing_banner_monetary_title)
        }

    /**
     * Carries the raw value, the type and the string resource id together, leaving formatting to
     * whoever renders the description.
     */
    private fun getSalesDescription(mechanicValue: Double, salesBannerMechanicType: SalesBannerMechanicType) =
        SalesDescription(
            mechanicValue = mechanicValue,
            stringResource = when (salesBannerMechanicType) {
                SalesBannerMechanicType.PERCENTAGE -> R.string.sale_landing_banner_percentage_tagline
                SalesBannerMechanicType.MONETARY -> R.string.sale_landing_banner_monetary_tagline
            },
            salesBannerMechanicType
        )

    /**
     * Each color and image helper pairs the config's light value with its dark counterpart.
     */
    private fun getCaptionColor(
        config: DynamicSaleBannerConfig
    ) = ThemeResourceHelper(config.captionColor, config.captionDarkColor)

    private fun getTextColor(
        config: DynamicSaleBannerConfig
    ) = ThemeResourceHelper(config.textColor, config.textDarkColor)

    private fun getBackgroundColor(
        config: DynamicSaleBannerConfig
    ) = ThemeResourceHelper(config.backgroundColor, config.backgroundDarkColor)

    private fun getLinkColor(
        config: DynamicSaleBannerConfig
    ) = ThemeResourceHelper(config.linkColor, config.linkDarkColor)

    private fun getImage(
        config: DynamicSaleBannerConfig
    ) = ThemeResourceHelper(config.imageUrl, config.imageDarkUrl)


    /**
     * Replaces both placeholders; for example "/${lang}/terms?c=${clientId}" with "en" and "abc"
     * becomes "/en/terms?c=abc". A null template yields an empty string.
     */
    private fun getTermsAndConditionsUrl(
        clientId: String,
        localeLanguage: String,
        config: DynamicSaleBannerConfig
    ) = config.termsAndConditionsUrl?.let {
        it.replace("\${lang}", localeLanguage)
            .replace("\${clientId}", clientId)
    } ?: ""
}
