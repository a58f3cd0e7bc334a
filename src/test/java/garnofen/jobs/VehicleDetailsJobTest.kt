/*
 * Walks the funnel up to a chosen car and checks its page. The car name must match CARS and the
 * rental-information labels must be shown, and after the second tab is selected the supplier
 * ratings must be shown while the details view is no longer found.
 */
package garnofen.jobs

import android.view.View
import com.google.android.material.tabs.TabLayout
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import garnofen.example.ExampleRun
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 7: the chosen car's page: car block, features, rental details and the supplier ratings tab. */
@RunWith(RobolectricTestRunner::class)
class VehicleDetailsJobTest : StubTest() {
    @Test
    fun carPageShowsCarRentalDetailsAndRatingsTab() {
        val f = Funnel()
        f.pickCar()
        f.on<VehicleFragment>()
        // On failure, the page text is the message.
        assertTrue(f.text(), CARS.containsMatchIn(f.text()))
        f.see("Rental information", "Fuel policy", "Mileage allowance")
        assertTrue(f.v<View>("vehicleDetailsView").isShown)
        f.v<TabLayout>("vehicleDetailsTabsLayout").getTabAt(1)!!.select()
        ExampleRun.settle(500)
        assertTrue(f.v<View>("vehicleSupplierRatingsView").isShown)
        assertNull(f.find("vehicleDetailsView"))
    }
}
