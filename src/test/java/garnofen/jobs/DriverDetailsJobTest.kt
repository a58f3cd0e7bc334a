/*
 * Tests the lead-driver step of the booking flow through Funnel. toDriver picks a car, continues,
 * and skips the insurance step only when its toolbar is present, ending on UserFragment. One test
 * picks a phone prefix through the country search and checks that the typed fields survive and
 * that submit reaches payment with the passenger stored. The other test sets a loyalty account
 * before the form opens and checks that the number is masked on screen but stored whole.
 */
package garnofen.jobs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.loyalty.models.LoyaltyAccountData
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.ui.modules.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 10: the lead-driver form: the phone prefix comes from the picker, the form continues to payment. */
@RunWith(RobolectricTestRunner::class)
class DriverDetailsJobTest : StubTest() {
    private fun Funnel.toDriver() {
        pickCar(); click("vehicleContinueButton", 3000)
        // Some offers have no insurance step, so it is skipped only when its toolbar is found.
        if (find<android.view.View>("insurance_options_toolbar") != null) skipInsurance()
        on<UserFragment>()
    }

    @Test
    fun formWithPickedPhonePrefixContinuesToPayment() {
        val f = Funnel()
        f.toDriver()
        f.fillDriver()
        // Tapping the prefix field opens CountrySearchFragment.
        f.click("driverViewPrefixEditText")
        f.on<CountrySearchFragment>()
        f.type("searchInput", "Ireland")
        // Tapping a row of the filtered list returns to the form.
        f.tapRow(f.v("recyclerView"))
        f.on<UserFragment>()
        assertTrue(f.v<EditText>("driverViewPrefixEditText").text.contains("353"))
        // Values typed before the picker opened are still there on return.
        assertEquals("Ada", f.v<EditText>("driverViewFirstNameEditText").text.toString())
        f.click("userSubmit", 3000)
        f.on<PaymentFragment>()
        // The passenger is written on submit, which is why its fields are read only after payment
        // opens.
        with(f.session.passenger()) {
            assertEquals("Ada", name); assertEquals("ada@example.com", email); assertTrue(phoneCountryCode!!.contains("353"))
        }
    }

    @Test
    fun accountMemberNumberShowsMaskedAndGoesOnWhole() {
        val f = Funnel()
        // The account must be set before the form is built, because the form reads it to fill the
        // loyalty field.
        f.session.loyalty().customerAccountData = LoyaltyAccountData("12345678")
        f.toDriver()
        // For eight digits, only the last three are shown and the first five become X.
        assertEquals("XXXXX678", f.v<TextInputLayout>("driverViewLoyalty").editText!!.text.toString())
        f.fillDriver()
        f.click("userSubmit", 3000)
        f.on<PaymentFragment>()
        // The unmasked number is what goes on the passenger.
        assertEquals("12345678", f.session.passenger().custLoyaltyMembershipId)
    }
}
