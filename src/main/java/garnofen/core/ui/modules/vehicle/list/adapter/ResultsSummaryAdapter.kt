/*
 * Shows one summary row above the results once updateSummary has given it data, and no row before
 * that. updateSummary stores the data and redraws the whole adapter. Binding fills in the
 * localised car count, the sort label and the recommended explanation, and a tap on the sort label
 * calls onSortClick.
 */
package garnofen.core.ui.modules.vehicle.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.ui.modules.vehicle.list.model.ResultSummaryUIData
import garnofen.core.utils.Languages

/** One row above the results: the car count, the sort order (a tap opens the sort dialog). */
class ResultsSummaryAdapter(
    private val languages: Languages,
    private val onSortClick: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var data: ResultSummaryUIData? = null

    fun updateSummary(data: ResultSummaryUIData) {
        this.data = data
        // A full redraw also covers the row appearing for the first time, as the count goes from 0
        // to 1.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.ct_results_summary, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing is bound while no summary is set.
        val summary = data ?: return
        with(holder.itemView) {
            findViewById<TextView>(R.id.resultsCount).text =
                languages.get(R.string.results_cars_count, summary.sortedAvailableCarsCount.toLocalisedString())
            findViewById<TextView>(R.id.resultsSort).apply {
                // Any sort order other than SORT_PRICE shows the recommended label.
                text = languages.get(
                    if (summary.sortOrder == AvailabilityFragment.SORT_PRICE) R.string.rental_sort_price
                    else R.string.rental_sort_recommended
                )
                setOnClickListener { onSortClick() }
            }
            findViewById<View>(R.id.recommendedExplanation).isVisible = summary.shouldShowRecommendedExplanation
        }
    }

    override fun getItemCount() = if (data == null) 0 else 1
}
