/*
 * Shows the conditions list as rows of titles in a RecyclerView, and the DiffUtil callback decides
 * which rows change when a new list is submitted. Tapping a row's header card passes that row's
 * data to the callback given at construction.
 */
package garnofen.core.ui.modules.termsAndConditions.list.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import garnofen.api.termsAndConditions.models.rs.TermsAndConditionsData
import garnofen.core.R
import garnofen.core.databinding.CtConditionsItemBinding

internal class TermsAndConditionsAdapter(
    private val onClickCallback: (TermsAndConditionsData) -> Unit
) : ListAdapter<TermsAndConditionsData, TermsAndConditionsAdapter.TermsAndConditionsViewHolder>(
    TermsAndConditionsDiffUtil()
) {

    inner class TermsAndConditionsViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * The binding is made once per holder, so recycled rows reuse the same view references.
         */
        val binding = CtConditionsItemBinding.bind(itemView)

        fun bind(
            termsAndConditions: TermsAndConditionsData,
            callback: (TermsAndConditionsData) -> Unit
        ) {
            with(binding) {
                conditionsItemTitle.text = termsAndConditions.title
                // The listener is set again on every bind, so a recycled row reports its current
                // item rather than the one it showed before.
                termsHeaderCard.setOnClickListener {
                    callback.invoke(termsAndConditions)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TermsAndConditionsViewHolder =
        TermsAndConditionsViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.ct_conditions_item, parent, false)
        )

    override fun onBindViewHolder(holder: TermsAndConditionsViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item, onClickCallback)
    }
}
