package garnofen.core.ui.modules.countrysearch.presenter

import garnofen.api.local.Country
import garnofen.core.R
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment
import garnofen.core.ui.modules.countrysearch.model.DialogContent
import garnofen.core.ui.modules.countrysearch.view.CountrySearchView
import garnofen.core.ui.modules.settings.CountrySearchEnum
import garnofen.core.utils.Languages
import javax.inject.Inject

/**
 * A picked country becomes the region (settings country) and the country value the driver form
 * observes; a picked phone prefix goes to the phone code value. REFRESH asks first and then
 * searches the results again.
 */
class CountrySearchPresenter @Inject constructor(
    private val sessionData: SessionData,
    private val languages: Languages,
    private val countrySearchEnum: CountrySearchEnum
) {

    fun onCreate(view: CountrySearchView) = view.showCountries(
        sessionData.localData().localisedCountries(),
        countrySearchEnum == CountrySearchEnum.PHONE_COUNTRY_CODE_NO_REFRESH
    )

    fun onCountrySelected(country: Country, view: CountrySearchView, onRegionChanged: () -> Unit) {
        when (countrySearchEnum) {
            CountrySearchEnum.PHONE_COUNTRY_CODE_NO_REFRESH -> sessionData.rentalCore().phoneCodeValue = country.phoneCode
            CountrySearchEnum.COUNTRY_NAME_NO_REFRESH -> selectCountry(country)
            CountrySearchEnum.COUNTRY_NAME_REFRESH -> {
                val content = DialogContent(
                    languages.get(R.string.country_change_title),
                    languages.get(R.string.country_change_message),
                    languages.get(R.string.ct_continue),
                    languages.get(R.string.country_change_cancel)
                )
                view.showAlertDialog(content, country) {
                    selectCountry(it)
                    onRegionChanged()
                }
                return
            }
        }
        // The view interface has no close; the screen is the fragment (its close is internal).
        (view as CountrySearchFragment).close()
    }

    private fun selectCountry(country: Country) {
        sessionData.settings().country = country.iso
        sessionData.rentalCore().countryValue = country.iso
    }
}
