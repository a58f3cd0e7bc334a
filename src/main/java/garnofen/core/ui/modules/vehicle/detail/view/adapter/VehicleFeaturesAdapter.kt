/*
 * Shows a fixed list of vehicle features, one VehicleFeaturesItemView per row, and binds each row
 * to its feature and the shared Languages.
 */
package garnofen.core.ui.modules.vehicle.detail.view.adapter

import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.ui.modules.vehicle.detail.model.VehicleFeature
import garnofen.core.utils.Languages

internal class VehicleFeaturesAdapter(
    private val features: List<VehicleFeature>,
    private val languages: Languages
) : RecyclerView.Adapter<VehicleFeaturesAdapter.ViewHolder>() {

    /**
     * Rows are built in code from the parent's context rather than inflated from a layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(VehicleFeaturesItemView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.view.bind(features[position], languages)

    override fun getItemCount() = features.size

    class ViewHolder(val view: VehicleFeaturesItemView) : RecyclerView.ViewHolder(view)
}
