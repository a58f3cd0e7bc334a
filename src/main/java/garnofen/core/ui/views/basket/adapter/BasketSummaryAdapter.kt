/*
 * Shows basket summary rows in a RecyclerView from the adapter's own list of BasketSummaryData.
 * The collapsible flag is fixed at construction. It chooses which of two row layouts is inflated,
 * and it goes to SummaryViewHolder.bind with every row to decide the grey and green colouring.
 * Only setData notifies the RecyclerView, so after addItem or clear the caller must notify for the
 * change to be drawn.
 */
package garnofen.core.ui.views.basket.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.ui.views.basket.model.BasketSummaryData

class BasketSummaryAdapter(private val collapsible: Boolean) :
    RecyclerView.Adapter<SummaryViewHolder>() {

    private val data: MutableList<BasketSummaryData> = mutableListOf()

    fun addItem(basketItemData: BasketSummaryData) {
        data.add(basketItemData)
    }

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list are
     * not seen; notifyDataSetChanged then redraws every row.
     */
    fun setData(data: List<BasketSummaryData>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    fun clear() {
        data.clear()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SummaryViewHolder {
        return if (collapsible) {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ct_summary_extra, viewGroup, false)
            SummaryViewHolder(view)
        } else {
            val view: View = LayoutInflater.from(viewGroup.context)
                    .inflate(R.layout.ct_summary_extra_black, viewGroup, false)
            SummaryViewHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: SummaryViewHolder, position: Int) {
        viewHolder.bind(data[position], collapsible)
    }

    override fun getItemCount(): Int {
        return data.size
    }
}
