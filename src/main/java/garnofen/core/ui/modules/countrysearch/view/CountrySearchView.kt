/*
 * Lists what the country search presenter asks of its screen: show the countries, and confirm a
 * country before acting on it.
 */
package garnofen.core.ui.modules.countrysearch.view

import garnofen.api.local.Country
import garnofen.core.ui.modules.countrysearch.model.DialogContent

interface CountrySearchView {
    fun showCountries(countries: List<Country>, hasPhoneCode: Boolean)

    fun showAlertDialog(dialogContent: DialogContent, country: Country, confirmClickListener: (Country) -> Unit)
}
