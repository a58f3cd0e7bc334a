/*
 * Binds a location row: it shows the name and sets the tap listener again on every bind, so a
 * recycled row reports the location it now shows. A null callback ignores taps.
 */
package garnofen.core.ui.modules.locations.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.scope.Location

class ViewHolderItem(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(location: Location, onItemClick: ((Location) -> Unit)?) {
        ViewCompat.requireViewById<TextView>(itemView, R.id.locationsItemText).text = location.name
        itemView.setOnClickListener { onItemClick?.invoke(location) }
    }
}
