/*
 * Builds the settings page in code: a toolbar over three tappable rows for country, currency and
 * language. Each row registers a closure that rewrites its text from a value supplier. refreshAll
 * runs every closure, so all rows are redrawn together after creation, after any choice and
 * whenever the rental core's country observable emits. Country opens the country search, and uses
 * the refresh variant only when the fragment was created in edit search mode. Currency and
 * language open a list dialog whose tapped index maps back into the same list that was shown.
 */
package garnofen.core.ui.modules.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.color.MaterialColors
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import java.util.Locale

/**
 * Country, currency and language. With results below (edit search) a new country asks to search
 * the results again.
 */
class SettingsFragment : Fragment() {

    companion object {
        private const val ORIGIN = "ORIGIN"
        private const val EDIT_SEARCH_MODE = "EDIT_SEARCH_MODE"
        /**
         * These are language codes in dialog order. The dialog shows each one as its display name
         * in the current default locale, and the chosen index is read back from this list, so both
         * lists keep the same order.
         */
        private val LANGUAGES = listOf("en", "fr", "de", "pt", "el", "pl", "es", "it", "nl")

        fun newInstance(origin: String, isEditSearchMode: Boolean): Fragment = SettingsFragment().apply {
            arguments = bundleOf(ORIGIN to origin, EDIT_SEARCH_MODE to isEditSearchMode)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val sessionData = (requireActivity() as GarnofenActivity).appComponent.sessionData()
        val settings = sessionData.settings()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(MaterialColors.getColor(this, R.attr.colorSurface))
            addView(MaterialToolbar(context).apply {
                setTitle(R.string.settings_title)
                navButton(R.drawable.ct_clear) { closeFragment() }
            })
        }
        // row() fills this as each row is added. refreshAll only reaches rows already added, which
        // is why the first call to it comes after all three rows.
        val refreshers = mutableListOf<() -> Unit>()
        val refreshAll = { refreshers.forEach { it() } }
        // Adds a padded TextView showing the label over the current value. The text is not set
        // here but by the row's refresher, so a row stays blank until refreshAll runs.
        fun row(@StringRes label: Int, value: () -> String, onClick: () -> Unit) = root.addView(TextView(context).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.middle_spacing)
            setPadding(padding, padding, padding, padding)
            setOnClickListener { onClick() }
            refreshers += { text = "${getString(label)}\n${value()}" }
        })

        row(R.string.settings_country, { sessionData.localData().localisedCountryName(settings.country) }) {
            // The flag given to newInstance decides between COUNTRY_NAME_REFRESH and
            // COUNTRY_NAME_NO_REFRESH.
            val refresh = requireArguments().getBoolean(EDIT_SEARCH_MODE)
            navigate(CountrySearchFragment.newInstance(
                if (refresh) CountrySearchEnum.COUNTRY_NAME_REFRESH else CountrySearchEnum.COUNTRY_NAME_NO_REFRESH
            ))
        }
        // The ISO codes are read once, when the view is built. The dialog index picks from this
        // same list: choosing the second entry sets currencies[1].
        val currencies = sessionData.localData().currencies.map { it.iso }
        row(R.string.settings_currency, { settings.currency }) {
            choose(R.string.settings_currency, currencies) {
                settings.currency = currencies[it]
                refreshAll()
            }
        }
        row(R.string.settings_language, { Locale.getDefault().displayLanguage }) {
            choose(R.string.settings_language, LANGUAGES.map { Locale(it).displayLanguage }) {
                // Keeps the default locale's country and swaps only the language. For example,
                // with a default of fr_FR, choosing index 2 gives Locale("de", "FR"). refreshAll
                // then shows the language row in the new default locale.
                Locale.setDefault(Locale(LANGUAGES[it], Locale.getDefault().country))
                refreshAll()
            }
        }
        // First fill of every row's text.
        refreshAll()
        // Redraws the rows whenever the country observable emits, for example after the country
        // search changes the setting. The observer is tied to the view lifecycle.
        sessionData.rentalCore().countryObservable.observe(viewLifecycleOwner) { refreshAll() }
        return root
    }

    /**
     * Shows a list dialog of the values and passes the tapped position to onChosen. Dismissing the
     * dialog without a tap calls nothing.
     */
    private fun choose(@StringRes title: Int, values: List<String>, onChosen: (Int) -> Unit) {
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogCustom)
            .setTitle(title)
            .setItems(values.toTypedArray()) { _, which -> onChosen(which) }
            .show()
    }
}
