/*
 * Drives the standalone search form the way a user would, screen by screen, and then checks that
 * what was entered reached both the results screen and the session's rental data. Each step taps
 * or types through the SearchSteps helpers and then calls settle, so that the screen change or
 * search it started has finished before top() is read again. Location, dates, time, driver age and
 * discount code are all set on the same form before the search button is pressed. The final checks
 * read the stored rental core and the results' view model, not only the screen.
 */
package garnofen.jobs

import android.app.Dialog
import android.widget.CalendarView
import android.widget.TextView
import android.widget.EditText
import android.widget.TimePicker
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.R
import garnofen.core.ui.modules.calendar.CalendarFragment
import garnofen.core.ui.modules.locations.LocationsFragment
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.modules.settings.SettingsFragment
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.ui.modules.vehicle.list.AvailabilityViewModel
import garnofen.example.ExampleRun
import garnofen.example.ExampleRun.Companion.settle
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.rows
import garnofen.jobs.SearchSteps.tapDay
import garnofen.jobs.SearchSteps.tapNav
import garnofen.jobs.SearchSteps.tapRow
import garnofen.jobs.SearchSteps.texts
import garnofen.jobs.SearchSteps.top
import garnofen.jobs.SearchSteps.type
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 2: the standalone search form, filled in like a user, leads to the results. */
@RunWith(RobolectricTestRunner::class)
class SearchJobTest : StubTest() {

    @Test
    fun searchFormLeadsToResults() {
        // top() is the last fragment that has a view, so it names the screen now in front.
        val sdk = ExampleRun.launch("search")
        assertTrue(sdk.top() is SearchFragment)
        // settings from the toolbar, and back
        sdk.findViewById<androidx.appcompat.widget.Toolbar>(R.id.searchToolbar).menu.performIdentifierAction(R.id.settings, 0); settle(800)
        assertTrue(sdk.top() is SettingsFragment)
        // The settings screen is closed through the first toolbar in its view, and tapNav presses
        // that toolbar's navigation button by reflection.
        sdk.top().requireView().all(androidx.appcompat.widget.Toolbar::class.java).first().tapNav()
        assertTrue(sdk.top() is SearchFragment)
        val pickup = sdk.findViewById<TextInputLayout>(R.id.searchPickupLocation)
        // Tapping the pickup field opens the locations screen, and the cast on the next line fails
        // at once if another screen came up.
        pickup.editText!!.performClick(); settle(500)
        val locations = sdk.top() as LocationsFragment
        // type waits 400 ms on the main looper after setting the text, so the search that fires
        // once typing pauses has run before a row is tapped.
        locations.requireView().all(EditText::class.java).first().type("Dub")
        locations.requireView().all(RecyclerView::class.java).first().tapRow("Dublin Airport")
        assertEquals("Dublin Airport", pickup.editText!!.text.toString())

        sdk.findViewById<TextInputLayout>(R.id.searchViewDates).editText!!.performClick(); settle(500)
        val calendar = sdk.top() as CalendarFragment
        // tapDay calls the calendar's own date-change listener for days 30 and then 33 from today,
        // as two user taps would.
        calendar.requireView().all(CalendarView::class.java).first().run { tapDay(30); tapDay(33) }
        calendar.requireView().all(MaterialButton::class.java).first().performClick(); settle(500)
        // Only non-blank is checked, since the dates shown depend on today's date.
        assertTrue(sdk.findViewById<TextInputLayout>(R.id.searchViewDates).editText!!.text.isNotBlank())

        sdk.findViewById<TextInputLayout>(R.id.searchModulePickupTime).editText!!.performClick()
        val timeDialog: Dialog = ShadowDialog.getLatestDialog()
        timeDialog.findViewById<TimePicker>(R.id.timePicker).hour = 12
        timeDialog.findViewById<android.view.View>(R.id.buttonPositive).performClick(); settle(300)
        // startsWith("12") checks the hour only, because the minutes keep whatever the picker
        // held.
        assertTrue(sdk.findViewById<TextInputLayout>(R.id.searchModulePickupTime).editText!!.text.startsWith("12"))

        sdk.findViewById<Chip>(R.id.youthChip).isChecked = true
        sdk.findViewById<TextInputLayout>(R.id.searchDriverAgeField).editText!!.setText("23")
        // a discount code from the partner's list
        sdk.findViewById<android.view.View>(R.id.btnSupplierBenefitsAddPromoDiscounts).performClick(); settle(500)
        sdk.top().requireView().all(MaterialButton::class.java).first { "NR10" in it.text }.performClick(); settle(500)
        val searchButton = sdk.findViewById<TextView>(R.id.searchDriverCTASearch)
        assertEquals(sdk.appComponent.languages().get(R.string.Sup_Ben_Activated_Button_Title), searchButton.text.toString())
        // The longer wait lets the search finish and the results screen come up.
        searchButton.performClick(); settle(4000)

        val results = sdk.top() as AvailabilityFragment
        val core = sdk.appComponent.sessionData().rentalCore()
        assertEquals(23, core.age)
        assertEquals(12, core.pickupDateTime.get(java.util.Calendar.HOUR_OF_DAY))
        assertTrue(results.requireView().texts().any { "Dublin Airport" in it })
        val rows = results.requireView().findViewById<RecyclerView>(R.id.carBlockRecyclerView).rows().flatMap { it.texts() }
        assertTrue(rows.toString(), rows.any { "Fiat 500" in it } && rows.any { "NR10" in it })
        // the struck-through price of a discounted car is above its price with the young driver's desk fees
        val vm = ViewModelProvider(results, results.viewModelFactory)[AvailabilityViewModel::class.java]
        val fiat = vm.filterAvailabilityItems().filterIsInstance<AvailabilityItem>().first { it.vehicle!!.name == "Fiat 500" }
        assertTrue("${fiat.totalPriceBeforeDiscount} ${fiat.getTotalPrice()}", fiat.totalPriceBeforeDiscount!! > fiat.getTotalPrice())
    }
}
