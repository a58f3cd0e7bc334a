/*
 * Builds its own OTA CommonService by calling the module providers directly, runs an IATA location
 * search with LocationsAPI and forwards the outcome to a listener. All of this happens in the
 * constructor, so creating the object starts the request.
 */
package garnofen.core.engine

import android.content.Context
import garnofen.api.ota.common.locations.api.LocationsAPI
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Location
import garnofen.core.di.providers.OkHttpModule
import garnofen.core.di.providers.api.RetrofitModule
import garnofen.core.di.providers.api.ServiceModule
import garnofen.external.GarnofenSDK
import garnofen.external.type.CTSdkEnvironment
import java.util.Locale
import rx.Subscriber

/**
 * Looks up the airport of an IATA code for the calls without UI (no Dagger graph exists there);
 * the lookup starts on construction and its result reaches [listener] on the main thread.
 */
class IATALocationInteractor(
    val logging: Boolean,
    clientId: String,
    context: Context,
    env: CTSdkEnvironment,
    iataCode: String,
    private val listener: IATALocationListener,
    currency: String?,
    country: String?,
    orderId: String?
) {
    interface IATALocationListener {
        fun onLocationFound(location: Location)
        fun onLocationError(error: Exception)
    }

    init {
        val service = ServiceModule().provideCommonService(
            RetrofitModule().provideOtaRetrofit(OkHttpModule().provideOkHttpClient(context))
        )
        val locale = Locale.getDefault()
        // A missing currency falls back to EUR and a missing country to the default locale's
        // country; for example, a device in fr_FR with country null sends FR. The Target string
        // follows the environment, as AppModule's apiTarget does.
        LocationsAPI(
            service,
            if (env == CTSdkEnvironment.PRODUCTION) "Production" else "Test",
            locale.language,
            clientId,
            currency ?: "EUR",
            country ?: locale.country,
            orderId,
            Engine(GarnofenSDK.getCustomerID(context))
        ).executeIATASearch(object : Subscriber<Location>() {
            override fun onNext(location: Location) = listener.onLocationFound(location)

            // A Throwable that is not an Exception, such as an Error, is wrapped so that the
            // Exception-typed listener callback can still receive it.
            override fun onError(e: Throwable) = listener.onLocationError(e as? Exception ?: Exception(e))

            override fun onCompleted() = Unit
        }, iataCode)
    }
}
