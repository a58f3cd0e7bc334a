/*
 * Turns the session's insurance select items into localised residency rows, filters them by text,
 * stores a chosen key on both passenger and insurance session state, and reports whether the
 * passenger country code equals "CA" for the disclaimer.
 */
package garnofen.core.ui.modules.insurance.provinces.usecase

import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.absSearch.SearchListItem
import garnofen.core.ui.modules.insurance.options.usecase.SelectInsuranceUseCase
import javax.inject.Inject

class ProvincesUseCase @Inject constructor(
    private val sessionData: SessionData,
    private val localisationUseCase: ProvincesLocalisationUseCase,
    private val selectInsuranceUseCase: SelectInsuranceUseCase
) {

    fun residencies(): List<SearchListItem.ResidencyUiData>? {
        // Null when selectControl or items is null; a null key passes the empty-key filter and
        // becomes an empty code below.
        return sessionData.insurance()
            .selectControl
            ?.items
            ?.filter { it.key != "" }
            ?.map {
                val countryCode = sessionData.settings()
                    .getPassengerCountryCode(sessionData.passenger())
                val residenciesIso = it.key ?: ""
                SearchListItem.ResidencyUiData(
                    localisationUseCase.localiseProvince(
                        residenciesIso,
                        countryCode
                    ),
                    residenciesIso
                )
            }
    }

    fun filteredResidencies(
        query: String,
        list: List<SearchListItem.ResidencyUiData>
    ): List<SearchListItem.ResidencyUiData> {
        return list.filter {
            // Case-insensitive substring match, so an empty query keeps every item.
            it.residencyLocalisedName.contains(query, true)
        }
    }

    /**
     * Both stores get the same key, passenger first, then the insurance province state.
     */
    fun storeProvince(key: String) {
        sessionData.passenger()
            .setStateProv(key)
        sessionData.insurance()
            .updateProvinceState(key)
    }

    fun addPremiumInsurance() {
        selectInsuranceUseCase.setPremiumInsurance()
    }

    fun shouldShowDisclaimer(): Boolean {
        val countryCode = sessionData.settings()
            .getPassengerCountryCode(sessionData.passenger())
        return countryCode == "CA"
    }
}
