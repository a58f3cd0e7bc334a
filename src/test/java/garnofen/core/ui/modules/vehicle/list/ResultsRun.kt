package garnofen.core.ui.modules.vehicle.list

import android.view.View
import androidx.lifecycle.ViewModelProvider
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.ui.modules.SdkRun
import garnofen.external.model.CTSdkData
import java.util.Calendar
import java.util.GregorianCalendar

/**
 * Test support: the results screen after the search form submits Dublin Airport for three days
 * (stub fleet: Zest Cars with a zero-excess twin of each car, then North Rent).
 */
internal class ResultsRun {
    val sdk: GarnofenActivity = SdkRun.launch(CTSdkData(clientId = "t3", country = "IE", currency = "EUR"))
    val fragment: AvailabilityFragment
    val vm: AvailabilityViewModel

    init {
        with(sdk.appComponent.sessionData().rentalCore()) {
            pickupLocation = Location("Dublin Airport", null, 1001, "IE", "DUB")
            setDates(day(10), day(13))
        }
        SdkRun.settle(300)
        sdk.findViewById<View>(R.id.searchDriverCTASearch).performClick()
        var tries = 0
        while (sdk.appComponent.filters().filterList.isEmpty() && tries++ < 40) SdkRun.settle(250)
        SdkRun.settle(300)
        fragment = sdk.supportFragmentManager.fragments.filterIsInstance<AvailabilityFragment>().single()
        vm = ViewModelProvider(fragment, fragment.viewModelFactory)[AvailabilityViewModel::class.java]
    }

    /** The car rows as the list shows them, without the banner rows. */
    fun cars() = vm.filterAvailabilityItems().filterIsInstance<AvailabilityItem>()

    fun names() = cars().map { it.vehicle!!.name }

    private fun day(ahead: Int) = GregorianCalendar().apply { add(Calendar.DAY_OF_MONTH, ahead) }
}
