package garnofen.core.ui.modules.filters

import garnofen.core.ui.modules.filters.carSize.VehicleFiltersData

import java.io.Serializable

/**
 * One choice inside a filter group. tag is the group name, name the checkbox name the generator
 * matches on, value what the option stands for (quick filters match on it).
 */
class Option private constructor(
    val tag: String,
    val name: String,
    val nameId: Int?,
    val rank: Int,
    val imageUrl: String?,
    val vehicleFiltersData: VehicleFiltersData?,
    val value: String,
    val priceOption: PriceOption?
) : Serializable {

    var checked = false

    val isChecked: Boolean
        get() = checked

    constructor(priceOption: PriceOption) :
            this(PRICE_RANGE, PRICE_RANGE, null, 0, null, null, PRICE_RANGE, priceOption)

    constructor(tag: String, name: String, nameId: Int, rank: Int, vehicleFiltersData: VehicleFiltersData?, value: String) :
            this(tag, name, nameId, rank, null, vehicleFiltersData, value, null)

    constructor(tag: String, name: String, rank: Int, imageUrl: String?, vehicleFiltersData: VehicleFiltersData?, value: String) :
            this(tag, name, null, rank, imageUrl, vehicleFiltersData, value, null)

    fun copy(): Option = Option(tag, name, nameId, rank, imageUrl, vehicleFiltersData, value, priceOption)
        .also { it.checked = checked }

    companion object {
        const val PRICE_RANGE = "Price Range"
    }
}
