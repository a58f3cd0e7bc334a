/*
 * Two forms of landing sales banner share shouldShowSalesBanner. The generic one has a title, a
 * description and terms; the dynamic one adds a caption and per-theme colours and an image.
 */
package garnofen.core.ui.modules.landing.model

import garnofen.core.utils.ThemeResourceHelper

sealed class SalesUiData(val shouldShowSalesBanner: Boolean) {

    /**
     * shouldShowSalesBanner is passed to the base class, and the terms URL is kept as
     * termsConditionsUrl.
     */
    class GenericSalesLandingData(
        val title: String,
        val description: String,
        termsAndConditionsURL: String,
        val shouldShowTermsAndConditions: Boolean,
        shouldShowSalesBanner: Boolean,
        val isSalesEnabled: Boolean
    ) : SalesUiData(shouldShowSalesBanner) {
        val termsConditionsUrl = termsAndConditionsURL
    }

    /**
     * saleOn becomes the base class's shouldShowSalesBanner.
     */
    class DynamicSalesUiData(
        caption: String,
        title: String,
        salesDescription: SalesDescription,
        val captionColor: ThemeResourceHelper,
        val textColor: ThemeResourceHelper,
        val backgroundColor: ThemeResourceHelper,
        val linkColor: ThemeResourceHelper,
        val image: ThemeResourceHelper,
        termsAndConditionsUrl: String,
        isPercentageSale: Boolean,
        saleOn: Boolean,
        val showCaption: Boolean,
        val showTitle: Boolean,
        val showDescription: Boolean
    ) : SalesUiData(saleOn) {
        /**
         * Constructor values are exposed under sale-prefixed names, so callers read saleCaption
         * rather than caption.
         */
        val saleCaption = caption
        val saleTitle = title
        val saleDescription = salesDescription
        val termsConditionsUrl = termsAndConditionsUrl
        // Terms are shown only for percentage sales, as Sales.shouldShowTermsAndConditions does.
        val shouldShowTermsAndConditions = isPercentageSale
    }
}
