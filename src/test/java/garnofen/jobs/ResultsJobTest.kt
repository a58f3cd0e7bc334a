/*
 * Walks the results list of the recent flow against the stub server, which this class starts and
 * stops itself on the stub.port port. Rows are read as visible texts, and each step builds on the
 * list the last one left. The steps are: sort by price, a quick filter chip on and off, the
 * loyalty help sheet, the zero-excess upsell, edit search to Barcelona, a lost connection with
 * retry, and a pay-later car through its sheet to the car details. Dialogs are read through
 * Robolectric's latest dialog, so each one is dismissed before the next opens.
 */
package garnofen.jobs

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.locations.LocationsFragment
import garnofen.core.ui.modules.payLater.PayLaterBottomSheet
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.ui.modules.vehicle.list.ui.ResultsLoyaltyChipView
import garnofen.example.ExampleRun
import garnofen.example.ExampleRun.Companion.settle
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.rows
import garnofen.jobs.SearchSteps.tapRow
import garnofen.jobs.SearchSteps.texts
import garnofen.jobs.SearchSteps.top
import garnofen.jobs.SearchSteps.type
import garnofen.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities

/** Job 5: the results list with its sort, quick filters, banners, sheets, edit search and retry. */
@RunWith(RobolectricTestRunner::class)
class ResultsJobTest {
    private val port = Integer.getInteger("stub.port", 8089)
    @Before fun start() = StubServer.start(port)
    @After fun stop() = StubServer.stop()

    private fun GarnofenActivity.list() = (top() as AvailabilityFragment).requireView().findViewById<RecyclerView>(R.id.carBlockRecyclerView)
    private fun GarnofenActivity.rowTexts() = list().rows().flatMap { it.texts() }
    /**
     * Reads only the most recently shown dialog.
     */
    private fun dialogText() = ShadowDialog.getLatestDialog().window!!.decorView.texts()

    /** Edit search from the results header, picking a new pickup place when given. */
    private fun GarnofenActivity.editSearch(place: String?) {
        // The results header must open the search form. With a place given, its first four letters
        // are typed into the locations search ("Barc" for Barcelona El Prat Airport) and the row
        // with the full name is tapped.
        findViewById<View>(R.id.header).performClick(); settle(500)
        assertTrue(top() is SearchFragment)
        if (place != null) {
            findViewById<com.google.android.material.textfield.TextInputLayout>(R.id.searchPickupLocation).editText!!.performClick(); settle(500)
            val locations = top() as LocationsFragment
            locations.requireView().all(EditText::class.java).first().type(place.take(4))
            locations.requireView().all(RecyclerView::class.java).first().tapRow(place)
        }
        // The long settle gives the new search time to finish before any rows are read.
        findViewById<View>(R.id.searchDriverCTASearch).performClick(); settle(4000)
    }

    @Test
    fun resultsScreen() {
        val sdk = ExampleRun.launch("recent")
        var rows = sdk.rowTexts()
        assertTrue(rows.any { "Fiat 500" in it } && rows.any { "Volkswagen Polo" in it })
        assertTrue(rows.contains("4 cars available"))
        // recommended keeps the suppliers' order, without the zero-excess twins
        assertEquals(listOf("Fiat 500", "Toyota Corolla", "Volkswagen Polo", "Ford Galaxy"), rows.mapNotNull { CARS.find(it)?.value })

        // sort by price: the cheapest car comes first and the summary says so
        sdk.findViewById<View>(R.id.resultsSortValue).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).run {
            // Selects the first sort option as price and confirms with the positive button.
            listView.performItemClick(null, 0, 0)
            getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        settle(500)
        rows = sdk.rowTexts()
        // The summary row must show the sort name from the app's language strings, which are not
        // read through getString.
        assertTrue(rows.contains(sdk.appComponent.languages().get(R.string.rental_sort_price)))
        assertTrue(rows.indexOfFirst { "Fiat 500" in it } < rows.indexOfFirst { "Ford Galaxy" in it })

        // a quick filter narrows the list and counts as one filter
        val chip = sdk.list().all(Chip::class.java).first()
        chip.performClick(); settle(500)
        val filterButton = sdk.findViewById<android.widget.TextView>(R.id.resultsFiltersButton)
        assertTrue(filterButton.text.toString(), "1" in filterButton.text)
        // The list is searched again after the filter, because its rows may have been rebound.
        sdk.list().all(Chip::class.java).first().performClick(); settle(500)
        assertEquals(sdk.getString(R.string.results_filter_all1), filterButton.text.toString())

        // loyalty chip opens its help sheet
        sdk.list().rows().first { r -> r.texts().any { "Fiat 500" in it } }.all(ResultsLoyaltyChipView::class.java).first()
            .all(View::class.java).first { it.hasOnClickListeners() }.performClick(); settle(300)
        assertTrue(dialogText().toString(), dialogText().any { "points" in it })
        ShadowDialog.getLatestDialog().dismiss()

        // a Zest car offers zero excess first
        sdk.list().tapRow("Fiat 500")
        // Tapping the Fiat 500 row must open the upsell dialog titled with Upsell_Title, not the
        // car details.
        assertTrue(dialogText().toString(), dialogText().contains(sdk.appComponent.languages().get(R.string.Upsell_Title)))
        ShadowDialog.getLatestDialog().dismiss(); settle(300)

        // edit search: the results follow the new place
        sdk.editSearch("Barcelona El Prat Airport")
        assertTrue(sdk.top().requireView().texts().any { "Barcelona" in it })
        assertTrue(sdk.rowTexts().any { "Seat Ibiza" in it })

        // connection lost: the retry row, then results once the server is back (the device has a network)
        val cm = sdk.getSystemService(ConnectivityManager::class.java)
        // Marks the active network as having internet, so the failure comes from the stopped
        // server and not from a missing network.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance().also {
            shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        })
        // With the server stopped, the repeated search fails and the list shows its retry row.
        StubServer.stop()
        sdk.editSearch(null)
        // firstNotNullOf fails unless some row holds tryAgainButton.
        val tryAgain = sdk.list().rows().firstNotNullOf { it.findViewById<View>(R.id.tryAgainButton) }
        // The server is back before the retry tap, so the retry must load the Barcelona results
        // with Seat Ibiza again.
        StubServer.start(port)
        tryAgain.performClick(); settle(4000)
        assertTrue(sdk.rowTexts().any { "Seat Ibiza" in it })

        // a pay-later car opens the pay-later sheet, whose choice leads to the car's details
        sdk.list().tapRow("Seat Ibiza")
        // The sheet is found by tag in the activity's manager, and the cast fails if that tag
        // holds another type.
        val sheet = sdk.supportFragmentManager.findFragmentByTag("PayLaterBottomSheet") as PayLaterBottomSheet
        sheet.requireView().findViewById<View>(R.id.payLaterOption).performClick()
        // The option is chosen before continue, after which a VehicleFragment must be in the
        // manager.
        sheet.requireView().findViewById<View>(R.id.payLaterContinue).performClick(); settle(1500)
        assertTrue(sdk.supportFragmentManager.fragments.any { it is VehicleFragment })
    }
}
