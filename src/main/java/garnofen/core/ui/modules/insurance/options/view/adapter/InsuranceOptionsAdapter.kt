package garnofen.core.ui.modules.insurance.options.view.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.view.InsuranceOptionsItemView

/**
 * One InsuranceOptionsItemView per cover. Binding only ever shows views, so each cover id gets its
 * own view type and rows are never reused across covers.
 */
class InsuranceOptionsAdapter(
    private val callbacks: InsuranceItemCallbacks
) : RecyclerView.Adapter<InsuranceOptionsAdapter.OptionViewHolder>() {

    class OptionViewHolder(val optionView: InsuranceOptionsItemView) : RecyclerView.ViewHolder(optionView)

    var items: List<InsuranceModelData> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemViewType(position: Int) = items[position].id

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        OptionViewHolder(InsuranceOptionsItemView(parent.context))

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) =
        holder.optionView.bind(items[position], callbacks)

    override fun getItemCount() = items.size
}
