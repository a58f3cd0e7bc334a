/*
 * On init it fetches a premium quote and either stores it in the session's insurance or clears it.
 * It then builds the covers: premium only when the quote left an insurance id, zero excess only
 * when such a rental item exists, and always a limited-cover or no-cover row. It publishes either
 * a custom insurer page or the plain options list. Row clicks arrive at the on... methods, which
 * record the choice through the use case and emit one-shot events for the screen. The items list
 * kept after loading is what the click methods search.
 */
package garnofen.core.ui.modules.insurance.options.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.api.ota.rental.service.RentalService
import garnofen.core.R
import garnofen.core.data.scope.transport.Transport
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.model.InsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.InsuranceUIDataMapper
import garnofen.core.ui.modules.insurance.options.provider.InsuranceProvider
import garnofen.core.ui.modules.insurance.options.usecase.SelectInsuranceUseCase
import garnofen.core.ui.modules.insurance.premium.request.PremiumInsuranceRequestBuilder
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Provider

/**
 * What the screen renders: Loading until init finishes, then either the plain cover list or the
 * mapper's custom page.
 */
internal sealed class InsuranceOptionsUiState {
    object Loading : InsuranceOptionsUiState()
    class Options(val items: List<InsuranceModelData>) : InsuranceOptionsUiState()
    class Custom(val data: InsuranceUIData) : InsuranceOptionsUiState()
}

/**
 * One-shot navigation requests, read from events.
 */
internal sealed class InsuranceOptionsEvent {
    object Continue : InsuranceOptionsEvent()
    object SelectProvince : InsuranceOptionsEvent()
    class OpenLink(val url: String) : InsuranceOptionsEvent()
    class MoreInfo(val item: InsuranceModelData) : InsuranceOptionsEvent()
}

/**
 * Asks for a premium quote, builds the covers on offer and records the user's choice.
 */
internal class InsuranceOptionsViewModel @Inject constructor(
    private val sessionData: SessionData,
    private val rentalService: RentalService,
    private val requestBuilder: PremiumInsuranceRequestBuilder,
    private val mapper: InsuranceUIDataMapper,
    private val selectInsuranceUseCase: SelectInsuranceUseCase,
    @Named("PremiumCover") private val premiumCover: Provider<InsuranceProvider>,
    @Named("ZeroExcess") private val zeroExcess: Provider<InsuranceProvider>,
    @Named("LimitedCover") private val limitedCover: Provider<InsuranceProvider>,
    @Named("NoCover") private val noCover: Provider<InsuranceProvider>
) : ViewModel() {

    private val _uiState = MutableLiveData<InsuranceOptionsUiState>()
    val uiState: LiveData<InsuranceOptionsUiState> = _uiState

    /**
     * The single spare slot lets tryEmit hand one event to a busy collector. With no collector at
     * all, an emitted event is dropped.
     */
    private val _events = MutableSharedFlow<InsuranceOptionsEvent>(extraBufferCapacity = 1)
    val events: SharedFlow<InsuranceOptionsEvent> = _events

    private var items = emptyList<InsuranceModelData>()

    fun init() {
        // Any state already set means a load has begun, so later calls, for example after the view
        // is recreated, do nothing.
        if (_uiState.value != null) return
        _uiState.value = InsuranceOptionsUiState.Loading
        viewModelScope.launch {
            val insurance = sessionData.insurance()
            val rentalItem = sessionData.transport().rentalItem()
            // A failed quote leaves no premium cover; the other covers are still offered.
            runCatching { rentalService.getInsuranceQuote(requestBuilder.insuranceQuoteRQ()).body() }
                .getOrNull()
                ?.let { insurance.setInsurance(it, rentalItem?.rentalDuration()?.takeIf { days -> days > 0 } ?: 1) }
                ?: insurance.clearInsurance()
            items = listOfNotNull(
                premiumCover.get().build().takeIf { !insurance.id.isNullOrEmpty() },
                sessionData.transport().rentalItemByType(Transport.ZERO_EXCESS_CAR)?.let { zeroExcess.get().build() },
                (if (rentalItem?.hasThirdPartyProtection == true) limitedCover else noCover).get().build()
            )
            // The premium row is found by its title string. Its id, or -1 when there is no such
            // row, is passed to the mapper.
            val premiumType = items.firstOrNull { it.details?.titleId == R.string.payment_premium_cover }?.id ?: -1
            // The insurer pages have no no-cover row (the mapper would put Unit, not Serializable, in them).
            val pageItems = items.filter { it.id != InsuranceModelData.NO_COVER_TYPE }
            _uiState.value = mapper.mapToInsuranceUIData(pageItems, rentalItem, insurance.insuranceQuoteRS, premiumType)
                ?.let { InsuranceOptionsUiState.Custom(it) }
                ?: InsuranceOptionsUiState.Options(items)
        }
    }

    /**
     * Canadian AWN products need the province of residence first; the province screen adds the cover.
     */
    fun onPremiumClick() {
        // The lookup is by title, as in init. When no premium row was built, premiumId is null and
        // the else branch runs.
        val premiumId = items.firstOrNull { it.details?.titleId == R.string.payment_premium_cover }?.id
        if (premiumId == InsuranceModelData.PREMIUM_TYPE_CA || premiumId == InsuranceModelData.PREMIUM_TYPE_CA_CDW) {
            _events.tryEmit(InsuranceOptionsEvent.SelectProvince)
        } else {
            selectInsuranceUseCase.setPremiumInsurance()
            _events.tryEmit(InsuranceOptionsEvent.Continue)
        }
    }

    fun onZeroExcessClick() {
        selectInsuranceUseCase.setZeroExcess()
        _events.tryEmit(InsuranceOptionsEvent.Continue)
    }

    fun onSkipInsurance() {
        selectInsuranceUseCase.setNoInsurance()
        _events.tryEmit(InsuranceOptionsEvent.Continue)
    }

    fun onIPIDLinkClick(url: String) = onLinkClick(url)

    fun onLinkClick(url: String) {
        _events.tryEmit(InsuranceOptionsEvent.OpenLink(url))
    }

    /**
     * Type ids with no matching item emit nothing.
     */
    fun onMoreInfoClick(type: Int) {
        items.firstOrNull { it.id == type }?.let { onMoreInfoClick(it) }
    }

    fun onMoreInfoClick(item: InsuranceModelData) {
        _events.tryEmit(InsuranceOptionsEvent.MoreInfo(item))
    }
}
