/*
 * Price filter state. userPriceRange is the only var, so the chosen range can be swapped on the
 * same object.
 */
package garnofen.core.ui.modules.filters.views

data class PriceFilterUiData(
    val averagePrice: Double,
    val currency: String,
    val priceRange: Pair<Double, Double>,
    var userPriceRange: Pair<Double, Double>,
    val isSensibleMaxEnabled: Boolean
)
