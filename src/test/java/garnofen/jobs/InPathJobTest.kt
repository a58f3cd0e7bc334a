/*
 * Runs the inpath flow against the stub and checks that it ends by handing a result back to the
 * host activity. Pickup and drop-off must be exactly three days apart. The car is taken with an
 * extra added, and the result intent must carry a payload string, a payment object and DUB trip
 * details. The trip details are then built twice more from the vehicle presenter, and the extra
 * count must not change.
 */
package garnofen.jobs

import android.app.Activity
import android.view.View
import garnofen.core.data.external.TripDetails
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Job 4: in-path start with pickup IATA and time; drop-off 3 days later; the payload goes back to the host. */
@RunWith(RobolectricTestRunner::class)
class InPathJobTest : StubTest() {
    @Test
    fun inPathEndsWithPayloadForTheHost() {
        val f = Funnel("inpath")
        val core = f.session.rentalCore()
        // Three days in milliseconds is 259200000.
        assertEquals(TimeUnit.DAYS.toMillis(3), core.dropOffDateTime!!.timeInMillis - core.pickupDateTime.timeInMillis)
        f.pickCar()
        f.click("addBtn", 500)
        f.click("vehicleContinueButton", 3000)
        if (f.find<View>("insurance_options_toolbar") != null) f.skipInsurance()

        val result = shadowOf(f.sdk)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val intent = result.resultIntent
        assertTrue(intent.getStringExtra("PAYLOAD")!!.isNotBlank())
        assertNotNull(intent.getSerializableExtra("PAYMENT"))
        val trip = intent.getSerializableExtra("TRIP_DETAILS") as TripDetails
        assertEquals("DUB", trip.pickupLocation?.airportCode)
        // Asked again, the trip has the same extras, not twice as many.
        val extras = trip.extras.size
        assertTrue(extras > 0)
        val payload = f.sdk.supportFragmentManager.fragments.filterIsInstance<VehicleFragment>().single().presenter.payload()
        // Each rebuild must give the count the intent had, so repeated calls do not append the
        // extras again.
        repeat(2) { assertEquals(extras, payload.tripDetails(f.sdk).extras.size) }
        assertTrue(f.sdk.isFinishing)
    }
}
