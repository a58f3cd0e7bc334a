/*
 * Opens the filters screen from a results run, ticks checkboxes by their labels and checks the
 * live count on the apply button after each tick, then applies. The expected button text comes
 * from the app's own formatter, so only the count is really compared.
 */
package garnofen.core.ui.modules.filters

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import garnofen.core.R
import garnofen.core.ui.modules.SdkRun
import garnofen.core.ui.modules.vehicle.list.ResultsRun
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The filters screen over the results: the live count while ticking, then apply. */
@RunWith(RobolectricTestRunner::class)
class FiltersTest : StubTest() {
    private lateinit var r: ResultsRun

    @Before
    fun start() {
        r = ResultsRun()
    }

    /**
     * Read from the app's languages so it equals the checkbox label exactly.
     */
    private val auto get() = r.sdk.appComponent.languages()[R.string.vehicle_transmission_auto]

    private fun open() {
        r.sdk.findViewById<View>(R.id.resultsFiltersButton).performClick()
        SdkRun.settle(400)
    }

    private fun screen() = r.sdk.supportFragmentManager.fragments.filterIsInstance<FiltersFragment>().single().requireView()

    private fun box(label: String) = screen().all(CheckBox::class.java).first { it.text == label }

    private fun tick(label: String) {
        box(label).performClick()
        SdkRun.settle(100)
    }

    /**
     * Builds the expected text with the same show-cars string the screen uses for count.
     */
    private fun shows(count: Int) = assertEquals(
        r.sdk.appComponent.languages().getShowCarsString(count.toString()),
        screen().findViewById<TextView>(R.id.ctaApplyButton).text.toString()
    )

    private fun apply() {
        screen().findViewById<View>(R.id.ctaApplyButton).performClick()
        SdkRun.settle(400)
    }

    @Test
    fun countFollowsEachTickAndApplyFiltersTheResults() {
        open()
        shows(4)
        tick("North Rent")
        // North Rent alone keeps 2 of the 4 cars.
        shows(2)
        // Groups narrow each other...
        tick(auto)
        shows(1)
        // ...options of one group widen
        tick("Zest Cars")
        // Adding a second supplier widens the choice again: 2 automatic cars from either supplier.
        shows(2)
        // Ticking changes only the count on the button; the results are untouched until apply.
        assertEquals(4, r.cars().size)
        apply()
        assertEquals(listOf("Toyota Corolla", "Ford Galaxy"), r.names())
        // Each of the three ticked options adds to the count.
        assertEquals(3, r.vm.filtersCount())
    }
}
