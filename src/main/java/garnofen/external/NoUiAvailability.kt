/*
 * Runs one vehicle availability search without the dependency graph. It builds the OTA request by
 * hand from the caller's data and the resolved location, creates its own HTTP client and rental
 * service, and calls that service in a main-scope coroutine. The response is flattened into
 * CarShort items and passed to onCars. A failure inside the request, including a non-success HTTP
 * answer, goes to onError instead, and onCars then does not run.
 */
package garnofen.external

import android.content.Context
import garnofen.api.common.rq.Pos
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.OTAVehAvailRateRQ
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehAvailRQCore
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehAvailRQInfo
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehRentalCore
import garnofen.core.data.Settings
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.core.engine.CarShort
import garnofen.external.model.CTAvailabilityRequestData
import garnofen.external.type.CTSdkEnvironment
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import java.util.GregorianCalendar
import java.util.Locale

/**
 * The availability search of the calls without UI (no Dagger graph exists there): the cars at the
 * airport from the pickup time for three days, built like the in-flow request (RequestObjectModule).
 */
internal object NoUiAvailability {
    private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    fun fetch(
        params: CTAvailabilityRequestData,
        context: Context,
        pickup: GregorianCalendar,
        location: Location,
        onError: (Exception) -> Unit,
        onCars: (List<CarShort>) -> Unit
    ) {
        // The calendar is cloned before adding days so the caller's pickup calendar is not moved.
        // For example, a pickup of 1 May 10:00 gives a drop-off of 4 May 10:00.
        val dropOff = (pickup.clone() as GregorianCalendar).also { it.add(GregorianCalendar.DAY_OF_MONTH, 3) }
        val locale = Locale.getDefault()
        val settings = Settings(params.currency, params.country, locale)
        val engine = Engine(GarnofenSDK.getCustomerID(context))
        val code = location.code?.toString()
        // Locations of type "1" get the fixed code context instead of their own. The same code,
        // context and coordinates fill both the pickup and the return slots.
        val codeContext = if (location.type == "1") "GARNOFEN" else location.codeContext
        val latLng = "${location.latitude},${location.longitude}"
        // Any environment other than PRODUCTION, such as STAGING, is sent as "Test".
        val rq = OTAVehAvailRateRQ(
            if (params.ctSdkEnvironment == CTSdkEnvironment.PRODUCTION) "Production" else "Test",
            "1.005",
            locale.language,
            Pos(settings.currency, settings.country, params.clientId, params.orderId, engine.uniqueID, engine.engineLoadID),
            VehAvailRQCore(
                "Available",
                VehRentalCore(
                    UnitsConverter.calendarToString(pickup, DATE_FORMAT),
                    UnitsConverter.calendarToString(dropOff, DATE_FORMAT),
                    codeContext, code, codeContext, code, latLng, latLng
                ),
                "30",
                null
            ),
            VehAvailRQInfo(
                null, settings.country, null, true, 5, "Android Engine", "ANDROID-V1",
                null, null, null, engine, "14.4.0", "MOBILEANDROID", null
            )
        )
        // A new OkHttp client, Retrofit instance and rental service are built on every call, so
        // nothing is shared between searches.
        val service = ServiceModule().provideRentalService(
            RetrofitModule().provideOtaRetrofit(OkHttpModule().provideOkHttpClient(context))
        )
        // MainScope dispatches on the main thread, so both callbacks run there. The scope is not
        // kept, so nothing here can cancel the request.
        MainScope().launch {
            val cars = try {
                val response = service.getAvailability(rq)
                val body = response.body()
                // A non-2xx status or a missing body is thrown as a ConnectionError carrying the
                // code and message. The catch below turns it into an onError call.
                if (!response.isSuccessful || body == null) {
                    throw GarnofenSDK.ConnectionError("Failed to retrieve availability ${response.code()} -> ${response.message()}")
                }
                // Each vendor's vehicles are paired with that vendor. Entries without a vehicle or
                // without fees are dropped, and every item equal to one returned by
                // zeroExcessTwins is removed before the conversion to CarShort.
                body.vehAvailRSCore?.vehVendorAvails.orEmpty()
                    .flatMap { vendorAvail ->
                        vendorAvail.vehAvails.orEmpty().map { AvailabilityItem(vendorAvail.vendor, it, vendorAvail.info) }
                    }
                    .filter { it.vehicle != null && it.fees != null }
                    .let { it - AvailabilityItem.zeroExcessTwins(it).toSet() }
                    .map { CarShort(it, context, pickup, dropOff) }
            } catch (e: Exception) {
                // Returning from launch here keeps onCars from running after an error.
                onError(e)
                return@launch
            }
            onCars(cars)
        }
    }
}
