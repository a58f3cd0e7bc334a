package garnofen.core.ui.modules.vehicle.models

import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.VehicleType

/**
 * Every instance reports type FREE_CANCELLATION, whatever its hours value.
 */
data class FreeCancellationTypeItem(val hours: Int) : VehicleType {
    override fun getType() = AvailabilityItem.FREE_CANCELLATION
}
