/*
 * Shows quick filter chips from an ordered set and reports taps back to the owner. updateData
 * replaces the whole set, and each holder finds its item by position in that set, so the set's
 * order is the display order. On a tap, the item's isChecked is overwritten with the chip's
 * current state, and the callback gets the option, that state and the bound position.
 */
package garnofen.core.ui.modules.vehicle.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.databinding.CtQuickFilterItemBinding
import garnofen.core.ui.modules.vehicle.list.model.QuickFilterUiData

internal class QuickFilterItemAdapter(
    private val onChipClickListener: (String, Boolean, Int) -> Unit
) : RecyclerView.Adapter<QuickFilterItemAdapter.QuickFilterViewHolder>() {

    /**
     * A linked set keeps insertion order, which elementAt depends on; items that are equal
     * collapse into a single chip.
     */
    private val quickFiltersSet = linkedSetOf<QuickFilterUiData>()

    fun updateData(set: Set<QuickFilterUiData>) {
        quickFiltersSet.clear()
        quickFiltersSet.addAll(set)
        // The count may change, so the whole list is reported and not only a range of changes.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): QuickFilterViewHolder {
        // Inflated without a parent, so the layout params of the XML root are not applied to the
        // chip.
        val view = CtQuickFilterItemBinding.inflate(LayoutInflater.from(parent.context))
        return QuickFilterViewHolder(view)
    }

    override fun onBindViewHolder(holder: QuickFilterViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = quickFiltersSet.size

    inner class QuickFilterViewHolder(private val binding: CtQuickFilterItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(position: Int) {
            // elementAt walks the set from the start, so each bind costs time linear in its
            // position.
            val data = quickFiltersSet.elementAt(position)
            binding.chipQuickFilter.apply {
                val context = this.context
                setChipIconResource(data.iconResId)
                text = context.getString(data.descriptionResId)
                isChecked = data.isChecked

                setOnClickListener {
                    // Writing the state back into the shared item means a later rebind of this
                    // position shows the chip as the user left it.
                    data.isChecked = isChecked
                    // position is the value captured when this holder was last bound.
                    onChipClickListener.invoke(data.option, isChecked, position)
                }
            }
        }
    }
}
