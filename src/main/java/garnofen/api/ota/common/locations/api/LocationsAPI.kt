/*
 * Looks up a rental location by its IATA code through CommonService and maps the match to a core
 * Location. Each request carries a Pos built from the constructor's currency, country, client,
 * order and engine values. executeIATASearch runs the blocking call on the IO scheduler and
 * delivers the result or error to the subscriber on the Android main thread.
 */
package garnofen.api.ota.common.locations.api

import garnofen.api.common.Extensions
import garnofen.api.common.rq.Pos
import garnofen.api.ota.common.locations.models.LocationSearchRQ
import garnofen.api.ota.common.locations.models.VehLocSearchCriterion
import garnofen.api.ota.common.service.CommonService
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Location
import garnofen.external.GarnofenSDK

import java.io.IOException

import rx.Single
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

@Deprecated(message = "Use LocationsAPI2")
class LocationsAPI(
    private val commonService: CommonService,
    val apiTarget: String,
    val language: String,
    val clientId: String,
    val currency: String,
    val country: String,
    val orderId: String?,
    val engine: Engine?) {

    fun executeIATASearch(subscriber: Subscriber<Location>, pickupLocation: String) {
        Single.fromCallable { loadIATALocation(pickupLocation) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(subscriber)
    }

    @Throws(GarnofenSDK.ConnectionError::class, IOException::class)
    private fun loadIATALocation(pickupLocation: String): Location {
        // This call blocks until the service responds, which is why executeIATASearch subscribes
        // on the IO scheduler.
        val response = commonService.iataSearch(getIATARequestBody(pickupLocation), "CT_VehLocSearchRQ").execute()
        // A failed response and a body without matchedLocations both end in a ConnectionError
        // carrying the status code and message. An IOException from execute propagates unchanged.
        if (response.isSuccessful && response.body()?.matchedLocations != null) {
            return with(response.body()!!) {
                // The name and country code are asserted non-null, so a match lacking either
                // throws a NullPointerException instead of a ConnectionError. The code is parsed
                // by Extensions.tryParseInt, and the requested pickupLocation is passed as the
                // last argument.
                Location.of(matchedLocations?.matchedLocation?.locationDetail?.name!!,
                        Extensions.tryParseInt(matchedLocations.matchedLocation.locationDetail.code),
                        matchedLocations.matchedLocation.locationDetail.address?.countryName?.code!!, pickupLocation)
            }
        } else throw GarnofenSDK.ConnectionError("error retrieving Location: ${response.code()} ${response.message()}")
    }

    /**
     * Requests an exact code match: searchQuery stays null and locationCode holds the IATA code,
     * alongside the fixed criterion flags "true" and "Mandatory".
     */
    private fun getIATARequestBody(pickupLocation: String): LocationSearchRQ =
        LocationSearchRQ(
            apiTarget,
            language,
            Pos(currency, country, clientId, orderId, engine?.uniqueID, engine?.engineLoadID),
            VehLocSearchCriterion("true", "Mandatory", searchQuery = null, locationCode = pickupLocation),
            engine)

    private fun getSearchRequestBody(query: String?, lat: String?, lon: String?): LocationSearchRQ =
        LocationSearchRQ(
                apiTarget,
                language,
                Pos(currency, country, clientId, orderId, engine?.uniqueID, engine?.engineLoadID),
                VehLocSearchCriterion(
                        "true",
                        "Mandatory",
                        searchQuery = query,
                        lat = lat,
                        lon = lon
                ),
                engine)
}
