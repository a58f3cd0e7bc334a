/*
 * Tells the list adapter how to diff section lists. Two sections are the same item when their
 * titles match, and unchanged only when equals reports them equal, so new content under the same
 * title rebinds that row.
 */
package garnofen.core.ui.modules.termsAndConditions.list.view

import androidx.recyclerview.widget.DiffUtil
import garnofen.api.termsAndConditions.models.rs.TermsAndConditionsData

internal class TermsAndConditionsDiffUtil : DiffUtil.ItemCallback<TermsAndConditionsData>() {
    override fun areItemsTheSame(oldItem: TermsAndConditionsData, newItem: TermsAndConditionsData) =
        oldItem.title == newItem.title

    override fun areContentsTheSame(oldItem: TermsAndConditionsData, newItem: TermsAndConditionsData) =
        oldItem == newItem
}
