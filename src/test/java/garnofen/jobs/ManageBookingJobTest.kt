/*
 * Stores a confirmed booking through the app's bookings store, relaunches the landing flow and
 * follows the booking through its sheet and the manage-booking page into the portal web view. The
 * first activity is used only to reach the store and is finished before the second launch, whose
 * landing list must show the stored booking. On the way, the manage page's view is rebuilt to
 * check that only one cash banner remains. The receipt is then rebound with a bare booking to
 * check that no status or dates from the first one are left.
 */
package garnofen.jobs

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import garnofen.core.R
import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.InsuranceDetails
import garnofen.core.data.internal.LocationInfo
import garnofen.core.data.internal.UserDetails
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import garnofen.core.db.Booking
import garnofen.core.ui.modules.bookings.manageBooking.BookingDetailsView
import garnofen.core.ui.modules.cash.CtCashBigBannerFragment
import garnofen.core.network.Hosts
import garnofen.core.ui.views.booking.CTBookingView
import garnofen.example.ExampleRun
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.tall
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Job 13: a stored booking on landing -> booking sheet -> manage-booking page -> portal in the in-app web view. */
@RunWith(RobolectricTestRunner::class)
class ManageBookingJobTest : StubTest() {

    @Test
    fun storedBookingOpensSheetManagePageAndPortal() {
        val first = ExampleRun.launch("landing")
        // The portal URL is built from Hosts.baseUrl without its trailing slash, so it can later
        // be compared with the web view's loaded URL.
        val portal = Hosts.baseUrl.trimEnd('/') + "/portal?res=GF7&noheader=true&nofooter=true&app=true"
        // One day in milliseconds; pickup is 30 days ahead and drop-off 3 days after it.
        val day = 86_400_000L
        val pickup = System.currentTimeMillis() + 30 * day
        // stored as the confirmation screen stores a booking
        runBlocking {
            // The save runs inside runBlocking, so the booking is written before the next launch
            // reads the store.
            first.appComponent.bookings().save(
                Booking(
                    "GF7", "U7", portal, "CONFIRMED", false, VehicleSpecs(carModel = "Fiat 500"), VendorInfo("Zest Cars"),
                    UserDetails(firstName = "Ada", lastName = "Byron", email = "ada@example.com"), InsuranceDetails(),
                    LocationInfo(pickupLocation = "Dublin Airport", pickupDateTime = pickup, dropOffDateTime = pickup + 3 * day),
                    CostingsInfo(totalPrice = 120.0, customerCurrency = "EUR"), null, null, null
                )
            )
        }
        // The first activity is finished so that the second launch builds its own landing screen.
        first.finish()

        val sdk = ExampleRun.launch("landing")
        val root = sdk.window.decorView.tall()
        assertTrue(ExampleRun.visibleText(root).toString(), ExampleRun.visibleText(root).any { "Dublin Airport" in it })
        // Clicks the first view with a click listener in the booking card; single fails if the
        // landing shows no card or more than one.
        root.all(CTBookingView::class.java).single().all(View::class.java).first { it.hasOnClickListeners() }.performClick()
        ExampleRun.settle(1500)

        val landing = sdk.supportFragmentManager.findFragmentByTag("LandingFragment")!!
        // The sheet sits in the landing fragment's child manager, not in the activity's.
        val sheet = (landing.childFragmentManager.findFragmentByTag("BookingBottomSheetDialogFragment") as DialogFragment).requireView()
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.link_manage_booking)!!.visibility)
        sheet.findViewById<View>(R.id.link_booking_details)!!.performClick()
        ExampleRun.settle(1500)

        // The page's view made again (as after a rotation) keeps one cash banner.
        val manage = sdk.supportFragmentManager.findFragmentByTag("ManageBookingFragment")!!
        // Detaching and then attaching with commitNow destroys and rebuilds the fragment's view at
        // once, as a rotation would, and the banner count must still be one afterwards.
        sdk.supportFragmentManager.beginTransaction().detach(manage).commitNow()
        sdk.supportFragmentManager.beginTransaction().attach(manage).commitNow()
        ExampleRun.settle(500)
        assertEquals(1, manage.childFragmentManager.fragments.count { it is CtCashBigBannerFragment })

        val page = manage.requireView().tall()
        val pageText = ExampleRun.visibleText(page)
        assertTrue("$pageText", pageText.any { "Ada Byron" in it } && pageText.any { "ada@example.com" in it })

        // Bound again with a booking of no known status and no dates, the receipt keeps nothing of the first.
        val receipt = page.all(BookingDetailsView::class.java).single()
        assertEquals(View.VISIBLE, receipt.findViewById<View>(R.id.txt_booking_status).visibility)
        // The status is empty and the location has no dates, so the status views must hide and the
        // date fields must clear.
        receipt.bind(Booking("GF8", "U8", "", "", false, VehicleSpecs(), VendorInfo("Zest Cars"), UserDetails(), InsuranceDetails(),
            LocationInfo(pickupLocation = "Cork Airport"), CostingsInfo(), null, null, null))
        assertEquals(listOf(View.GONE, View.GONE), listOf(R.id.txt_booking_status, R.id.txt_booking_status_header).map { receipt.findViewById<View>(it).visibility })
        assertEquals(listOf("", ""), listOf(R.id.receipt_pickup_date_time, R.id.receipt_dropoff_date_time).map { receipt.findViewById<TextView>(it).text.toString() })
        page.findViewById<View>(R.id.manageBooking)!!.performClick()
        ExampleRun.settle(1500)

        val web = sdk.supportFragmentManager.findFragmentByTag("WebViewFragment")!!.requireView().all(WebView::class.java).single()
        // The shadow records the last URL loaded, and the prefix check allows further query
        // parameters after it.
        assertTrue(shadowOf(web).lastLoadedUrl, shadowOf(web).lastLoadedUrl.startsWith(portal))
    }
}
