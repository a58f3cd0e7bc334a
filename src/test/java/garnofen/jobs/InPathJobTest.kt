package garnofen.jobs

import android.app.Activity
import android.view.View
import garnofen.core.data.external.TripDetails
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
        assertEquals(TimeUnit.DAYS.toMillis(3), core.dropOffDateTime!!.timeInMillis - core.pickupDateTime.timeInMillis)
        f.pickCar()
        f.click("vehicleContinueButton", 3000)
        if (f.find<View>("insurance_options_toolbar") != null) f.skipInsurance()

        val result = shadowOf(f.sdk)
        assertEquals(Activity.RESULT_OK, result.resultCode)
        val intent = result.resultIntent
        assertTrue(intent.getStringExtra("PAYLOAD")!!.isNotBlank())
        assertNotNull(intent.getSerializableExtra("PAYMENT"))
        val trip = intent.getSerializableExtra("TRIP_DETAILS") as TripDetails
        assertEquals("DUB", trip.pickupLocation?.airportCode)
        assertTrue(f.sdk.isFinishing)
    }
}
