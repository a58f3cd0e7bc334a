package garnofen.jobs

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment
import garnofen.core.ui.modules.payment.PaymentFragment
import garnofen.core.ui.modules.user.UserFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 10: the lead-driver form: an empty first name is refused, the phone prefix comes from the picker. */
@RunWith(RobolectricTestRunner::class)
class DriverDetailsJobTest : StubTest() {
    private fun Funnel.toDriver() {
        pickCar(); click("vehicleContinueButton", 3000)
        if (find<android.view.View>("insurance_options_toolbar") != null) skipInsurance()
        on<UserFragment>()
    }

    @Test
    fun emptyFirstNameIsRefused() {
        val f = Funnel()
        f.toDriver()
        f.fillDriver(first = "")
        f.click("userSubmit")
        f.on<UserFragment>()
        assertEquals("Please enter the first name", f.v<TextInputLayout>("driverViewFirstName").error.toString())
        assertNull(f.v<TextInputLayout>("driverViewLastName").error)
    }

    @Test
    fun formWithPickedPhonePrefixContinuesToPayment() {
        val f = Funnel()
        f.toDriver()
        f.fillDriver()
        f.click("driverViewPrefixEditText")
        f.on<CountrySearchFragment>()
        f.type("searchInput", "Ireland")
        f.tapRow(f.v("recyclerView"))
        f.on<UserFragment>()
        assertTrue(f.v<EditText>("driverViewPrefixEditText").text.contains("353"))
        assertEquals("Ada", f.v<EditText>("driverViewFirstNameEditText").text.toString())
        f.click("userSubmit", 3000)
        f.on<PaymentFragment>()
        with(f.session.passenger()) {
            assertEquals("Ada", name); assertEquals("ada@example.com", email); assertTrue(phoneCountryCode!!.contains("353"))
        }
    }
}
