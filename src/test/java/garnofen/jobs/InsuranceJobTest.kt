/*
 * Checks that the insurance step after the car follows the session's country setting. The country
 * is set before the continue tap: IE must show the AXA child page and AU the AWN page. CA must
 * show the option list, whose add button opens the provinces list. Back returns to the car between
 * tries, and choosing a province must lead to the driver form with a province code and insurance
 * set in the session.
 */
package garnofen.jobs

import android.view.View
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.ui.modules.insurance.options.InsuranceOptionsFragment
import garnofen.core.ui.modules.insurance.options.custom.awn.AwnInsuranceFragment
import garnofen.core.ui.modules.insurance.options.custom.axa.AxaInsuranceFragment
import garnofen.core.ui.modules.insurance.provinces.ProvincesFragment
import garnofen.core.ui.modules.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Job 9: the insurance options after the car follow the traveller's country: the AXA page (IE), the
 * AWN page (AU), and the option list with the premium quote whose Canadian product asks the province.
 */
@RunWith(RobolectricTestRunner::class)
class InsuranceJobTest : StubTest() {
    /**
     * The country is changed before continuing, so the options page opens for that country.
     */
    private fun Funnel.openInsurance(country: String): InsuranceOptionsFragment {
        session.settings().country = country
        click("vehicleContinueButton", 3000)
        return on<InsuranceOptionsFragment>()
    }

    /**
     * Taps the first ImageButton child of the options toolbar, its navigation button, to go back
     * to the car.
     */
    private fun Funnel.back() = tap(v<Toolbar>("insurance_options_toolbar").let { t -> (0 until t.childCount).map { t.getChildAt(it) }.first { it is ImageButton } })

    @Test
    fun insurerPagesPremiumQuoteAndProvinces() {
        val f = Funnel()
        f.pickCar()
        assertTrue(f.openInsurance("IE").childFragmentManager.fragments.single() is AxaInsuranceFragment)
        f.see("Premium cover", "Add and continue")
        f.back()
        assertTrue(f.openInsurance("AU").childFragmentManager.fragments.single() is AwnInsuranceFragment)
        f.see("Insurance provided by Garnofen Protect Ltd.")
        f.back()

        f.openInsurance("CA")
        f.see("Premium cover", "Add and continue")
        f.tap(f.v<View>("add_button"), 3000)
        f.on<ProvincesFragment>()
        f.see("Alberta")
        // The first list in scope is the provinces list, and its first clickable row is chosen.
        f.tapRow(f.scope().filterIsInstance<RecyclerView>().first())
        f.on<UserFragment>()
        assertTrue(f.session.insurance().stateProvinceStateFlow.value.provinceCode.isNotEmpty())
        assertEquals(true, f.session.insurance().insuranceObservable.value)
    }
}
