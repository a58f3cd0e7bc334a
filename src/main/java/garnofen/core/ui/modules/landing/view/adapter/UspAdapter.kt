/*
 * Shows a fixed list of prebuilt text rows, one padded TextView each; changing the rows means
 * making a new adapter.
 */
package garnofen.core.ui.modules.landing.view.adapter

import android.text.method.LinkMovementMethod
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R

/** The landing USP rows: the header, the USPs, footnotes and the terms/privacy links, as text. */
internal class UspAdapter(private val rows: List<CharSequence>) : RecyclerView.Adapter<UspAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(TextView(parent.context).apply {
        val padding = resources.getDimensionPixelSize(R.dimen.middle_spacing)
        // Sides get double the middle spacing, and top and bottom get half of it. For example,
        // 16px spacing gives 32px sides and 8px top and bottom.
        setPadding(padding * 2, padding / 2, padding * 2, padding / 2)
        // Makes link spans in the rows tappable.
        movementMethod = LinkMovementMethod.getInstance()
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    })

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = rows[position]
    }

    override fun getItemCount() = rows.size

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
