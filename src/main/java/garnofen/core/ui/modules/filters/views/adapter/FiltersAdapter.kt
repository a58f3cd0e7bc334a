/*
 * Turns a list of filter groups into RecyclerView rows and rebuilds each row's checkboxes from
 * scratch on every bind. The checked state lives in the Option objects inside the Filter list
 * given to setData. The adapter writes to those objects directly and only then calls its
 * listeners, so the views are always redrawn from that data rather than from the old checkboxes.
 */
package garnofen.core.ui.modules.filters.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.ui.modules.filters.Filter
import garnofen.core.ui.modules.filters.Option
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

/**
 * One row per filter group: its title, a clear link and a checkbox per option. Ticking a box
 * updates the option before the listener runs.
 */
class FiltersAdapter(
    private val languages: Languages,
    private val tagging: Tagging
) : RecyclerView.Adapter<FiltersAdapter.GroupViewHolder>() {

    /**
     * Held by reference, so options ticked here change the caller's objects. setData swaps the
     * list and redraws every row without diffing.
     */
    private var filters: List<Filter> = emptyList()
    /**
     * The no-op defaults make clicks before a listener is set harmless.
     */
    private var onCheckBoxClick: (Option) -> Unit = {}
    private var onClearSectionClick: () -> Unit = {}

    fun setData(list: List<Filter>) {
        filters = list
        notifyDataSetChanged()
    }

    fun setCheckBoxClickListener(listener: (Option) -> Unit) {
        onCheckBoxClick = listener
    }

    fun setClearFilterSectionClickListener(listener: () -> Unit) {
        onClearSectionClick = listener
    }

    override fun getItemCount() = filters.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = GroupViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.ct_filters_group_item, parent, false)
    )

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) = holder.bind(filters[position])

    inner class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val title = itemView.findViewById<TextView>(R.id.filterTitle)!!
        private val clear = itemView.findViewById<TextView>(R.id.filterClear)!!
        private val optionsView = itemView.findViewById<LinearLayout>(R.id.filterOptions)!!

        fun bind(filter: Filter) {
            // A title resource, if there is one, goes through languages; otherwise the group's raw
            // name is shown.
            title.text = filter.title?.let { languages.get(it) } ?: filter.name
            clear.isVisible = filter.checkedCount > 0
            // Clearing unticks every option in place, then rebinds this row to rebuild its
            // checkboxes, and only then tells the listener.
            clear.setOnClickListener {
                filter.options.forEach { it.checked = false }
                bind(filter)
                onClearSectionClick()
            }
            // Old checkboxes must go first; otherwise a recycled row would keep the previous
            // group's options and add the new ones after them.
            optionsView.removeAllViews()
            filter.options.forEach { option ->
                optionsView.addView(CheckBox(itemView.context).apply {
                    text = option.nameId?.let { languages.get(it) } ?: option.name
                    isChecked = option.checked
                    setOnClickListener {
                        // A CheckBox has already toggled itself when its click listener runs, so
                        // isChecked is the new state being copied into the option.
                        option.checked = isChecked
                        tagging.addTag(TAG, option.tag)
                        // Only the clear link is refreshed; the row is not rebound, so the other
                        // checkboxes keep their views.
                        clear.isVisible = filter.checkedCount > 0
                        onCheckBoxClick(option)
                    }
                })
            }
        }
    }

    companion object {
        /**
         * Used as the tagging category for every checkbox click.
         */
        val TAG: String = FiltersAdapter::class.java.simpleName
    }
}
