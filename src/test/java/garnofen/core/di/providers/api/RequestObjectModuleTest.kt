/*
 * Builds the availability request from RequestObjectModule's providers, nested as the availability
 * request is assembled, and serialises it with the Gson from RetrofitModule. Fields are then
 * checked by dotted JSON path. The shared RentalCore is changed before each json() call because
 * the providers read its locations when the request is built. The first request has separate
 * pickup and drop-off places; the second removes the drop-off to show how the return fields fall
 * back to the pickup.
 */
package garnofen.core.di.providers.api

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import garnofen.core.data.Settings
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.RentalCore
import garnofen.external.type.CTPromotionCodeType
import java.util.GregorianCalendar
import java.util.Locale
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RequestObjectModuleTest {
    private val module = RequestObjectModule()
    private val settings = Settings("USD", "US", Locale.US)
    private val engine = Engine("customer-1")
    private val core = RentalCore(GregorianCalendar(2031, 4, 1, 9, 5), GregorianCalendar(2031, 4, 4, 18, 30),
        CTPromotionCodeType.FeatureOffType).apply { age = 24 }

    /** The availability request as the graph provides it, written by GsonHelper's Gson. */
    private fun json(): JsonObject {
        val rq = module.providesOTAVehAvailRateRQ("Test", "en", module.providesPos(settings, "client-7", null, engine),
            module.providesVehAvailRQCore(core, module.providesVehRentalCore(core), core.promotionCodeType),
            module.providesVehAvailRQInfo(engine, settings, core))
        return JsonParser.parseString(RetrofitModule().provideGsonHelper().toJson(rq)).asJsonObject
    }

    /**
     * Folds every segment but the last into nested objects and reads the last as a string. For
     * VehAvailRQCore.DriverAge that is getAsJsonObject("VehAvailRQCore") and then
     * get("DriverAge"). A missing last field gives null.
     */
    private fun JsonObject.s(path: String): String? =
        path.split('.').dropLast(1).fold(this) { o, k -> o.getAsJsonObject(k) }.get(path.substringAfterLast('.'))?.asString

    @Test
    fun availabilityRequestJson() {
        // The pickup's CITY context is not what is sent; the expected context below is GARNOFEN,
        // while the IATA drop-off keeps its own context.
        core.pickupLocation = Location("Dublin City", "1", 1002, "IE", null, "53.35", "-6.26", codeContext = "CITY")
        core.dropOffLocation = Location("Cork", "2", 2002, "IE", null, "51.9", "-8.47", codeContext = "IATA")
        val rq = json()
        // Each path is also the assertion message, so a failure names the field; numbers and
        // booleans are compared through asString, for example age 24 as "24".
        mapOf(
            "Target" to "Test", "Version" to "1.005", "PrimaryLangID" to "en",
            "POS.CurrencyCode" to "USD", "POS.CountryCode" to "US", "POS.ClientId" to "client-7",
            "POS.Uid" to "customer-1", "POS.LoadId" to engine.engineLoadID,
            "VehAvailRQCore.Status" to "Available", "VehAvailRQCore.DriverAge" to "24",
            "VehAvailRQCore.VehRentalCore.PickupDateTime" to "2031-05-01T09:05:00",
            "VehAvailRQCore.VehRentalCore.ReturnDateTime" to "2031-05-04T18:30:00",
            "VehAvailRQCore.VehRentalCore.PickUpLocationCodeContext" to "GARNOFEN",
            "VehAvailRQCore.VehRentalCore.PickUpLocationCode" to "1002",
            "VehAvailRQCore.VehRentalCore.ReturnLocationCodeContext" to "IATA",
            "VehAvailRQCore.VehRentalCore.ReturnLocationCode" to "2002",
            "VehAvailRQCore.VehRentalCore.PickUpCoordinates" to "53.35,-6.26",
            "VehAvailRQCore.VehRentalCore.DropOffCoordinates" to "51.9,-8.47",
            "VehAvailRQInfo.TargetName" to "US", "VehAvailRQInfo.IncludeReviews" to "true",
            "VehAvailRQInfo.MaxRecommended" to "5", "VehAvailRQInfo.Engine.SessionID" to engine.sessionID
        ).forEach { (path, value) -> assertEquals(path, value, rq.s(path)) }

        // Without a drop-off place the car returns where it was picked up; type "1" is sent as GARNOFEN.
        core.dropOffLocation = null
        // This pickup has type 2 and an IATA context, so its context is kept. With no drop-off,
        // the return code repeats the pickup code and no return context is sent.
        core.pickupLocation = Location("Cork", "2", 2002, "IE", codeContext = "IATA")
        val oneWay = json()
        assertEquals("2002", oneWay.s("VehAvailRQCore.VehRentalCore.ReturnLocationCode"))
        assertEquals("IATA", oneWay.s("VehAvailRQCore.VehRentalCore.PickUpLocationCodeContext"))
        assertEquals(null, oneWay.s("VehAvailRQCore.VehRentalCore.ReturnLocationCodeContext"))
        // Missing drop-off coordinates are joined into the text null,null rather than left out.
        assertEquals("null,null", oneWay.s("VehAvailRQCore.VehRentalCore.DropOffCoordinates"))
    }
}
