/*
 * Drives the country picker inside a Robolectric-launched SDK activity and checks what a pick
 * writes to the session. open launches a fresh activity and navigates to the picker in a given
 * mode, search types into the query field, rows binds every adapter position to read the row
 * texts, and pick clicks the first row starting with a name. Assertions read the session through
 * the current activity's app component, so open must run before any other helper. Each action is
 * followed by a settle so the posted work finishes before views or session values are read.
 */
package garnofen.core.ui.modules.countrysearch

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.SdkRun
import garnofen.core.ui.modules.countrysearch.view.adapter.CountrySearchAdapter
import garnofen.core.ui.modules.settings.CountrySearchEnum
import garnofen.core.utils.extensions.navigate
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The country picker: its name filter and what a picked row changes, per the mode it was opened in. */
@RunWith(RobolectricTestRunner::class)
class CountrySearchTest : StubTest() {
    /**
     * Set by open; every test calls open first, and a second open replaces it with a new activity.
     */
    private lateinit var sdk: GarnofenActivity
    /**
     * A getter, not a stored value, so after a relaunch it reads the session of the newest
     * activity.
     */
    private val session get() = sdk.appComponent.sessionData()

    private fun open(mode: CountrySearchEnum) {
        sdk = SdkRun.launch()
        sdk.supportFragmentManager.navigate(CountrySearchFragment.newInstance(mode))
        // Lets the fragment transaction and the list load finish before views are looked up.
        SdkRun.settle(300)
    }

    private fun search(query: String) {
        sdk.findViewById<EditText>(R.id.searchInput).setText(query)
        // Gives the filter time to run before rows is read.
        SdkRun.settle(100)
    }

    /** The rows the list shows now, bound as the list binds them. */
    private fun rows(): List<CountrySearchAdapter.ViewHolder> {
        val list = sdk.findViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as CountrySearchAdapter
        // Creates and binds a holder for each position instead of reading laid-out children, so
        // every item counts, not only those laid out on screen.
        return (0 until adapter.itemCount).map { i -> adapter.createViewHolder(list, 0).also { adapter.bindViewHolder(it, i) } }
    }

    private fun pick(name: String) {
        // Matches by prefix so phone-mode rows such as "Spain (code)" are found by the country
        // name; first fails the test when no row matches.
        rows().first { it.text.text.startsWith(name) }.text.performClick()
        SdkRun.settle(300)
    }

    /**
     * Used after a pick to prove that the picker closed itself.
     */
    private fun pickerOpen() = sdk.supportFragmentManager.fragments.any { it is CountrySearchFragment }

    @Test
    fun filterKeepsNamesContainingTheTextInAnyCase() {
        open(CountrySearchEnum.COUNTRY_NAME_NO_REFRESH)
        val all = rows().size
        // The leading space and upper case still find Ireland, and every remaining name contains
        // "ire" in some case.
        search(" IRE")
        val names = rows().map { it.text.text.toString() }
        assertTrue(names.contains("Ireland"))
        assertTrue(names.all { it.contains("ire", ignoreCase = true) })
        assertTrue(names.size < all)
        // Clearing the query brings back the full list counted before filtering.
        search("")
        assertEquals(all, rows().size)
    }

    @Test
    fun pickedCountryOrPrefixGoesWhereTheModeSays() {
        open(CountrySearchEnum.COUNTRY_NAME_NO_REFRESH)
        search("Ireland")
        pick("Ireland")
        // In this mode a pick writes the ISO code to both the settings and the rental core, then
        // closes the picker.
        assertEquals("IE", session.settings().country)
        assertEquals("IE", session.rentalCore().countryValue)
        assertFalse(pickerOpen())

        open(CountrySearchEnum.PHONE_COUNTRY_CODE_NO_REFRESH)
        // Remembered so the phone-code pick can be shown to leave the country alone.
        val country = session.settings().country
        // Fails the test at once if the local data has no code for Spain.
        val code = session.localData().getPhoneCodeFromCountryISO("ES")!!
        search("Spain")
        // In phone mode each row shows the name with its dialling code in brackets, and only Spain
        // matches.
        assertEquals(listOf("Spain ($code)"), rows().map { it.text.text.toString() })
        pick("Spain")
        assertEquals(code, session.rentalCore().phoneCodeValue)
        assertEquals(country, session.settings().country)
        // After the relaunch the rental core has no country value, and a phone pick does not set
        // one.
        assertNull(session.rentalCore().countryValue)
    }

    @Test
    fun regionChangeAsksFirst() {
        open(CountrySearchEnum.COUNTRY_NAME_REFRESH)
        val country = session.settings().country
        // Without a different starting country, the unchanged-country check below would prove
        // nothing.
        assertNotEquals("ES", country)
        search("Spain")
        pick("Spain")
        // The pick alone changes nothing in refresh mode; it waits for the confirmation dialog.
        assertEquals(country, session.settings().country)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirming the latest dialog is what finally applies the region change.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        SdkRun.settle(300)
        assertEquals("ES", session.settings().country)
        assertEquals("ES", session.rentalCore().countryValue)
    }
}
