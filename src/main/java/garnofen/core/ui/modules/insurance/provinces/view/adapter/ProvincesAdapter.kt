/*
 * A ListAdapter of residency rows, each a padded TextView showing the localised name. DIFF matches
 * rows by ISO code and redraws a row only when its data differs. A tap hands the row's ISO code to
 * the callback set through setOnProvinceItemClick.
 */
package garnofen.core.ui.modules.insurance.provinces.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.ui.modules.absSearch.SearchListItem.ResidencyUiData

class ProvincesAdapter : ListAdapter<ResidencyUiData, ProvincesAdapter.ProvinceViewHolder>(DIFF) {

    /**
     * Defaults to doing nothing, so a tap before a callback is set is ignored.
     */
    private var onProvinceItemClick: (String) -> Unit = {}

    class ProvinceViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    fun setOnProvinceItemClick(callback: (String) -> Unit) {
        onProvinceItemClick = callback
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ProvinceViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = resources.getDimensionPixelSize(R.dimen.full_spacing)
            setPadding(padding, padding, padding, padding)
        }
        return ProvinceViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ProvinceViewHolder, position: Int) {
        val item = getItem(position)
        holder.textView.text = item.residencyLocalisedName
        // The listener is reset on each bind, so a recycled view reports its current item's code.
        // onProvinceItemClick is read at tap time, so a callback set after binding still applies.
        holder.textView.setOnClickListener { onProvinceItemClick(item.residencyIso) }
    }

    private companion object {
        val DIFF = object : DiffUtil.ItemCallback<ResidencyUiData>() {
            override fun areItemsTheSame(oldItem: ResidencyUiData, newItem: ResidencyUiData) =
                oldItem.residencyIso == newItem.residencyIso

            override fun areContentsTheSame(oldItem: ResidencyUiData, newItem: ResidencyUiData) = oldItem == newItem
        }
    }
}
