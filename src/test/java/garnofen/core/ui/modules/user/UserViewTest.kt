/*
 * Tests the lead-driver form's validation and what it writes to the session passenger. open
 * launches the activity with the given CTSdkData and records whether insurance cover was taken.
 * Only then does it navigate to UserFragment, so the form is built knowing about cover. Tests type
 * into the TextInputLayouts, press submit and read either the field errors or the passenger
 * fields. Expected messages come from the app's languages table, indexed by string id.
 */
package garnofen.core.ui.modules.user

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.SdkRun
import garnofen.core.utils.extensions.navigate
import garnofen.external.model.CTSdkData
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The lead-driver form's submit rules, on UserView as UserFragment hosts it. */
@RunWith(RobolectricTestRunner::class)
class UserViewTest : StubTest() {
    private lateinit var sdk: GarnofenActivity
    /**
     * A getter, so it always reads the passenger of the activity that open launched most recently.
     */
    private val passenger get() = sdk.appComponent.sessionData().passenger()

    /** The form after the insurance step recorded whether cover was taken. */
    private fun open(cover: Boolean, data: CTSdkData = CTSdkData(clientId = "t2")) {
        sdk = SdkRun.launch(data)
        // Set before the fragment is created, because cover decides whether the address fields
        // appear and are required.
        sdk.appComponent.sessionData().insurance().setChecked(cover)
        sdk.supportFragmentManager.navigate(UserFragment.newInstance(false))
        SdkRun.settle(300)
    }

    private fun field(id: Int) = sdk.findViewById<TextInputLayout>(id)
    private fun type(id: Int, value: String) = field(id).editText!!.setText(value)
    /**
     * Error texts are looked up in appComponent.languages() rather than in Android resources.
     */
    private fun error(id: Int) = sdk.appComponent.languages()[id]

    private fun fillContact(email: String = "ann@mail.ie") {
        type(R.id.driverViewFirstName, "Ann")
        type(R.id.driverViewLastName, "Byrne")
        type(R.id.driverViewEmail, email)
        type(R.id.driverViewPhone, "871234567")
    }

    /** Submits; the passenger is written only when the form is valid. */
    private fun submit(): Boolean {
        // Clearing name first means a success cannot be read from an earlier valid submit, since a
        // refused form writes nothing.
        passenger.name = null
        sdk.findViewById<View>(R.id.userSubmit).performClick()
        return passenger.name != null
    }

    @Test
    fun emptyFormIsRefusedFieldByField() {
        open(cover = false)
        assertEquals(false, submit())
        assertEquals(error(R.string.DriverFirstName_Empty_Error), field(R.id.driverViewFirstName).error)
        assertEquals(error(R.string.DriverLastName_Empty_Error), field(R.id.driverViewLastName).error)
        assertEquals(error(R.string.DriverEmail_Empty_Error), field(R.id.driverViewEmail).error)
        assertEquals(error(R.string.Phone_Empty_Error), field(R.id.driverViewPhone).error)
    }

    @Test
    fun coverNeedsAddressCityAndPostcode() {
        open(cover = true)
        fillContact()
        // With cover taken, the address block is visible.
        assertEquals(View.VISIBLE, field(R.id.driverViewAddress).visibility)
        assertEquals(false, submit())
        assertEquals(error(R.string.Address_Empty_Error), field(R.id.driverViewAddress).error)
        assertEquals(error(R.string.City_Empty_Error), field(R.id.driverViewCity).error)
        // The postcode reuses the generic empty-form message instead of a postcode-specific one.
        assertEquals(error(R.string.general_form_empty), field(R.id.driverViewPostCode).error)
        type(R.id.driverViewAddress, "1 Main St")
        type(R.id.driverViewCity, "Dublin")
        type(R.id.driverViewPostCode, "D01")
        assertEquals(true, submit())
        assertEquals("1 Main St", passenger.address)
    }

    @Test
    fun emailAndOptionalFlightNumberMustBeWellFormed() {
        open(cover = false)
        fillContact(email = "ann.mail.ie")
        assertEquals(false, submit())
        // A malformed email gets the same message as an empty one.
        assertEquals(error(R.string.DriverEmail_Empty_Error), field(R.id.driverViewEmail).error)
        // Surrounding spaces are accepted; the stored email is expected without them.
        type(R.id.driverViewEmail, " ann@mail.ie ")
        // An optional flight number is still checked when it is filled in; eight letters are
        // refused.
        type(R.id.driverViewFlightNumber, "ABCDEFGH")
        assertEquals(false, submit())
        assertNull(field(R.id.driverViewEmail).error)
        assertEquals(error(R.string.FlightNumber_Error), field(R.id.driverViewFlightNumber).error)
        // Emptying the optional flight number lets the same form pass.
        type(R.id.driverViewFlightNumber, "")
        assertEquals(true, submit())
        assertEquals("ann@mail.ie", passenger.email)
    }

    @Test
    fun requiredFlightNumberMustBeGiven() {
        // The flightNumberRequired flag in CTSdkData makes an empty flight number an error.
        open(cover = false, CTSdkData(clientId = "t2", flightNumberRequired = true))
        fillContact()
        assertEquals(false, submit())
        assertEquals(error(R.string.FlightNumber_Empty_Error), field(R.id.driverViewFlightNumber).error)
        // A value containing a space is accepted and stored exactly as it was typed.
        type(R.id.driverViewFlightNumber, "EI 123")
        assertEquals(true, submit())
        assertEquals("EI 123", passenger.flightNumber)
    }
}
