/*
 * Opens settings from the search form and changes country, currency and language in turn, checking
 * the session's settings and the settings row's text after each change. Rows are found by the
 * start of their text, which holds the label, a line break and the current value. Country is
 * chosen on a search screen whose list is filtered by the typed text, and currency and language
 * are picked from list dialogs.
 */
package garnofen.jobs

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.example.ExampleRun
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.rows
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Job 14: settings from the search form: country (country search), currency, language. */
@RunWith(RobolectricTestRunner::class)
class SettingsJobTest : StubTest() {
    /**
     * Choosing German changes the JVM's default locale, which other tests share, so it is saved
     * here and put back after each test.
     */
    private val locale = Locale.getDefault()

    @After fun down() = Locale.setDefault(locale)

    /** Picks [value] in the list dialog the row opened. */
    private fun pick(value: String) {
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        // The position is that of the adapter item equal to value, and first throws if the dialog
        // lists no such item.
        list.performItemClick(null, (0 until list.adapter.count).first { list.adapter.getItem(it) == value }, 0)
        ExampleRun.settle(500)
    }

    @Test
    fun countryCurrencyAndLanguageChange() {
        val sdk = ExampleRun.launch("landing")
        sdk.findViewById<View>(R.id.searchTv)!!.performClick()
        ExampleRun.settle(1500)
        val search = sdk.supportFragmentManager.findFragmentByTag("SearchFragment")!!.requireView()
        search.findViewById<Toolbar>(R.id.searchToolbar)!!.menu.performIdentifierAction(R.id.settings, 0)
        ExampleRun.settle(1500)
        val page = sdk.supportFragmentManager.findFragmentByTag("SettingsFragment")!!.requireView()
        fun row(label: Int) = page.all(TextView::class.java).first { it.text.startsWith(sdk.getString(label)) }
        val settings = sdk.appComponent.sessionData().settings()

        row(R.string.settings_country).performClick()
        ExampleRun.settle(1500)
        val countries = sdk.supportFragmentManager.findFragmentByTag("CountrySearchFragment")!!.requireView()
        val input = countries.findViewById<EditText>(R.id.searchInput)!!
        val list = countries.findViewById<RecyclerView>(R.id.recyclerView)!!
        // the harmless mistake: a name no country has lists nothing and changes nothing
        input.setText("Atlantis")
        ExampleRun.settle(300)
        assertEquals(0, list.adapter!!.itemCount)
        input.setText("spain")
        ExampleRun.settle(300)
        // Lower-case "spain" still matches exactly one country.
        assertEquals(1, list.adapter!!.itemCount)
        list.rows().first().performClick()
        ExampleRun.settle(1500)
        assertEquals("ES", settings.country)
        assertEquals("Country\nSpain", row(R.string.settings_country).text.toString())

        row(R.string.settings_currency).performClick()
        pick("GBP")
        assertEquals("GBP", settings.currency)
        assertEquals("Currency\nGBP", row(R.string.settings_currency).text.toString())

        row(R.string.settings_language).performClick()
        pick("German")
        // The dialog lists the language as "German", yet afterwards the row shows "Deutsch".
        assertEquals("de", Locale.getDefault().language)
        assertEquals("Language\nDeutsch", row(R.string.settings_language).text.toString())
    }
}
