/*
 * Car-size details of one filter option: category name resource, image source, seat and bag
 * counts.
 */
package garnofen.core.ui.modules.filters.carSize

import androidx.annotation.StringRes

import java.io.Serializable

data class VehicleFiltersData(
    @StringRes val categoryStringId: Int,
    val image: String,
    val passengers: Int,
    val bags: Int
) : Serializable
