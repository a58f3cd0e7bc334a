/*
 * Spaces grid items evenly by giving every item half the gap on each of its four sides.
 */
package garnofen.core.ui.modules.filters.views

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class VehicleSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The halves add up between neighbours: space 16 gives 8 per side, so 16 between two cards
        // but 8 at the outer edges. An odd space loses a pixel, since 15 / 2 is 7.
        outRect.set(space / 2, space / 2, space / 2, space / 2)
    }
}
