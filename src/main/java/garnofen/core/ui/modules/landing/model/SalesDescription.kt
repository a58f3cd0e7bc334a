/*
 * Groups a sale mechanic's numeric value, its type and a string resource id.
 */
package garnofen.core.ui.modules.landing.model

import garnofen.core.utils.SalesBannerMechanicType

data class SalesDescription(
    val mechanicValue: Double,
    val stringResource: Int,
    val mechanicType: SalesBannerMechanicType
)
