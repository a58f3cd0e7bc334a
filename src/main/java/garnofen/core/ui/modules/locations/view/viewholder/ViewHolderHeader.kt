/*
 * Puts a location's name in the header row's text view; requireViewById throws if the layout has
 * no locationsHeaderText.
 */
package garnofen.core.ui.modules.locations.view.viewholder

import android.view.View
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.scope.Location

class ViewHolderHeader(view: View) : RecyclerView.ViewHolder(view) {
    fun bind(location: Location) {
        ViewCompat.requireViewById<TextView>(itemView, R.id.locationsHeaderText).text = location.name
    }
}
