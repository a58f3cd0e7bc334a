/*
 * Holds one country's sale terms, as listed in SalesResponse's countries.
 */
package garnofen.core.ui.modules.sales.data

data class SalesCountryResponse(
    val countryCode: String,
    val percentage: Int,
    val minDuration: Int,
    val maxDuration: Int
)
