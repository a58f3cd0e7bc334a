package garnofen.core.ui.modules.vehicle.models

import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.VehicleType

class EmptyStateTypeItem : VehicleType {
    override fun getType() = AvailabilityItem.EMPTY_STATE
}

class EmptyStateFilteredTypeItem : VehicleType {
    override fun getType() = AvailabilityItem.EMPTY_STATE_FILTERED
}

class ErrorStateTypeItem : VehicleType {
    override fun getType() = AvailabilityItem.ERROR_STATE
}

/** A banner row (loyalty, priority message, sales, cash) whose content comes from the session. */
class BannerTypeItem(private val bannerType: Int) : VehicleType {
    override fun getType() = bannerType
}
