package garnofen.core.ui.modules.vehicle.detail.interactor

import garnofen.core.data.scope.transport.Transport
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.vehicle.detail.model.VehicleFeature
import garnofen.core.ui.modules.vehicle.detail.usecase.VehicleFeaturesUseCase
import garnofen.core.ui.modules.vehicle.list.usecases.CancellationPolicyUseCase

import javax.inject.Inject

/**
 * Data of the car held in the session for the vehicle detail screen.
 */
class VehicleInteractor @Inject constructor(
    private val sessionData: SessionData,
    private val vehicleFeaturesUseCase: VehicleFeaturesUseCase,
    private val cancellationPolicyUseCase: CancellationPolicyUseCase
) {
    fun freeCancellationHours(): Int = cancellationPolicyUseCase.freeCancellationHours()

    fun isFreeCancellationAvailable(): Boolean = freeCancellationHours() > 0

    fun buildVehicleFeatures(): List<VehicleFeature> = vehicleFeaturesUseCase.buildVehicleFeatures()

    /** True while the session shows the car picked from the list, not its zero-excess variant. */
    fun isSelectedCar(): Boolean = sessionData.transport().carType() == Transport.SELECTED_CAR

    fun hasExtras(): Boolean = sessionData.extras().values().isNotEmpty()
}
