/*
 * Selects the Volkswagen Polo from a results run, opens its vehicle details, and works the add and
 * remove buttons of the extras carousel found inside them. Cards are located by their heading
 * text, and each tap is followed by a settle, so every check sees the updated counts. Quantities
 * are read back from the session's extras live data and from each card's count text.
 */
package garnofen.core.ui.modules.extras

import android.view.View
import android.widget.TextView
import garnofen.core.R
import garnofen.core.ui.modules.SdkRun
import garnofen.core.ui.modules.extras.submodule.AddExtrasFragment
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import garnofen.core.ui.modules.vehicle.list.CarSelectionFlowEnum
import garnofen.core.ui.modules.vehicle.list.ResultsRun
import garnofen.core.utils.extensions.navigate
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The +/- counters of the extras carousel on the vehicle details of a chosen car. */
@RunWith(RobolectricTestRunner::class)
class ExtrasCapsTest : StubTest() {
    @Test
    fun countersStopAtEachExtrasCapAndAtZero() {
        val r = ResultsRun()
        val polo = r.cars().first { it.vehicle!!.name == "Volkswagen Polo" }
        // The callback fails the test if selecting the Polo leads anywhere but the default flow.
        r.vm.onCarSelected(polo, "STAND_ALONE") { assertEquals(CarSelectionFlowEnum.DEFAULT_FLOW, it) }
        r.sdk.supportFragmentManager.navigate(VehicleFragment.newInstance())
        SdkRun.settle(600)
        // single fails unless exactly one VehicleFragment holds exactly one AddExtrasFragment.
        val carousel = r.sdk.supportFragmentManager.fragments.filterIsInstance<VehicleFragment>().single()
            .childFragmentManager.fragments.filterIsInstance<AddExtrasFragment>().single().requireView()

        // The card is the heading's parent view, so its buttons and count are searched only within
        // that one extra.
        fun card(name: String) = carousel.all(View::class.java).first { it.id == R.id.extra_heading && (it as TextView).text == name }
            .parent as View
        fun tap(name: String, button: Int, times: Int) = repeat(times) {
            card(name).findViewById<View>(button).performClick()
            // Settling after each click means the next tap sees the count the previous one left.
            SdkRun.settle(50)
        }
        val seat = "Child seat - Infant"
        val gps = "GPS - Satellite navigation"
        val extras = r.sdk.appComponent.sessionData().extras()
        // Code and quantity pairs in the provider list's order; the !! fails if no value has been
        // posted yet.
        fun quantities() = extras.providerLiveData.value!!.map { it.code to it.quantity }

        // A child seat may be taken three times, a GPS once
        tap(seat, R.id.addBtn, 4)
        // Only the first of these two taps may take effect.
        tap(gps, R.id.addBtn, 2)
        // Four taps on the seat stop at 3 and two on the GPS stop at 1.
        assertEquals(listOf("7.EQP.X" to 3, "13.EQP.X" to 1), quantities())
        // The card shows the capped count, not the number of taps.
        assertEquals("3", card(seat).findViewById<TextView>(R.id.countTv).text.toString())
        // Extras not included in the rate go down to zero and no further
        tap(gps, R.id.removeBtn, 2)
        // One removal takes the seat from 3 to 2.
        tap(seat, R.id.removeBtn, 1)
        // Two removals take the GPS from 1 to 0; the second one does nothing.
        assertEquals(listOf("7.EQP.X" to 2, "13.EQP.X" to 0), quantities())
        assertEquals("0", card(gps).findViewById<TextView>(R.id.countTv).text.toString())
    }
}
