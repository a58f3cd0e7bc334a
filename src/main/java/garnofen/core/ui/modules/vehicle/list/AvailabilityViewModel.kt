/*
 * Drives the car results screen. init sends the loading and configuring states, resolves places
 * given by the host, fetches availability and turns the response into UI states through an
 * unbounded channel. The fetched cars are split into listed items and zero-excess twins kept
 * apart, and the listed items feed the filters interactor and generator. filterAvailabilityItems
 * builds the visible list from the shared Filters and the sort order, with banner rows in front,
 * and applyFilters reruns it when saved filters change or a quick-filter chip is tapped.
 * onCarSelected writes the tapped car and its twin into the session before it picks the next
 * route.
 */
package garnofen.core.ui.modules.vehicle.list

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.api.ota.common.locations.api.LocationsAPI
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehAvailRateRS
import garnofen.core.data.scope.Location
import garnofen.core.data.scope.transport.Transport
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.VehicleType
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.config.AppConfigsRepository
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.FiltersInteractor
import garnofen.core.ui.modules.filters.domain.FiltersGenerator
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.payment.options.googlepay.mapper.OtaPaymentTypesMapper
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment.Companion.SORT_PRICE
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment.Companion.SORT_RECOMMENDED
import garnofen.core.ui.modules.vehicle.list.model.AvailabilitySearchParameters
import garnofen.core.ui.modules.vehicle.list.model.AvailabilityUiState
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor
import garnofen.core.ui.modules.vehicle.list.model.QuickFilterUiData
import garnofen.core.ui.modules.vehicle.list.repository.AvailabilityRepository
import garnofen.core.ui.modules.vehicle.list.usecases.CancellationPolicyUseCase
import garnofen.core.ui.modules.vehicle.models.BannerTypeItem
import garnofen.core.ui.modules.vehicle.models.FreeCancellationTypeItem
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Reporting
import garnofen.core.utils.Result
import garnofen.core.utils.tagging.Tagging
import garnofen.external.type.CTSettingsMenuIcon
import garnofen.external.type.toSettingsMenuIcon
import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import java.io.IOException
import java.util.GregorianCalendar
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import rx.Subscriber
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Results screen: loads the availability for the session search, keeps the filters, the quick
 * filters and the sort order, and picks the route for a tapped car.
 */
class AvailabilityViewModel @Inject constructor(
    private val availabilityRepository: AvailabilityRepository,
    private val appConfigsRepository: AppConfigsRepository,
    private val sessionData: SessionData,
    private val ctSettings: CTSettings,
    private val tagging: Tagging,
    private val reporting: Reporting,
    private val filters: Filters,
    private val filtersInteractor: FiltersInteractor,
    private val filtersGenerator: FiltersGenerator,
    private val cancellationPolicyUseCase: CancellationPolicyUseCase,
    private val analyticsTracker: AnalyticsTracker,
    private val locationsAPI: LocationsAPI,
    @Named("PickupLocationIATA") private val pickupLocationIATA: String?,
    @Named("PickupLocationId") private val pickupLocationId: Int,
    @Named("DropOffLocationId") private val dropOffLocationId: Int,
    @Named("ImplementationID") private val implementationID: String,
    @Named("AbandonmentRefId") private val pinnedVehicleRefId: String,
    @Named("SdkCustomCash") private val isCustomCashTreatment: Boolean
) : ViewModel() {

    // Every state reaches the single collector once and in order, even those sent before it
    // starts collecting.
    private val states = Channel<AvailabilityUiState>(Channel.UNLIMITED)
    val uiState: Flow<AvailabilityUiState> = states.receiveAsFlow()

    /**
     * Codes of applied supplier benefits still shown as banners; each banner click removes one
     * code.
     */
    private val supplierBenefitCodes = MutableLiveData<List<String>>()
    val onSupplierBenefitsBannerState: LiveData<List<String>> = supplierBenefitCodes

    /**
     * Chips rebuilt by updateQuickFilters each time results load or filters change.
     */
    private val quickFilters = MutableLiveData<Set<QuickFilterUiData>>()
    val quickFilterState: LiveData<Set<QuickFilterUiData>> = quickFilters

    var settingsMenuIcon: CTSettingsMenuIcon? = null
        private set

    /**
     * Only filterAvailabilityItems reads this, so setSortOrder does not reorder the list until
     * that method runs again.
     */
    var sortCarsOrder: String = SORT_RECOMMENDED
        private set

    /**
     * Listed cars of the last successful fetch; while this is empty, applyFilters does nothing.
     */
    private var items: List<AvailabilityItem> = emptyList()
    // Zero-excess rates of listed cars, kept out of the list.
    private var zeroExcessTwins: List<AvailabilityItem> = emptyList()
    /**
     * Payment types per vendor from the last fetch, read by getPaymentTypesByVendorCode.
     */
    private var paymentTypes: List<PaymentTypesByVendor> = emptyList()

    // Filters applied on the filters screen come back through the shared interactor.
    private val savedFiltersObserver = Observer<Filters> { applyFilters() }

    /**
     * Read from the session on each access, so it reflects places set by fromRecentSearch or
     * resolveHostPlaces.
     */
    val isPickupLocationAvailable: Boolean
        get() = sessionData.rentalCore().pickupLocation != null

    /**
     * observeForever has no lifecycle owner, so onCleared must remove the observer. LiveData may
     * deliver an already saved value at once, and applyFilters ignores it while no cars are
     * loaded.
     */
    init {
        filtersInteractor.savedFilters.observeForever(savedFiltersObserver)
    }

    override fun onCleared() {
        filtersInteractor.savedFilters.removeObserver(savedFiltersObserver)
    }

    fun sessionData() = sessionData

    fun ctSettings() = ctSettings

    fun tagging() = tagging

    /**
     * Writes a recent search into the session's rental core. Call it before init, so
     * resolveHostPlaces finds a pickup and leaves the host's places unused.
     */
    fun fromRecentSearch(parameters: AvailabilitySearchParameters) = with(sessionData.rentalCore()) {
        pickupLocation = parameters.pickup.toLocation()
        dropOffLocation = parameters.dropOff?.toLocation()
        pickupDateTime = calendar(parameters.pickupDateTime)
        // A drop-off time of 0 or less clears the drop-off time, so 0 gives null. Age keeps its
        // session value when the search has none.
        dropOffDateTime = parameters.dropOffDateTime.takeIf { it > 0 }?.let { calendar(it) }
        parameters.age?.let { age = it }
    }

    /**
     * Runs in order: Loading, the config (menu icon, then Configuring with the implementation-id
     * check), benefit codes, host places, then the fetch. A failed fetch whose exception, or any
     * cause in its chain, is an IOException gives ErrorNoInternetConnection; any other failure
     * gives Error.
     */
    fun init() {
        viewModelScope.launch {
            states.trySend(AvailabilityUiState.Loading)
            val config = appConfigsRepository.loadConfigs()
            settingsMenuIcon = config.getMenuSettings(implementationID)?.icon?.toSettingsMenuIcon()
            states.trySend(AvailabilityUiState.Configuring(config.hasInvalidImplementationID(implementationID)))
            supplierBenefitCodes.value = sessionData.rentalCore().supplierBenefitCodesApplied.mapNotNull { it.code }
            // Must finish before the fetch, so the search runs with the host's places.
            resolveHostPlaces()
            when (val result = availabilityRepository.fetchOTAAvailabilityResults()) {
                is Result.Success -> onResults(result.data)
                is Result.Error -> states.trySend(
                    if (generateSequence<Throwable>(result.exception) { it.cause }.any { it is IOException })
                        AvailabilityUiState.ErrorNoInternetConnection
                    else AvailabilityUiState.Error
                )
            }
        }
    }

    /** In-path: the host gives the places as ids or a pickup IATA code; they are set before the first search. */
    private suspend fun resolveHostPlaces() {
        val core = sessionData.rentalCore()
        // A pickup already in the session wins, and the host's drop-off id is then ignored too.
        if (core.pickupLocation != null) return
        // An id of 0 means the host gave none. The id beats the IATA code when both are given.
        if (pickupLocationId != 0) {
            core.pickupLocation = Location(null, "1", pickupLocationId, codeContext = "GARNOFEN")
        } else if (pickupLocationIATA != null) {
            // Suspends until the IATA search emits its first location or fails; on failure the
            // pickup stays null.
            core.pickupLocation = suspendCoroutine<Location?> { continuation ->
                locationsAPI.executeIATASearch(object : Subscriber<Location>() {
                    override fun onNext(location: Location) = continuation.resume(location)
                    override fun onError(e: Throwable) = continuation.resume(null)
                    override fun onCompleted() = Unit
                }, pickupLocationIATA)
            }
        }
        if (dropOffLocationId != 0) core.dropOffLocation = Location(null, "1", dropOffLocationId, codeContext = "GARNOFEN")
    }

    /**
     * Turns a successful response into state: loyalty goes to the session, vendor availabilities
     * become AvailabilityItems, and items without a vehicle or fees are dropped.
     */
    private fun onResults(response: VehAvailRateRS) {
        sessionData.loyalty().setLoyalty(response.vehAvailRSCore?.tpaExtensions?.loyalty)
        val vendorAvails = response.vehAvailRSCore?.vehVendorAvails ?: arrayListOf()
        paymentTypes = OtaPaymentTypesMapper.toPaymentTypesByVendor(vendorAvails)
        val all = vendorAvails.flatMap { vendorAvail ->
            vendorAvail.vehAvails.orEmpty().map {
                AvailabilityItem(vendorAvail.vendor, it, vendorAvail.info, pinnedVehicleRefId, ctSettings)
            }
        }.filter { it.vehicle != null && it.fees != null }
        // Twins are pulled out before the empty check, so a response that holds only twins counts
        // as empty.
        zeroExcessTwins = AvailabilityItem.zeroExcessTwins(all)
        items = all - zeroExcessTwins.toSet()
        // EmptyResult when no vendor answered at all; EmptyList when vendors answered but no
        // usable car is left.
        if (items.isEmpty()) {
            states.trySend(if (vendorAvails.isEmpty()) AvailabilityUiState.EmptyResult else AvailabilityUiState.EmptyList)
            return
        }
        // Order matters here. The interactor gets the cars before the filters and price data are
        // generated, and the quick-filter chips read filters.filterList only after generateFilters
        // has run.
        filtersInteractor.setItems(items)
        filtersGenerator.generateFilters(items, filtersInteractor.buildPriceUiData())
        updateQuickFilters()
        states.trySend(AvailabilityUiState.Success(filterAvailabilityItems()))
    }

    /**
     * The cars that pass the filters in the chosen order (the pinned car first), after the banner
     * rows. Empty when no car passes.
     */
    fun filterAvailabilityItems(): List<VehicleType> {
        // Filters the cars, then orders them by total price under SORT_PRICE or by item index
        // otherwise. The second sort is stable, so cars with isSelectedCar come first and the rest
        // keep the first order. Example, recommended order: A index 2, B index 0 and C index 1
        // pinned give B, C, A, then C, B, A.
        val cars = filtersInteractor.filterItems(filters)
            .sortedBy { if (sortCarsOrder == SORT_PRICE) it.getTotalPrice() else it.index.toDouble() }
            .sortedByDescending { it.isSelectedCar }
        // With no cars there are no banners either, so callers get an empty list.
        if (cars.isEmpty()) return emptyList()
        // Banner order is fixed: sales, cash, loyalty, free cancellation, then the cars.
        val banners = mutableListOf<VehicleType>()
        if (sessionData.sales().isBannerEnabled()) banners.add(BannerTypeItem(AvailabilityItem.SALES))
        if (isCustomCashTreatment) banners.add(BannerTypeItem(AvailabilityItem.CT_CASH))
        if (sessionData.loyalty().isLoyaltyAvailable()) banners.add(BannerTypeItem(AvailabilityItem.LOYALTY))
        // Shows the smallest positive number of free-cancellation hours among the shown cars: 48,
        // 0 and 24 give 24. When every car has 0, there is no banner.
        cars.mapNotNull { cancellationPolicyUseCase.freeCancellationHours(it).takeIf { hours -> hours > 0 } }
            .minOrNull()?.let { banners.add(FreeCancellationTypeItem(it)) }
        return banners + cars
    }

    private fun applyFilters() {
        // There is nothing to filter before the first successful fetch.
        if (items.isEmpty()) return
        states.trySend(AvailabilityUiState.Filtering)
        updateQuickFilters()
        val list = filterAvailabilityItems()
        // Filtering is always sent first, then Filtered, or EmptyFilteredResult when no car
        // passes.
        states.trySend(if (list.isEmpty()) AvailabilityUiState.EmptyFilteredResult else AvailabilityUiState.Filtered(list))
    }

    /** One chip per generated filter option that has a quick-filter icon. */
    private fun updateQuickFilters() {
        // The partner's own setting wins; the global quick-filter flag applies only when that
        // setting is null.
        val enabled = ctSettings.configs.isPartnerQuickFiltersEnabled(implementationID) ?: ctSettings.configs.enableQuickFilters
        quickFilters.value = if (!enabled) emptySet() else filters.filterList.flatMap { it.options }
            .mapNotNull { option ->
                val icon = FiltersGenerator.quickFilterIconsMap[option.value]
                val description = option.nameId
                // Options without an icon in quickFilterIconsMap or without a name id get no chip.
                // The LinkedHashSet keeps option order and drops equal chips.
                if (icon == null || description == null) null
                else QuickFilterUiData(icon, description, option.isChecked, option.value)
            }.toCollection(LinkedHashSet())
    }

    fun onClickFilterSelected(option: String, isSelected: Boolean, position: Int) {
        // Sets the checked state on every option with this value in every filter group and saves
        // the filters to the interactor before the list is rebuilt. position only goes into the
        // analytics label.
        filters.filterList.flatMap { it.options }.filter { it.value == option }.forEach { it.checked = isSelected }
        filtersInteractor.updateFilters(filters)
        analyticsTracker.actionEvent(ActionEvent("Search result filters", "Quick filter $position", option))
        applyFilters()
    }

    /**
     * Total of checked options across all filter groups.
     */
    fun filtersCount() = filters.filterList.sumOf { it.checkedCount }

    /**
     * Counts only AvailabilityItem entries, so banner rows of other types are left out.
     */
    fun getAvailableCarCount(list: List<VehicleType>) = list.count { it is AvailabilityItem }

    fun setSortOrder(order: String) {
        sortCarsOrder = order
    }

    fun shouldShowRecommendedExplanation() = sortCarsOrder == SORT_RECOMMENDED

    fun trackSortBy() = analyticsTracker.actionEvent(ActionEvent("Search results", "Sort by", sortCarsOrder))

    fun trackFilterClick() = analyticsTracker.actionEvent(ActionEvent("Search results", "Filters", "open"))

    fun onSupplierBenefitsBannerClicked(code: String) {
        // Removes only the first occurrence of the code; no value yet counts as an empty list.
        supplierBenefitCodes.value = supplierBenefitCodes.value.orEmpty() - code
    }

    fun cleanUpSupplierBenefits() {
        supplierBenefitCodes.value = emptyList()
    }

    fun reportInvalidImplementationID(message: String) =
        reporting.sendReport(Reporting.LEVEL_ERROR, "implementation_id", message, Reporting.TYPE_ENGINE_START)

    /**
     * Puts the car in the session and picks its route: the zero-excess upsell when the partner
     * offers it for this car, pay later when the car allows it (not in-path), else the details.
     */
    fun onCarSelected(vehicle: AvailabilityItem, flow: String, onFlow: (CarSelectionFlowEnum) -> Unit) {
        // The base item is the twin whose index equals this car's zeroExcessId, or null when none
        // matches.
        sessionData.transport().baseRentalItem(zeroExcessTwins.firstOrNull { it.index == vehicle.zeroExcessId })
        sessionData.transport().rentalItem(vehicle)
        sessionData.transport().setCarType(Transport.SELECTED_CAR)
        // Clears any earlier pay-later choice, so the new car starts without one.
        sessionData.rentalCore().payLaterOptionSelected = null
        onFlow(
            when {
                // Routes are checked in order. Zero-excess needs both settings on and a non-zero
                // zeroExcessId, even in-path; pay later needs a flow other than IN_PATH and at
                // least one pay-later day. Example: zeroExcessId 0, a flow other than IN_PATH and
                // 3 pay-later days give PAY_LATER_FLOW.
                ctSettings.isZeroExcessEnabled() && ctSettings.configs.enableZeroExcessUpSell && vehicle.zeroExcessId != 0 ->
                    CarSelectionFlowEnum.ZERO_EXCESS_MODAL
                flow != "IN_PATH" && payLaterDays(vehicle) > 0 -> CarSelectionFlowEnum.PAY_LATER_FLOW
                else -> CarSelectionFlowEnum.DEFAULT_FLOW
            }
        )
    }

    fun updatePayLaterOptionSelected(option: PaymentOptions) = with(sessionData.rentalCore()) {
        payLaterOptionSelected = option
        // The days come from the car now in the session: 0 when that car or its config has none.
        payLaterQtyDaysToDeduct = payLaterDays(sessionData.transport().rentalItem())
    }

    /**
     * A null code matches only entries whose vendorCode is null.
     */
    fun getPaymentTypesByVendorCode(code: String?) = paymentTypes.filter { it.vendorCode == code }

    /**
     * Gives 0 when any step of the path is null.
     */
    private fun payLaterDays(item: AvailabilityItem?) =
        item?.data?.vehAvailCore?.tpaExtensions?.config?.payLaterPaymentDays?.toLong() ?: 0L

    /**
     * A calendar in the default time zone, set to the given epoch millis.
     */
    private fun calendar(millis: Long) = GregorianCalendar().apply { timeInMillis = millis }
}
