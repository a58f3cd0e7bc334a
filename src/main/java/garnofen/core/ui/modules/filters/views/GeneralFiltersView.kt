/*
 * Shows every filter except "Car Size" and "Price Range" in a RecyclerView through a
 * FiltersAdapter. Call bind before handleCheckboxClick, handleClearSectionClick or
 * onNotifyDataSetChanged, because filtersAdapter throws IllegalStateException until bind assigns
 * it. Each bind creates a new adapter, so listeners set earlier must be registered again.
 */
package garnofen.core.ui.modules.filters.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.databinding.CtFiltersGeneralViewBinding
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.Option
import garnofen.core.ui.modules.filters.views.adapter.FiltersAdapter
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

import kotlin.properties.Delegates

internal class GeneralFiltersView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding<CtFiltersGeneralViewBinding>(CreateMethod.INFLATE)

    private var filtersAdapter by Delegates.notNull<FiltersAdapter>()

    init {
        binding // inflates R.layout.ct_filters_general_view once, through the INFLATE delegate
    }

    fun bind(tempFilters: Filters, languages: Languages, tagging: Tagging) {
        // A fresh adapter on every bind drops listeners attached to the previous one.
        filtersAdapter = FiltersAdapter(languages, tagging)
        with(binding) {
            generalFiltersRecycler.adapter = filtersAdapter
        }
        // Matching is by exact name, so a section whose name differs even in case would also
        // appear here.
        val generalFilters = tempFilters.filterList.filter { it.name != "Car Size" && it.name != "Price Range" }
        filtersAdapter.setData(generalFilters)
    }

    fun handleCheckboxClick(callback: (Option) -> Unit) {
        filtersAdapter.setCheckBoxClickListener(callback)
    }

    fun handleClearSectionClick(callback: () -> Unit) {
        filtersAdapter.setClearFilterSectionClickListener(callback)
    }

    fun onNotifyDataSetChanged() {
        // Redraws every row, so changes made elsewhere to the shared Option objects become
        // visible.
        filtersAdapter.notifyDataSetChanged()
    }
}
