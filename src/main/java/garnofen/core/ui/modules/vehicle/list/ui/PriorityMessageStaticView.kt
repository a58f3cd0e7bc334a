/*
 * Builds a fixed text row for a RecyclerView that shows the priority message with the same full
 * spacing on every side.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R

/** A static results row with the priority message. */
internal class PriorityMessageStaticView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {
    init {
        // These are RecyclerView's own params, so the row can sit directly in the list; it spans
        // the width and wraps its text height.
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val padding = resources.getDimensionPixelSize(R.dimen.full_spacing)
        setPadding(padding, padding, padding, padding)
        setText(R.string.results_priority_message)
    }
}
