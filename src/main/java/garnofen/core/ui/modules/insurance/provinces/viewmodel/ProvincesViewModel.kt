package garnofen.core.ui.modules.insurance.provinces.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.core.ui.modules.absSearch.SearchListItem
import garnofen.core.ui.modules.insurance.provinces.usecase.ProvincesUseCase
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The residencies of the insurance, filtered by the search text.
 */
class ProvincesViewModel @Inject constructor(private val useCase: ProvincesUseCase) : ViewModel() {

    private val residencies = MutableStateFlow<List<SearchListItem.ResidencyUiData>>(emptyList())
    private val query = MutableStateFlow("")
    private var queryJob: Job? = null

    val uiState: Flow<List<SearchListItem.ResidencyUiData>> =
        combine(residencies, query) { list, text -> useCase.filteredResidencies(text, list) }

    fun init() {
        residencies.value = useCase.residencies().orEmpty()
    }

    fun shouldShowDisclaimer() = useCase.shouldShowDisclaimer()

    // Called again on each list with a new flow of the same search field; only the latest is
    // followed, and its starting value is skipped so the current query stays.
    fun queryResidencies(query: Flow<String>) {
        queryJob?.cancel()
        queryJob = viewModelScope.launch { query.drop(1).collect { this@ProvincesViewModel.query.value = it } }
    }

    // Choosing a province is what adds the premium insurance that needed it.
    fun storeProvince(key: String) {
        useCase.storeProvince(key)
        useCase.addPremiumInsurance()
    }
}
