/*
 * Lists rating lines, one VehicleRatingsView per row built in code and bound to the rating at its
 * position. The count is the size of the list given at construction.
 */
package garnofen.core.ui.modules.vehicle.detail.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.ui.modules.vehicle.detail.model.VehicleRating
import garnofen.core.ui.modules.vehicle.detail.view.VehicleRatingsView

internal class VehicleRatingsAdapter(
    private val ratings: List<VehicleRating>
) : RecyclerView.Adapter<VehicleRatingsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(VehicleRatingsView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.view.bind(ratings[position])

    override fun getItemCount() = ratings.size

    class ViewHolder(val view: VehicleRatingsView) : RecyclerView.ViewHolder(view)
}
