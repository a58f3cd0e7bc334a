/*
 * Turns a resolved airport into a list of vehicle details. It runs the UI-free availability search
 * there, sorts cheapest first only for PRICE, and gives the listener at most numberOfVehicles
 * entries.
 */
package garnofen.external

import android.content.Context
import garnofen.core.data.scope.Location
import garnofen.core.engine.IATALocationInteractor
import garnofen.external.listener.CTVehiclesListener
import garnofen.external.model.CTAvailabilityRequestData
import garnofen.external.type.CTVehicleAPISort
import java.util.GregorianCalendar

/** Once the airport is found, reports up to numberOfVehicles of its cars in the asked order. */
class RequestVehiclesLocationListener(
    private val paramsData: CTAvailabilityRequestData,
    private val context: Context,
    private val listener: CTVehiclesListener,
    private val dateTime: GregorianCalendar,
    private val numberOfVehicles: Int,
    private val sortType: CTVehicleAPISort
) : IATALocationInteractor.IATALocationListener {

    override fun onLocationFound(location: Location) {
        NoUiAvailability.fetch(paramsData, context, dateTime, location, listener::onError) { cars ->
            val sorted = if (sortType == CTVehicleAPISort.PRICE) cars.sortedBy { it.price } else cars
            // RECOMMENDED keeps the response order, and sortedBy is stable, so cars with equal
            // prices keep that order too. take returns every car when fewer are available, returns
            // none for zero, and throws for a negative count.
            listener.onSuccess(sorted.take(numberOfVehicles).map { it.vehicleDetails })
        }
    }

    override fun onLocationError(error: Exception) = listener.onError(error)
}
