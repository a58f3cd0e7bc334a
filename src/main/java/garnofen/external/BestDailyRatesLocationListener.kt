/*
 * Turns a resolved airport into one cheapest-daily-rate answer. It runs the UI-free availability
 * search at that airport, then gives the listener either the lowest pricePerDay with its currency
 * code or an error.
 */
package garnofen.external

import android.content.Context
import garnofen.core.data.scope.Location
import garnofen.core.engine.IATALocationInteractor
import garnofen.external.listener.CTBestDailyRatesListener
import garnofen.external.model.CTAvailabilityRequestData
import java.util.GregorianCalendar

/** Once the airport is found, reports the lowest price per day of its cars. */
class BestDailyRatesLocationListener(
    private val paramsData: CTAvailabilityRequestData,
    private val context: Context,
    private val listener: CTBestDailyRatesListener,
    private val dateTime: GregorianCalendar
) : IATALocationInteractor.IATALocationListener {

    override fun onLocationFound(location: Location) {
        NoUiAvailability.fetch(paramsData, context, dateTime, location, listener::onError) { cars ->
            val best = cars.minByOrNull { it.pricePerDay }
            // This branch is reached only on an empty car list. A failed request has already gone
            // to onError through fetch, so the listener never gets both an error and a rate from
            // one search.
            if (best == null) {
                listener.onError(GarnofenSDK.ConnectionError("No vehicles available"))
            } else {
                listener.onSuccess(best.pricePerDay, best.currencyCode)
            }
        }
    }

    override fun onLocationError(error: Exception) = listener.onError(error)
}
