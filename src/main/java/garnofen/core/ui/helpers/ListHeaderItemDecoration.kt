/*
 * RecyclerView decoration that, on every draw pass, inflates, binds, measures and lays out the
 * header for the first attached child, then paints it over the list. The adapter side supplies the
 * layout, the binding and which positions are headers through StickyHeaderInterface.
 */
package garnofen.core.ui.helpers

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** Keeps the header of the topmost visible item drawn over the list; the next header pushes it up. */
class ListHeaderItemDecoration(private val listener: StickyHeaderInterface) : RecyclerView.ItemDecoration() {

    interface StickyHeaderInterface {
        fun getHeaderPositionForItem(itemPosition: Int): Int
        fun getHeaderLayout(headerPosition: Int): Int
        fun bindHeaderData(header: View, headerPosition: Int)
        fun isHeader(itemPosition: Int): Boolean
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
        // With no attached children nothing is drawn; a child without an adapter position
        // (NO_POSITION) also skips the pass.
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return

        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        val header = LayoutInflater.from(parent.context)
            .inflate(listener.getHeaderLayout(headerPosition), parent, false)
        listener.bindHeaderData(header, headerPosition)
        // The width is forced to the list's width and the height is left unspecified, so the
        // header takes its natural height.
        header.measure(
            View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)

        // A header row right below the sticky one pushes it up as it scrolls in.
        val contact = (0 until parent.childCount).map { parent.getChildAt(it) }
            .firstOrNull { it.bottom > header.height && it.top <= header.height }
        // The sticky header shifts only when the child straddling its bottom edge is itself a
        // header. For example, with a 48px header and the next header's top at 30, the offset is
        // 30 − 48 = −18, drawing it 18px higher.
        val offset = contact?.takeIf { listener.isHeader(parent.getChildAdapterPosition(it)) }
            ?.let { it.top - header.height.toFloat() } ?: 0f

        c.save()
        c.translate(0f, offset)
        header.draw(c)
        c.restore()
    }
}
