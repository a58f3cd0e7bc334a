/*
 * Adds fixed gaps between RecyclerView items.
 */
package garnofen.core.ui.views.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Puts verticalSpace below and horizontalSpace after every item but the last. */
class SpaceItemDecoration(private val verticalSpace: Int, private val horizontalSpace: Int) :
    RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // With five items, positions 0 to 3 get the gap and position 4 does not; outRect starts
        // empty, so the last item stays flush.
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.set(0, 0, horizontalSpace, verticalSpace)
        }
    }
}
