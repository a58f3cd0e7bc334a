/*
 * Shows a fixed list of BundleItem rows, each a plain TextView built in code with the item's text
 * and an optional icon at the start. The list is given once at construction and never changes, so
 * the row count is simply its size.
 */
package garnofen.core.ui.modules.insurance.options.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.ui.modules.insurance.options.model.BundleItem

/**
 * Rows for items that carry a ready-made text (US cover items, included extras), icon at the start.
 */
class InsuranceBundleItemsAdapter(private val items: List<BundleItem>) :
    RecyclerView.Adapter<InsuranceBundleItemsAdapter.ItemViewHolder>() {

    class ItemViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The half spacing is the gap between icon and text, and the next line also uses it as
            // top and bottom padding.
            compoundDrawablePadding = resources.getDimensionPixelSize(R.dimen.half_spacing)
            setPadding(0, compoundDrawablePadding, 0, compoundDrawablePadding)
        }
        return ItemViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.textView.text = item.description
        // A null iconId passes 0, which clears any icon a recycled row kept from an earlier item.
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(holder.textView, item.iconId ?: 0, 0, 0, 0)
    }

    override fun getItemCount() = items.size
}
