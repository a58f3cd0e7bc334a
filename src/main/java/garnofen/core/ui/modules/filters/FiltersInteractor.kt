/*
 * Singleton holding the latest results, a price summary derived from them, and the filter set used
 * for counting. setItems resets this state for each search. The filters screen then resets, edits
 * and saves a working copy, and saveFilters copies its choices into the shared filters and
 * publishes them. An item matches when every group passes, and a group passes when nothing in it
 * is checked or any checked option matches.
 */
package garnofen.core.ui.modules.filters

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.ui.modules.classType.ClassTypeCategoryResolver
import garnofen.core.ui.modules.filters.domain.FiltersGenerator
import garnofen.core.ui.modules.filters.views.PriceFilterUiData
import garnofen.core.utils.Languages

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.ceil
import kotlin.math.floor

/**
 * Holds the loaded results and matches them against a set of filters. The shared [filters] are
 * the applied ones; the filters screen edits a working copy and saves it on apply.
 */
@Singleton
class FiltersInteractor @Inject constructor(
    private val filters: Filters,
    private val languages: Languages,
    private val classTypeCategoryResolver: ClassTypeCategoryResolver
) {
    private var items: List<AvailabilityItem> = emptyList()
    /**
     * The filter set used by filteredListSize. setItems and saveFilters set it back to the shared
     * filters.
     */
    private var current: Filters = filters
    /**
     * Used until setItems runs: zero price, no currency, and a range of 0 to 1.
     */
    private var priceUiData = PriceFilterUiData(0.0, "", 0.0 to 1.0, 0.0 to 1.0, false)

    private val _savedFilters = MutableLiveData<Filters>()
    val savedFilters: LiveData<Filters> = _savedFilters

    /** Number of results passing the filters last given to updateFilters. */
    val filteredListSize: Int
        get() = filterItems(current).size

    fun setItems(items: List<AvailabilityItem>) {
        this.items = items
        current = filters
        val prices = items.map { it.getTotalPrice() }
        // The bounds are rounded outward to whole units. For example, prices 41.3 and 97.2 give
        // 41.0 to 98.0, a single price of 50.0 gives 50.0 to 51.0, and no items give 0.0 to 1.0.
        val min = floor(prices.minOrNull() ?: 0.0)
        // The slider needs a range wider than zero
        val max = ceil(prices.maxOrNull() ?: 0.0).let { if (it > min) it else min + 1 }
        val range = min to max
        // The full range and the user range start as the same pair. The currency comes from the
        // first item that has one, or is empty.
        priceUiData = PriceFilterUiData(
            if (prices.isEmpty()) 0.0 else prices.average(),
            items.firstNotNullOfOrNull { it.totalPriceCurrency() } ?: "",
            range,
            range,
            false
        )
    }

    fun buildPriceUiData(): PriceFilterUiData = priceUiData

    fun filterItems(filters: Filters): List<AvailabilityItem> = items.filter { matches(it, filters) }

    fun updateFilters(filters: Filters) {
        current = filters
    }

    /**
     * An empty working copy gets the applied groups and choices; a filled one is cleared in place,
     * so views bound to its options show the change.
     */
    fun resetFilters(tempFilters: Filters) {
        if (tempFilters.filterList.isEmpty()) {
            // The options are copied, so ticking in the working copy leaves the applied filters
            // unchanged until saveFilters runs.
            filters.filterList.forEach { filter ->
                tempFilters.add(Filter(filter.name, filter.title, filter.isCarSizeExpanded, filter.filterOrder)
                    .apply { options = filter.options.map { it.copy() }.toMutableList() })
            }
            return
        }
        // Unchecks every option, then gives the price group a single full-range option with isMax
        // set, which sets no upper bound when checked.
        tempFilters.filterList.forEach { filter -> filter.options.forEach { it.checked = false } }
        priceUiData.userPriceRange = priceUiData.priceRange
        tempFilters.getByName(Option.PRICE_RANGE)?.options = mutableListOf(Option(PriceOption(priceUiData.priceRange, true)))
    }

    /** Puts the price selection back to the applied one after the user edited and cancelled. */
    fun resetPriceUiDataWhenUserCancel(tempFilters: Filters) {
        // With no checked price option in the applied filters, the full range comes back and the
        // new option stays unchecked, so price does not restrict the results.
        val applied = filters.getByName(Option.PRICE_RANGE)?.options?.firstOrNull { it.checked }?.priceOption
        priceUiData.userPriceRange = applied?.range ?: priceUiData.priceRange
        tempFilters.getByName(Option.PRICE_RANGE)?.options =
            mutableListOf(Option(PriceOption(priceUiData.userPriceRange, applied?.isMax ?: true)).apply { checked = applied != null })
    }

    /** Applies the working copy to the shared filters, keeping the shared option objects. */
    fun saveFilters(tempFilters: Filters) {
        tempFilters.filterList.forEach { temp ->
            val filter = filters.getByName(temp.name) ?: return@forEach
            if (temp.name == Option.PRICE_RANGE) {
                // The price options are replaced by copies. The other groups keep their shared
                // option objects and copy only the checked flags, and an option missing from the
                // working copy counts as unchecked.
                filter.options = temp.options.map { it.copy() }.toMutableList()
            } else {
                filter.options.forEach { option -> option.checked = temp.getOptionByName(option.name)?.checked ?: false }
            }
            filter.isCarSizeExpanded = temp.isCarSizeExpanded
        }
        current = filters
        // Published after current is set back, so observers that read filteredListSize see the
        // saved state.
        _savedFilters.value = filters
    }

    /**
     * For example, with Automatic checked under Transmission and two suppliers checked, an item is
     * kept only if it is automatic and comes from either supplier.
     */
    private fun matches(item: AvailabilityItem, filters: Filters): Boolean = filters.filterList.all { filter ->
        val checked = filter.options.filter { it.checked }
        checked.isEmpty() || checked.any { matches(item, filter.name, it) }
    }

    /**
     * Group names are matched as fixed strings, and an unknown group accepts every item.
     */
    private fun matches(item: AvailabilityItem, group: String, option: Option): Boolean = when (group) {
        // An option without a PriceOption passes every item.
        Option.PRICE_RANGE -> option.priceOption?.let { price ->
            val total = item.getTotalPrice()
            // Both bounds are inclusive, and isMax drops the upper one. For example, a range of 40
            // to 100 with isMax keeps a total of 150.
            total >= price.range.first && (price.isMax || total <= price.range.second)
        } ?: true
        "Car Size" -> item.vehicle?.let {
            // Items without a vehicle fail. The size is resolved to a category name and compared
            // with the option name.
            classTypeCategoryResolver.resolveCategoryType(it.size.toString()) == option.name
        } ?: false
        "Pick-up" -> item.infoWrapper?.pickupLocation?.let {
            // Compares the translated pickup location text with the option name.
            languages.get(StringBuilders.pickupLocation(it)) == option.name
        } ?: false
        "Fuel Policy" -> item.extensions?.fuelPolicy == option.name
        "Transmission" -> item.vehicle?.transmission?.name == option.name
        "Car Features" -> if (option.value == FiltersGenerator.AIR_CONDITIONER) item.isAircon
            else item.vehicle?.fuelType == option.name
        "Eco Friendly" -> item.vehicle?.fuelType == option.name
        "Mileage" -> item.rentalRate?.vehicleCharges
            ?.find { it.purpose == "609.VCP.X" || it.purpose == "618.VCP.X" }?.purpose == option.name
        "Supplier" -> item.vendor?.companyShortName == option.name
        else -> true
    }
}
