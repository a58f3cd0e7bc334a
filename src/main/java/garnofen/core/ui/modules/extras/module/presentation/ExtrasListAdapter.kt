/*
 * Shows a scrolling list of extras: one row for each entry of extras.values(), then a single
 * footer banner as the last position. getItemViewType marks the last position as the footer,
 * onCreateViewHolder builds the matching view, and onBindViewHolder uses the position directly as
 * an index into values() for every other row. Row clicks go to the constructor callbacks and then
 * refresh the whole list.
 */
package garnofen.core.ui.modules.extras.module.presentation

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.Extras
import garnofen.core.ui.views.basic.CTBannerView
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

internal class ExtrasListAdapter(
    private val extras: Extras,
    private val tagging: Tagging,
    private val languages: Languages,
    private val onIncrementClickEvent: (extra: Extra) -> Unit,
    private val onDecrementClickEvent: (extra: Extra) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        /**
         * Row type returned for every position before the last one.
         */
        private const val EXTRA_ITEM_TYPE = 0
        private const val FOOTER_ITEM_TYPE = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == EXTRA_ITEM_TYPE) {
            ExtrasViewHolder(ExtrasListItemView(parent.context))
        } else {
            FooterViewHolder(CTBannerView(parent.context))
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder builds an ExtrasViewHolder for this type; the
        // index is valid because the footer is always the last position.
        if (getItemViewType(position) == EXTRA_ITEM_TYPE) {
            (viewHolder as ExtrasViewHolder).bind(extras.values()[position])
        } else {
            (viewHolder as FooterViewHolder).bind()
        }
    }

    // One extra row per item plus the trailing footer banner
    override fun getItemCount(): Int {
        return extras.values().count() + 1
    }

    override fun getItemViewType(position: Int): Int {
        // With three extras itemCount is 4, so position 3 is the footer; with no extras, position
        // 0 is the footer alone.
        return if (position == itemCount - 1) {
            FOOTER_ITEM_TYPE
        } else {
            EXTRA_ITEM_TYPE
        }
    }

    inner class ExtrasViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(extra: Extra) {
            val itemView = itemView as ExtrasListItemView

            // A quantity change rebinds every row, not just this position.
            itemView.bindView(
                extra = extra,
                tagging = tagging,
                languages = languages,
                onExtrasQuantityChanged = { notifyDataSetChanged() },
                onIncrementClickEvent = { extra -> onIncrementClickEvent.invoke(extra) },
                onDecrementClickEvent = { extra -> onDecrementClickEvent.invoke(extra) })
        }
    }

    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind() {
            val itemView = itemView as CTBannerView

            // The footer only shows localized subheader text and holds no extra.
            itemView.text(languages.get(R.string.Extras_Subheader))
        }
    }
}
