/*
 * Receives RequestVehiclesLocationListener's vehicle details, or the error instead.
 */
package garnofen.external.listener

import garnofen.core.data.scope.VehicleDetails

interface CTVehiclesListener {
    fun onSuccess(vehicles: List<VehicleDetails>)
    fun onError(error: Exception)
}
