package garnofen.core.ui.modules.vehicle.list.usecases

import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.session.SessionData
import javax.inject.Inject

class CancellationPolicyUseCase @Inject constructor(private val sessionData: SessionData) {

    /** Hours before pickup up to which the selected car can be cancelled for free; 0 = none. */
    fun freeCancellationHours() = freeCancellationHours(sessionData.transport().rentalItem())

    fun freeCancellationHours(item: AvailabilityItem?) =
        item?.infoWrapper?.cancellationPolicy()?.hours?.toIntOrNull() ?: 0

    /** The message matters only when something is charged now. */
    fun shouldShowFreeCancellation(calculatedValueToPayNow: Boolean, freeCancellationHours: Int) =
        calculatedValueToPayNow && freeCancellationHours > 0
}
