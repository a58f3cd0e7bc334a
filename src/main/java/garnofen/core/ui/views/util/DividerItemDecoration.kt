package garnofen.core.ui.views.util

import android.content.Context

/** The platform divider between rows, for the given RecyclerView orientation. */
class DividerItemDecoration(context: Context, orientation: Int) :
    androidx.recyclerview.widget.DividerItemDecoration(context, orientation)
