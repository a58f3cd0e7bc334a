/*
 * Exercises the filters screen over the results list of the recent example flow, with the stub
 * server that StubTest starts before the test and stops after it. Counts are read only as text:
 * the results row containing "cars available" and the apply button's label, which is checked for
 * whether it holds the digit 4. The steps run in a fixed order: open filters, narrow by price,
 * clear, pick a size and a general option, cancel, then reopen, pick a size and apply. Each later
 * check relies on the earlier edits having been dropped or kept.
 */
package garnofen.jobs

import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.filters.FiltersFragment
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.example.ExampleRun
import garnofen.example.ExampleRun.Companion.settle
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.rows
import garnofen.jobs.SearchSteps.tapNav
import garnofen.jobs.SearchSteps.texts
import garnofen.jobs.SearchSteps.top
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 6: the filters screen: price range, car size, general groups, live count, clear, apply and cancel. */
@RunWith(RobolectricTestRunner::class)
class FiltersJobTest : StubTest() {

    /**
     * Takes the first text in the result rows that contains "cars available". first throws if no
     * row shows it, and the cast fails if the screen on top is not the availability list.
     */
    private fun GarnofenActivity.carCount() = (top() as AvailabilityFragment).requireView()
        .findViewById<RecyclerView>(R.id.carBlockRecyclerView).rows().flatMap { it.texts() }.first { "cars available" in it }

    /**
     * Clicks the results filters button and lets the run settle before reading the top fragment,
     * so the filters fragment has been added when its root view is returned for later lookups.
     */
    private fun GarnofenActivity.openFilters(): View {
        findViewById<View>(R.id.resultsFiltersButton).performClick(); settle(800)
        return (top() as FiltersFragment).requireView()
    }

    @Suppress("UNCHECKED_CAST")
    private fun RangeSlider.drag(to: List<Float>) {
        // Setting values moves the handles but does not by itself call the slider's touch
        // listeners.
        values = to
        val listeners = Class.forName("com.google.android.material.slider.BaseSlider").getDeclaredField("touchListeners").apply { isAccessible = true }.get(this) as List<Any>
        // Reads BaseSlider's private touchListeners field by reflection and calls
        // onStopTrackingTouch on each listener, as the end of a real drag would, so code waiting
        // for the drag to end runs; a renamed field makes getDeclaredField throw.
        listeners.forEach { (it as RangeSlider.OnSliderTouchListener).onStopTrackingTouch(this) }
    }

    @Test
    fun filtersScreen() {
        // The recent flow opens on the results list, where the test expects four cars with no
        // filter.
        val sdk = ExampleRun.launch("recent")
        assertEquals("4 cars available", sdk.carCount())
        var filters = sdk.openFilters()
        val cta = filters.findViewById<TextView>(R.id.ctaApplyButton)
        // The apply button shows the live count, so before any edit its label must contain 4.
        assertTrue(cta.text.toString(), "4" in cta.text)

        // price range: the upper handle pulled down leaves fewer cars
        val slider = filters.all(RangeSlider::class.java).first()
        // Keeps the lower handle at valueFrom and pulls the upper one to a third of the range: for
        // a range of 0 to 300 the values become [0, 100].
        slider.drag(listOf(slider.valueFrom, slider.valueFrom + (slider.valueTo - slider.valueFrom) / 3))
        settle(300)
        // Only checks that the digit 4 has left the label, not what the new count is.
        assertTrue(cta.text.toString(), "4" !in cta.text)

        // clear all brings every car back
        val toolbar = filters.findViewById<Toolbar>(R.id.filtersToolbar)
        // Performs the toolbar menu's first item as clear all; a different menu order would make
        // this step do something else.
        toolbar.menu.performIdentifierAction(toolbar.menu.getItem(0).itemId, 0); settle(300)
        assertTrue(cta.text.toString(), "4" in cta.text)

        // a car size and a general option update the count live
        val sizes = filters.findViewById<View>(R.id.carCategoriesView).all(RecyclerView::class.java).first()
        // Clicks the first row that holds a carSizeName view, which skips any row of another kind
        // in the sizes list.
        sizes.rows().first { it.findViewById<View>(R.id.carSizeName) != null }.performClick(); settle(300)
        val afterSize = cta.text.toString()
        assertTrue(afterSize, "4" !in afterSize)
        // Ticks the first checkbox with non-blank text among the general filters; its effect on
        // the count is not asserted.
        filters.findViewById<View>(R.id.generalFiltersView).all(CheckBox::class.java).first { it.text.isNotBlank() }.performClick()
        settle(300)

        // cancel drops the edits
        toolbar.tapNav()
        // After leaving through the toolbar's navigation icon, the four cars and the plain filters
        // label must be back, so neither the size nor the general option stuck.
        assertEquals("4 cars available", sdk.carCount())
        assertEquals(sdk.getString(R.string.results_filter_all1), sdk.findViewById<TextView>(R.id.resultsFiltersButton).text.toString())

        // apply keeps them
        filters = sdk.openFilters()
        // Sizes are looked up again in the new filters view, because the earlier views belonged to
        // the screen that was closed.
        val sizes2 = filters.findViewById<View>(R.id.carCategoriesView).all(RecyclerView::class.java).first()
        sizes2.rows().first { it.findViewById<View>(R.id.carSizeName) != null }.performClick(); settle(300)
        // The label is read before applying, because the applied list must then show the same
        // count.
        val shown = filters.findViewById<TextView>(R.id.ctaApplyButton).text.toString()
        filters.findViewById<View>(R.id.ctaApplyButton).performClick(); settle(1000)
        // Keeps only the label's digits, so a label such as "Show 2 cars" must give "2 cars
        // available"; this holds only while the label has no other digits.
        assertEquals(shown.filter { it.isDigit() } + " cars available", sdk.carCount())
        // One applied size makes the filters button show (1).
        assertTrue("(1)" in sdk.findViewById<TextView>(R.id.resultsFiltersButton).text)
    }
}
