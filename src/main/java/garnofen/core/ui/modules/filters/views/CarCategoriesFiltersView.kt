/*
 * Shows the options of the "Car Size" filter in a two-column grid and switches between the first
 * four options and the full list. bind builds a new adapter and layout manager, fills the grid and
 * wires the expand and collapse clicks. The expanded state lives on the Filter's
 * isCarSizeExpanded, so the next bind opens in the mode the user left it in. onClearClick,
 * onSelectedClick and onNotifyDataSetChanged use the adapter that bind creates, so they only work
 * after a bind that found car-size options.
 */
package garnofen.core.ui.modules.filters.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.GridLayoutManager
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtFiltersCarCategoriesViewBinding
import garnofen.core.ui.modules.filters.Filter
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.Option
import garnofen.core.ui.modules.filters.views.adapter.VehicleFilterAdapter
import kotlin.properties.Delegates

class CarCategoriesFiltersView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtFiltersCarCategoriesViewBinding by viewBinding(
        CtFiltersCarCategoriesViewBinding::class.java,
        CreateMethod.INFLATE,
        false
    )

    /**
     * Delegates.notNull throws on read until bind assigns it, so any method that touches the
     * adapter before that fails.
     */
    private var vehicleFilterAdapter: VehicleFilterAdapter by Delegates.notNull()

    init {
        binding // inflates R.layout.ct_filters_car_categories_view once, through the INFLATE delegate
    }

    fun bind(tempFilters: Filters) {
        // If no filter is named "Car Size" or its options are null, the let block below is skipped
        // and the adapter stays unset.
        val carSizeFilter = tempFilters.filterList.firstOrNull { it.name == "Car Size" }

        val optionsExpanded = carSizeFilter?.options
        val isCarSizeExpanded = carSizeFilter?.isCarSizeExpanded ?: false

        optionsExpanded?.let { expandedList ->
            val middlePadding: Int = context.resources.getDimensionPixelSize(R.dimen.middle_spacing)
            // With fewer than four options, the collapsed list is the whole list.
            val optionsCollapsed = expandedList.take(4)

            // A new adapter on every bind, so listeners set on an earlier adapter are not carried
            // over.
            vehicleFilterAdapter = VehicleFilterAdapter(isCollapsed = true, isFirstLoad = true)
            val gridLayoutManager = gridLayoutManager(vehicleFilterAdapter)

            if (isCarSizeExpanded) {
                vehicleFilterAdapter.showData(expandedList, true)
            } else {
                vehicleFilterAdapter.showData(optionsCollapsed, false)
            }

            binding.carsFiltersRecycler.run {
                addItemDecoration(VehicleSpaceDecoration(middlePadding))
                isNestedScrollingEnabled = false
                layoutManager = gridLayoutManager
                adapter = vehicleFilterAdapter
            }

            handleExpandCarSizeClick(carSizeFilter, expandedList)
            handleCollapseCarSizeClick(carSizeFilter, optionsCollapsed)
        }
    }

    private fun gridLayoutManager(carFiltersAdapter: VehicleFilterAdapter) =
        GridLayoutManager(context, 2).apply {
            // Header and footer rows take the full width, car options share it
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Only the first and last positions span both columns; with itemCount 6, positions
                // 0 and 5 take a full row and positions 1 to 4 fill two rows of two.
                override fun getSpanSize(position: Int): Int =
                    if (position == 0 || position == carFiltersAdapter.itemCount - 1) {
                        HEADER_FOOTER_SPAN_SIZE
                    } else {
                        CONTENT_ITEM_SPAN_SIZE
                    }
            }
        }

    private fun handleExpandCarSizeClick(carSizeFilter: Filter?, optionsExpanded: List<Option>) {
        vehicleFilterAdapter.setExpandSizeClickListener {
            // Stores the state on the filter, not on the view, so a later bind restores the
            // expanded list.
            carSizeFilter?.isCarSizeExpanded = true
            vehicleFilterAdapter.showData(optionsExpanded, true)
        }
    }

    private fun handleCollapseCarSizeClick(carSizeFilter: Filter?, optionsCollapsed: List<Option>) {
        vehicleFilterAdapter.setCollapseSizeClickListener {
            // Shows only the first four options again and records the collapsed state for the next
            // bind.
            carSizeFilter?.isCarSizeExpanded = false
            vehicleFilterAdapter.showData(optionsCollapsed, false)
        }
    }

    /**
     * Registers on the current adapter, so it must be called again after each bind.
     */
    fun onClearClick(callback: () -> Unit) {
        vehicleFilterAdapter.setClearClickListener(callback)
    }

    fun onSelectedClick(callback: (Option) -> Unit) {
        vehicleFilterAdapter.setOnCarSelectedClickListener(callback)
    }

    fun onNotifyDataSetChanged() = vehicleFilterAdapter.notifyDataSetChanged()

    companion object {

        private const val HEADER_FOOTER_SPAN_SIZE = 2
        private const val CONTENT_ITEM_SPAN_SIZE = 1
    }
}
