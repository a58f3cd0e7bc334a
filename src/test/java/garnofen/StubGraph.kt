package garnofen

import android.os.Looper
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.CTPassenger
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.di.AppComponent
import garnofen.core.di.DaggerAppComponent
import garnofen.core.di.providers.AppModule
import garnofen.core.di.providers.ScopeModule
import garnofen.core.di.providers.SessionDataModule
import garnofen.core.network.Hosts
import garnofen.core.utils.Result
import garnofen.external.type.CTPromotionCodeType
import garnofen.external.type.CTUSPDisplayType
import garnofen.stub.StubServer
import java.util.GregorianCalendar
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** The SDK graph as GarnofenActivity builds it, pointed at the stub server (started here). */
object StubGraph {
    private val port: Int = Integer.getInteger("stub.port", 8089)
    val stubUrl = "http://localhost:$port/"
    /** Nothing listens there: connection failures. */
    const val CLOSED_URL = "http://localhost:1/"

    fun start(baseUrl: String = stubUrl) {
        StubServer.start(port)
        Hosts.baseUrl = baseUrl
    }

    /** Stops the stub and points the SDK back at it, for the tests that follow. */
    fun stop() {
        StubServer.stop()
        Hosts.baseUrl = stubUrl
    }

    fun component(baseUrl: String = stubUrl, environment: String = "STAGING"): AppComponent {
        start(baseUrl)
        val activity = Robolectric.buildActivity(GarnofenActivity::class.java).get()
        return DaggerAppComponent.builder()
            .appModule(AppModule(activity, "100001", "STAND_ALONE", environment, "IE", "GBP", false, null, null, null,
                false, false, CTUSPDisplayType.DEFAULT, CTPromotionCodeType.FeatureOffType, false, "", "garnofen-demo"))
            .scopeModule(ScopeModule(null, null, 0, 0))
            .sessionDataModule(SessionDataModule(CTPassenger(), null, null, null))
            .build()
    }

    /** Dublin Airport, 1 to 4 May 2031. */
    fun search(c: AppComponent) = c.sessionData().rentalCore().apply {
        pickupLocation = Location("Dublin Airport", "2", 1001, "IE", "DUB")
        setDates(GregorianCalendar(2031, 4, 1, 10, 0), GregorianCalendar(2031, 4, 4, 10, 0))
    }

    /** Searches and selects the first car offered, as the results list does. */
    fun selectFirstCar(c: AppComponent): AvailabilityItem {
        search(c)
        val rs = runBlocking { c.availabilityRepository().fetchOTAAvailabilityResults() }
        val vendor = (rs as Result.Success).data.vehAvailRSCore!!.vehVendorAvails!!.first()
        return AvailabilityItem(vendor.vendor, vendor.vehAvails!!.first(), vendor.info)
            .also { c.sessionData().transport().rentalItem(it) }
    }

    /** Runs the main looper until [get] gives a value (answers posted to the main thread). */
    fun <T : Any> await(get: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            get()?.let { return it }
            check(System.currentTimeMillis() < end) { "no answer in 10 s" }
            Thread.sleep(20)
        }
    }
}
