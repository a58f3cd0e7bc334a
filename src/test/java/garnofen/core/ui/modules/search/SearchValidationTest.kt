/*
 * Tests the search form's validation by driving a launched activity and reading field errors and
 * the fragment stack. Place and dates are written straight into the session's RentalCore, as the
 * picker screens would store them. The form then has to read them from there when search is
 * pressed. Success is judged by whether an AvailabilityFragment joins the fragment manager, and by
 * the age stored in RentalCore. Each press is followed by a settle, so the assertions see the
 * outcome of the click.
 */
package garnofen.core.ui.modules.search

import android.view.View
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.Location
import garnofen.core.ui.modules.SdkRun
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.jobs.StubTest
import java.util.Calendar
import java.util.GregorianCalendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The search form's submit rules, driven on SearchFragment as the search flow opens it. */
@RunWith(RobolectricTestRunner::class)
class SearchValidationTest : StubTest() {
    /**
     * Reassigned before every test, and again inside the edge-age test, so each case starts from a
     * freshly launched activity.
     */
    private lateinit var sdk: GarnofenActivity

    @Before
    fun start() {
        sdk = SdkRun.launch()
    }

    private fun field(id: Int) = sdk.findViewById<TextInputLayout>(id)
    private fun text(id: Int) = sdk.getString(id)
    /**
     * This is a getter, not a stored value, so after a relaunch it reads the new session's
     * RentalCore.
     */
    private val core get() = sdk.appComponent.sessionData().rentalCore()

    private fun submit() {
        sdk.findViewById<View>(R.id.searchDriverCTASearch).performClick()
        // The assertions after a press rely on this settle giving the click's handling time to
        // run.
        SdkRun.settle(500)
    }

    /** Places and dates as the locations and calendar screens store them. */
    private fun fillPlaceAndDates() {
        // Setting the model directly skips the location and calendar screens, so the test
        // exercises only validation.
        core.pickupLocation = Location("Dublin Airport", null, 1, "IE", "DUB")
        core.setDates(day(10), day(13))
        SdkRun.settle(500)
    }

    /**
     * Counts from the current clock, so the trip dates stay in the future whenever the suite runs.
     */
    private fun day(ahead: Int) = GregorianCalendar().apply { add(Calendar.DAY_OF_MONTH, ahead) }

    private fun tryAge(chip: Int, age: Int) {
        sdk.findViewById<Chip>(chip).isChecked = true
        field(R.id.searchDriverAgeField).editText!!.setText(age.toString())
        submit()
    }

    /**
     * onSearch also requires isAdded, so a removed search screen does not count. resultsOpened
     * counts instances so that a second opening would show as 2.
     */
    private fun onSearch() = sdk.supportFragmentManager.fragments.any { it is SearchFragment && it.isAdded }
    private fun onResults() = sdk.supportFragmentManager.fragments.any { it is AvailabilityFragment }
    private fun resultsOpened() = sdk.supportFragmentManager.fragments.count { it is AvailabilityFragment }

    @Test
    fun emptyFormShowsPickupAndDatesErrors() {
        submit()
        assertEquals(text(R.string.Pickup_Error), field(R.id.searchPickupLocation).error)
        assertEquals(text(R.string.SearchDatesIncorrect_Error), field(R.id.searchViewDates).error)
        // Returning to the same place needs no drop-off.
        assertNull(field(R.id.searchDropOffLocation).error)
        assertTrue(onSearch())
        assertFalse(onResults())
    }

    @Test
    fun otherReturnPlaceNeedsDropOff() {
        // Turns on a separate return place. With only a pickup filled, the drop-off becomes the
        // one failing field.
        sdk.findViewById<View>(R.id.pickupLocationSwitch).performClick()
        fillPlaceAndDates()
        submit()
        assertEquals(text(R.string.Return_Error), field(R.id.searchDropOffLocation).error)
        assertNull(field(R.id.searchPickupLocation).error)
        assertNull(field(R.id.searchViewDates).error)
        assertFalse(onResults())
    }

    @Test
    fun ageOutsideTheChosenRangeIsRefused() {
        fillPlaceAndDates()
        // The expected messages are built by filling the x and y placeholders, as the screen must
        // do with the chosen range's bounds.
        val young = text(R.string.DriverAgeYoung_Error).replace("\${x}", "18").replace("\${y}", "29")
        val elder = text(R.string.DriverAgeElder_Error).replace("\${x}", "69")
        // Too young for the young-driver range, too old for it, too young for the senior range.
        for ((chip, age, error) in listOf(Triple(R.id.youthChip, 17, young), Triple(R.id.youthChip, 30, young),
                Triple(R.id.seniorAgeChip, 69, elder))) {
            tryAge(chip, age)
            // The error is a CharSequence, so it is turned into a String before it is compared
            // with the built message.
            assertEquals("age $age", error, field(R.id.searchDriverAgeField).error.toString())
            assertTrue(onSearch())
        }
        assertFalse(onResults())
        // The error goes once the age is edited.
        field(R.id.searchDriverAgeField).editText!!.setText("75")
        assertNull(field(R.id.searchDriverAgeField).error)
    }

    @Test
    fun agesAtTheRangeEdgesAreAcceptedAndStored() {
        // The chips read 18-29, 30-69 and 70+.
        listOf(R.id.seniorAgeChip to 70, R.id.youthChip to 29).forEachIndexed { i, (chip, age) ->
            if (i > 0) sdk = SdkRun.launch()
            // Each pass after the first runs on a new activity, so the place and dates are filled
            // again there.
            fillPlaceAndDates()
            tryAge(chip, age)
            // The age is stored only when it is accepted; 70 and 29 are the inclusive edges of
            // their ranges.
            assertEquals(age, core.age)
            assertTrue("age $age", onResults())
        }
    }

    @Test
    fun eachPressIsHandledOnceWithItsOwnAge() {
        fillPlaceAndDates()
        // An age of 35 lies outside the young-driver range, so this press is refused and opens
        // nothing.
        tryAge(R.id.youthChip, 35)
        // Dates changed after a refused press open nothing until search is pressed again.
        val sameTime = day(10)
        // Giving the same instant as pickup and return makes the dates invalid. Changing them must
        // not replay the refused press.
        core.setDates(sameTime, sameTime.clone() as GregorianCalendar)
        SdkRun.settle(500)
        assertFalse(onResults())
        core.setDates(day(10), day(13))
        // After valid dates and a valid age, exactly one results screen opens and it carries 25,
        // not the refused 35.
        tryAge(R.id.youthChip, 25)
        assertEquals(1, resultsOpened())
        assertEquals(25, core.age)
    }

    @Test
    fun pickupTimePastTheLastStepRoundsUpToTheNextHour() {
        fillPlaceAndDates()
        // The pickup is set to 10:50, past the last minute step the time picker offers within that
        // hour.
        core.setDates(day(10).apply { set(Calendar.HOUR_OF_DAY, 10); set(Calendar.MINUTE, 50) }, day(13))
        SdkRun.settle(500)
        field(R.id.searchModulePickupTime).editText!!.performClick()
        // Confirms the time dialog without choosing anything, so only the rounding of the stored
        // time is tested.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.buttonPositive).performClick()
        SdkRun.settle(300)
        // Confirming that dialog is expected to store 11:00.
        assertEquals(listOf(11, 0), listOf(core.pickupDateTime.get(Calendar.HOUR_OF_DAY), core.pickupDateTime.get(Calendar.MINUTE)))
    }
}
