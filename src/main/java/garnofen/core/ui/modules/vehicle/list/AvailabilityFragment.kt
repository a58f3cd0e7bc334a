/*
 * Shows the rental vehicle results for the current search and sends the user from a chosen car on
 * to the next screen. Dagger fills the injected fields in onAttach. onCreate reads optional search
 * parameters and listens for the pay-later result. onViewCreated builds the list, starts the view
 * model and observes its UI state, supplier banner codes and quick filter state. One
 * ConcatAdapter, kept for the fragment's whole life, stacks the quick filter row, the results
 * summary, an optional supplier benefits banner and the results. Each AvailabilityUiState is
 * turned into loading, header, toolbar and list changes, while car taps go through the view
 * model's onCarSelected to pick the next screen.
 */
package garnofen.core.ui.modules.vehicle.list

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.View.GONE
import android.widget.TextView
import androidx.annotation.VisibleForTesting
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.base.GarnoFenSessionVM
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.VehicleType
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtCarBlockMainBinding
import garnofen.core.ui.analytics.AnalyticsScreenViewHelper
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.modules.filters.FiltersFragment
import garnofen.core.ui.modules.insurance.options.InsuranceOptionsFragment
import garnofen.core.ui.modules.payLater.PayLaterBottomSheet
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.search.SearchFragment
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitsBannerAdapter
import garnofen.core.ui.modules.vehicle.CarBlockUseCase
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import garnofen.core.ui.modules.vehicle.list.adapter.QuickFilterItemAdapter
import garnofen.core.ui.modules.vehicle.list.adapter.ResultsAdapter
import garnofen.core.ui.modules.vehicle.list.adapter.ResultsSummaryAdapter
import garnofen.core.ui.modules.vehicle.list.di.AvailabilityModule
import garnofen.core.ui.modules.vehicle.list.di.DaggerAvailabilityComponent
import garnofen.core.ui.modules.vehicle.list.model.AvailabilitySearchParameters
import garnofen.core.ui.modules.vehicle.list.model.AvailabilityUiState
import garnofen.core.ui.modules.vehicle.list.model.ResultSummaryUIData
import garnofen.core.ui.modules.vehicle.list.ui.ResultsFilterAnimationUtils
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.ui.modules.vehicle.models.EmptyStateFilteredTypeItem
import garnofen.core.ui.modules.vehicle.models.EmptyStateTypeItem
import garnofen.core.ui.modules.vehicle.models.ErrorStateTypeItem
import garnofen.core.ui.views.bottomsheet.ActionsBottomSheetDialogFactory
import garnofen.core.ui.views.util.menuIcon
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Constants
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.Languages
import garnofen.core.utils.exhaustive
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.replacePlaceholders
import garnofen.core.utils.extensions.sessionViewModel
import garnofen.core.utils.extensions.showImplementationIdErrorBanner
import garnofen.core.utils.isConnected
import garnofen.core.utils.onBackPressedHandler
import garnofen.core.utils.tagging.Tagging
import garnofen.core.utils.ui.QuickFilterHorizontalAdapter
import garnofen.external.GarnofenSDK
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Named
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention
import kotlinx.coroutines.flow.collect

/**
 * Implements OnAnalyticsScreenView so that, when asked, it reports a screen view named "vehicles".
 */
class AvailabilityFragment : Fragment(R.layout.ct_car_block_main), OnAnalyticsScreenView {

    /**
     * Checked against "STAND_ALONE_AVAILABILITY" to choose the toolbar icon and against
     * "STAND_ALONE" to choose how finishFlow leaves, and handed to onCarSelected.
     */
    @Inject
    @Named("EngineType")
    @GarnofenSDK.Type.TypeEnum
    lateinit var flowType: String

    /**
     * Only the value "STAGING" makes an invalid implementation ID also show the error banner.
     */
    @Inject
    @Named("Environment")
    lateinit var environment: String

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var languages: Languages

    @Inject
    lateinit var analyticsScreenViewHelper: AnalyticsScreenViewHelper

    @Inject
    lateinit var carBlockUseCase: CarBlockUseCase

    @JvmField
    @Inject
    @Named("SdkCustomCash")
    var isCustomCashTreatment: Boolean = false

    /**
     * Scoped to the fragment rather than the view, so it and its state outlive view re-creation.
     */
    private val viewModel: AvailabilityViewModel by viewModels { viewModelFactory }

    /**
     * Lazy because languages is a lateinit injected field; the adapter is built on first use,
     * after onAttach, and banner clicks pass the tapped code to the view model.
     */
    private val supplierBenefitsBannerAdapter: SupplierBenefitsBannerAdapter by lazy {
        SupplierBenefitsBannerAdapter(languages) { code -> viewModel.onSupplierBenefitsBannerClicked(code) }
    }

    /**
     * Outlives each view: bindView swaps the results adapter inside it, and the order of adapters
     * here is the order of sections in the list.
     */
    private val adapters = ConcatAdapter()
    private val binding: CtCarBlockMainBinding by viewBinding(CtCarBlockMainBinding::bind)
    /**
     * Built with the fragment; taps forward the option, its new selected flag and its row position
     * to the view model.
     */
    private val quickFilterAdapter = QuickFilterItemAdapter { option, isSelected, position ->
        viewModel.onClickFilterSelected(option, isSelected, position)
    }
    private val quickFilterListAdapter = QuickFilterHorizontalAdapter(quickFilterAdapter)

    private lateinit var sessionVM: GarnoFenSessionVM
    /**
     * Its order must stay price then recommended, because displaySortDialog maps positions 0 and 1
     * to SORT_PRICE and SORT_RECOMMENDED.
     */
    private lateinit var sortStrings: Array<String>
    private lateinit var resultsAdapter: ResultsAdapter

    /**
     * The sort tap inside the summary row opens the same dialog as the sort button.
     */
    private val resultsSummaryAdapter: ResultsSummaryAdapter by lazy {
        ResultsSummaryAdapter(languages) { displaySortDialog(viewModel.tagging()) }
    }

    /**
     * Built in bindView for each new view. It holds that view's widgets only through weak
     * references.
     */
    private lateinit var resultsAnimationUtils: ResultsFilterAnimationUtils

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a GarnofenActivity; any other context fails the cast. Injection has
        // to finish here, before viewModel is first read, because its factory is an injected
        // field.
        DaggerAvailabilityComponent.builder()
            .appComponent((context as GarnofenActivity).appComponent)
            .availabilityModule(AvailabilityModule(context))
            .build()
            .inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Shared session view model used by the pay-later, upsell and payment type updates, so it
        // is set before any view exists.
        sessionVM = sessionViewModel()
        // Only the newInstance overload with parameters sets arguments; without them, or without a
        // parcelable under that key, fromRecentSearch is not called.
        arguments?.let { bundle ->
            bundle.getParcelable<AvailabilitySearchParameters>(SEARCH_PARAMETERS)
                ?.let { viewModel.fromRecentSearch(it) }
        }

        // payment option chosen in PayLaterBottomSheet
        setFragmentResultListener("pay_later_request_key") { _, bundle ->
            processResultFromPayLater(bundle)
        }
    }

    /**
     * initView must run first: bindView creates resultsAdapter, which the banner observer looks up
     * by index and onResultsChange writes to.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        viewModel.init()
        observeUiState()
        observeSupplierBenefits()
        observeQuickFilters()
    }

    /**
     * bindView comes first because the click setters below store callbacks on the resultsAdapter
     * it creates. The header is shown when a pickup location is available, and the toolbar menu is
     * hidden when it is not.
     */
    private fun initView() {
        bindView(viewModel.sessionData(), viewModel.ctSettings())
        bindToolbar(!viewModel.isPickupLocationAvailable)
        showHeader(viewModel.isPickupLocationAvailable)
        onEditSearchClick { navigateToEditSearch() }
        onSortClick(viewModel.tagging())
        // One tap both starts the selection flow and stores the vendor's payment types in the
        // session.
        onCarClick { onCarClick ->
            proceedWithSelectedCar(onCarClick)
            updatePaymentTypesSession(onCarClick)
        }
        onFiltersClick { navigate(FiltersFragment.newInstance(), R.anim.ct_slide_in_up, R.anim.ct_slide_out_down) }
        // When offline the retry tap does nothing, so the error item stays.
        onTryAgainClick {
            if (requireContext().isConnected()) {
                showLoading()
                viewModel.init()
            }
        }

        // Back closes the whole flow through finishFlow rather than popping back to an earlier
        // results state.
        requireActivity().onBackPressedHandler(viewLifecycleOwner) {
            finishFlow()
        }
    }

    /**
     * Collection runs only while the view is at least STARTED and suspends below that, so states
     * emitted in the background are applied on return. It ends with the view, and the next view
     * starts its own.
     */
    private fun observeUiState() = viewLifecycleOwner.lifecycleScope.launchWhenStarted {
        // Success rebinds the header from session data and shows the menu. Null data keeps the
        // current list but still hides the loader.
        viewModel.uiState.collect { state ->
            when (state) {
                is AvailabilityUiState.Loading -> showLoading()
                is AvailabilityUiState.Configuring -> {
                    handleImplementationId(state.isInvalidImplementationID)
                    setUpSessionSettingsToolbar()
                }
                is AvailabilityUiState.Success -> {
                    bindSearchModalHeader(viewModel.sessionData())
                    showHeader()
                    bindToolbar(false)
                    state.data?.let { data ->
                        onResultsChange(data)
                    }
                    showLoading(false)
                }
                is AvailabilityUiState.Error -> {
                    // Error, EmptyResult and EmptyList all show one EmptyStateTypeItem, and
                    // passing true hides the filter widget when the loader ends.
                    showLoading(false, true)
                    onResultsChange(listOf(EmptyStateTypeItem()))
                }
                is AvailabilityUiState.ErrorNoInternetConnection -> {
                    // No connection shows the retry item instead and also hides the toolbar menu.
                    showLoading(false, true)
                    onResultsChange(listOf(ErrorStateTypeItem()))
                    bindToolbar(shouldHideMenu = true)
                }
                is AvailabilityUiState.EmptyResult -> {
                    showLoading(false, true)
                    onResultsChange(listOf(EmptyStateTypeItem()))
                }
                is AvailabilityUiState.EmptyList -> {
                    showLoading(false, true)
                    onResultsChange(listOf(EmptyStateTypeItem()))
                }
                // Nothing changes while filtering; the list stays until Filtered or
                // EmptyFilteredResult arrives.
                AvailabilityUiState.Filtering -> Unit

                is AvailabilityUiState.Filtered -> {
                    state.data?.let { data ->
                        onResultsChange(data)
                    }
                    scrollRecyclerViewToTop()
                    toggleFilterAndSortContainerVisibility(true)
                }
                is AvailabilityUiState.EmptyFilteredResult -> {
                    onResultsChange(listOf(EmptyStateFilteredTypeItem()))
                    toggleFilterAndSortContainerVisibility(true)
                }
            }.exhaustive
        }
    }

    private fun observeSupplierBenefits() {
        viewModel.onSupplierBenefitsBannerState.observe(viewLifecycleOwner) { codes ->
            supplierBenefitsBannerAdapter.updateCodes(codes)

            // Inserting at the index of the results adapter places the banner between the summary
            // and the results. An empty code list removes it.
            if (codes.isNotEmpty()) {
                adapters.addAdapter(
                    adapters.adapters.indexOf(resultsAdapter),
                    supplierBenefitsBannerAdapter
                )
            } else {
                adapters.removeAdapter(supplierBenefitsBannerAdapter)
            }
        }
    }

    private fun observeQuickFilters() {
        viewModel.quickFilterState.observe(viewLifecycleOwner) { filterState ->
            saveAndRestoreQuickFilterState {
                quickFilterAdapter.updateData(filterState)
            }
        }
    }

    /**
     * The horizontal row's layout manager state is taken before the change and put back after it,
     * so the quick filter row keeps its scroll position. If the row is not attached yet there is
     * no layout manager, nothing is saved and the block just runs.
     */
    private fun saveAndRestoreQuickFilterState(block: () -> Unit) {
        val layoutManager = quickFilterListAdapter.recyclerView?.layoutManager
        val listState = layoutManager?.onSaveInstanceState()

        block.invoke()

        layoutManager?.onRestoreInstanceState(listState)
    }

    private fun bindView(
        sessionData: SessionData,
        ctSettings: CTSettings
    ) = binding.run {
        // A rebuilt view replaces the results adapter of the view before in the shared list.
        if (::resultsAdapter.isInitialized) adapters.removeAdapter(resultsAdapter)
        // Built from the session data and settings passed in, so each view's adapter reflects the
        // session at bind time.
        resultsAdapter = ResultsAdapter(sessionData, ctSettings, languages, isCustomCashTreatment, carBlockUseCase)
        resultsAnimationUtils = ResultsFilterAnimationUtils(
            WeakReference(recyclerViewResults.progressBar),
            WeakReference(recyclerViewResults.filtersContainer)
        )
        // setupRecycler needs the new resultsAdapter, so it runs after it is assigned.
        setupRecycler()
        sortStrings =
            arrayOf(getString(R.string.rental_sort_price), getString(R.string.rental_sort_recommended))
        bindSearchModalHeader(sessionData)
        // ViewCompat.setElevation takes pixels, so this is 16 px rather than 16 dp.
        ViewCompat.setElevation(recyclerViewResults.filtersContainer, 16f)
    }

    private fun bindToolbar(shouldHideMenu: Boolean) {
        binding.toolbar.apply {
            title = context.getString(R.string.title_search_results)
            // Only the STAND_ALONE_AVAILABILITY flow shows a close icon; both icons call
            // finishFlow.
            val buttonNavigation: Int = if (flowType == "STAND_ALONE_AVAILABILITY") {
                R.drawable.ct_close_black_24dp
            } else {
                R.drawable.ct_arrow_back_black_24dp
            }
            navButton(buttonNavigation) {
                finishFlow()
            }

            // The menu is inflated only when it is wanted and the toolbar has no items yet, so
            // repeated calls add no duplicate items. A later call asking to hide it does not
            // remove a menu that is already there.
            if (!shouldHideMenu && menu.size() == 0) {
                // Only the edit item is handled; any other item id returns false.
                menuIcon(R.menu.results) {
                    when (it.itemId) {
                        R.id.edit -> {
                            navigateToEditSearch()
                            true
                        }
                        else -> false
                    }
                }
                setNavigationContentDescription("backArrowResults")
            }
        }
    }

    @VisibleForTesting
    fun handleImplementationId(hasInvalidImplementationID: Boolean) {
        if (hasInvalidImplementationID) {
            if (environment == "STAGING") activity?.showImplementationIdErrorBanner()
            viewModel.reportInvalidImplementationID(getString(R.string.ct_implementation_id_error))
        }
    }

    @VisibleForTesting
    fun setUpSessionSettingsToolbar() {
        sessionVM.setSettingsMenuIcon(viewModel.settingsMenuIcon)
    }

    /**
     * Supplier benefits are cleaned up before leaving. STAND_ALONE closes only this fragment; any
     * other flow type finishes the activity, with no enter animation and a slide-down exit.
     */
    private fun finishFlow() {
        viewModel.cleanUpSupplierBenefits()
        if (flowType == "STAND_ALONE")
            closeFragment()
        else {
            with(requireActivity()) {
                finish()
                overridePendingTransition(0, R.anim.ct_slide_out_down)
            }
        }
    }

    /**
     * Quick filters, then the summary, then the results, in that order. The banner is later
     * inserted in front of the results.
     */
    private fun setupRecycler() = binding.recyclerViewResults.carBlockRecyclerView.run {
        adapters.addAdapter(quickFilterListAdapter)
        adapters.addAdapter(resultsSummaryAdapter)
        adapters.addAdapter(resultsAdapter)

        layoutManager = LinearLayoutManager(this.context)
        adapter = adapters
    }

    /**
     * Edit search can be reached from the header and from inside the results list.
     */
    private fun onEditSearchClick(onClick: () -> Unit) {
        binding.header.setOnClickListener { onClick() }
        resultsAdapter.onEditSearchClick = onClick
    }

    private fun onTryAgainClick(onClick: () -> Unit) {
        resultsAdapter.onTryAgainClick = onClick
    }

    /**
     * The return card is used only when a drop-off location exists and its name differs from the
     * pickup name. For example pickup "A" and drop-off "B" give the return card, while a null
     * drop-off or the same name gives the one-way card.
     */
    @VisibleForTesting
    fun bindSearchModalHeader(data: SessionData) {
        if (data.rentalCore().dropOffLocationObservable.value != null) {
            if (data.rentalCore().pickupLocationObservable.value?.name !=
                data.rentalCore().dropOffLocationObservable.value?.name
            ) {
                showReturnDetailsHeader()
                val endRentalDate = DateTimeUtils.formatDateTime(data.rentalCore().dropoffDateStringOTAFormat)
                val startRentalDate = DateTimeUtils.formatDateTime(data.rentalCore().pickupDateStringOTAFormat)
                binding.returnDetails.pickupLocation.text = data.rentalCore().mPickupLocation?.name
                binding.returnDetails.dropOffLocation.text =
                    data.rentalCore().dropOffLocationObservable.value?.name
                binding.returnDetails.pickupDateTime.text = startRentalDate
                binding.returnDetails.dropOffDateTime.text = endRentalDate

                val age = data.rentalCore().age
                showAge(age, binding.returnDetails.driverAge)
                // Returning here keeps the one-way card from replacing the return card just shown.
                return
            }
        }
        showOneWayDetailsHeader()
        val endRentalDate = DateTimeUtils.formatDateTime(data.rentalCore().dropoffDateStringOTAFormat)
        val startRentalDate = DateTimeUtils.formatDateTime(data.rentalCore().pickupDateStringOTAFormat)
        binding.oneWayDetails.onewayPickupLocation.text = data.rentalCore().mPickupLocation?.name
        // The one-way card puts both formatted dates into one string.
        binding.oneWayDetails.onewayPickupDateTime.text =
            getString(R.string.search_header_return_dates, startRentalDate, endRentalDate)

        val age = data.rentalCore().age
        showAge(age, binding.oneWayDetails.onewayDriverAge)
    }

    private fun showOneWayDetailsHeader() {
        binding.oneWayDetails.oneWayDetailsCard.visibility = View.VISIBLE
        binding.returnDetails.returnDetailsCard.visibility = GONE
    }

    private fun showReturnDetailsHeader() {
        binding.oneWayDetails.oneWayDetailsCard.visibility = GONE
        binding.returnDetails.returnDetailsCard.visibility = View.VISIBLE
    }

    /**
     * The age chooses a label by range, and the label replaces "${x}" in the driver age text. An
     * age outside all three ranges leaves the text unchanged.
     */
    private fun showAge(age: Int, textView: TextView) {
        when (age) {
            in Constants.YOUNG_DRIVER_RANGE -> {
                textView.text = getString(R.string.results_driver_age).replace(
                    "\${x}",
                    getString(R.string.DriverAgeYoung_Header)
                )
            }
            in Constants.MIDDLE_DRIVER_RANGE -> {
                textView.text = getString(R.string.results_driver_age).replace(
                    "\${x}",
                    getString(R.string.DriverAgeMid_Header)
                )
            }
            in Constants.ELDER_DRIVER_RANGE -> {
                textView.text = getString(R.string.results_driver_age).replace(
                    "\${x}",
                    getString(R.string.DriverAgeElder_Header)
                )
            }
        }
    }

    private fun showHeader(show: Boolean = true) {
        binding.header.visibility = if (show) View.VISIBLE else GONE
    }

    @VisibleForTesting
    internal fun toggleFilterAndSortContainerVisibility(isVisible: Boolean) =
        with(binding.recyclerViewResults.filtersContainer) {
            visibility = if (isVisible) View.VISIBLE else GONE
        }

    @VisibleForTesting
    internal fun showLoading(show: Boolean = true, shouldHideFilterWidget: Boolean = false) {
        with(binding.recyclerViewResults.shimmerLoadingView.shimmerLoading) {
            if (show) {
                visibility = View.VISIBLE
                resultsAnimationUtils.startProgressBarAnimation()
            } else {
                post {
                    resultsAnimationUtils.finishProgressBarAnimation(!shouldHideFilterWidget)
                    visibility = GONE
                }
            }
        }
    }

    @VisibleForTesting
    internal fun scrollRecyclerViewToTop() = with(binding.recyclerViewResults.carBlockRecyclerView) {
        smoothScrollToPosition(0)
    }

    @VisibleForTesting
    internal fun onResultsSorted(data: List<VehicleType>) {
        viewModel.trackSortBy()
        scrollRecyclerViewToTop()
        onResultsChange(data)
    }

    @VisibleForTesting
    internal fun onResultsChange(data: List<VehicleType>) {
        val filterCount = viewModel.filtersCount()
        saveAndRestoreQuickFilterState {
            resultsAdapter.setData(data)
        }
        updateResultSummaryText(data)
        showFiltersCount(filterCount)
    }

    private fun updateResultSummaryText(data: List<VehicleType>? = null) {

        // With null data the count is 0. The summary also carries the current sort order and
        // whether to explain the recommended order.
        val sortedAvailableCarsCount = data?.let {
            viewModel.getAvailableCarCount(it)
        } ?: 0

        resultsSummaryAdapter.updateSummary(
            ResultSummaryUIData(
                sortOrder = viewModel.sortCarsOrder,
                sortedAvailableCarsCount = sortedAvailableCarsCount,
                shouldShowRecommendedExplanation = viewModel.shouldShowRecommendedExplanation()
            )
        )
    }

    /**
     * The filters analytics event is tracked after the click action runs.
     */
    private fun onFiltersClick(onClick: () -> Unit) {
        binding.recyclerViewResults.resultsFiltersButton.setOnClickListener {
            onClick()
            viewModel.trackFilterClick()
        }
    }

    /**
     * For example a count of 3 fills "${x}" in results_filter_all2 with "3", while 0 or less uses
     * results_filter_all1.
     */
    private fun showFiltersCount(filterCount: Int) {
        val filtersText =
            if (filterCount > 0) getString(R.string.results_filter_all2)
                .replacePlaceholders(mapOf("\${x}" to filterCount.toString()))
            else getString(R.string.results_filter_all1)
        binding.recyclerViewResults.resultsFiltersButton.text = filtersText
    }

    private fun onCarClick(onClick: (AvailabilityItem) -> Unit) { resultsAdapter.onItemClickListener = onClick }

    private fun onSortClick(tagging: Tagging) {
        binding.recyclerViewResults.resultsSortValue.setOnClickListener {
            displaySortDialog(tagging)
        }
    }

    private fun displaySortDialog(tagging: Tagging) {
        tagging.tagScreen("mdl_sort", "open")
        val buttonOk = getString(R.string.error_ok)
        val cancel = getString(R.string.CTA_cancel)
        // index into sortStrings: 0 = price, 1 = recommended
        var currentOption = if (viewModel.sortCarsOrder == SORT_PRICE) 0 else 1

        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogCustom)
            .setTitle(getString(R.string.rental_sort_title))
            .setSingleChoiceItems(sortStrings, currentOption) { _: DialogInterface, option: Int ->
                currentOption = option
            }
            .setPositiveButton(buttonOk) { _, _ ->
                when (currentOption) {
                    0 -> viewModel.setSortOrder(SORT_PRICE)
                    1 -> viewModel.setSortOrder(SORT_RECOMMENDED)
                }
                tagging.tagScreen("mdl_sort", "close")
                onResultsSorted(viewModel.filterAvailabilityItems())
            }
            .setNegativeButton(cancel) { _, _ -> }
            .show()
    }

    /**
     * The view model chooses the flow and reports it through the callback. Pay-later and default
     * both clear the zero-excess choice first, and any other value does nothing.
     */
    private fun proceedWithSelectedCar(availabilityItem: AvailabilityItem) = viewModel.onCarSelected(
        vehicle = availabilityItem,
        flow = flowType
    ) { flowToProceed ->
        when (flowToProceed) {
            CarSelectionFlowEnum.ZERO_EXCESS_MODAL -> {
                showZeroExcessUpSellDialog()
            }
            CarSelectionFlowEnum.PAY_LATER_FLOW -> {
                sessionVM.updateSelectedShowMeZeroExcessStatus(false)
                proceedToPayLaterFlow(availabilityItem)
            }
            CarSelectionFlowEnum.DEFAULT_FLOW -> {
                sessionVM.updateSelectedShowMeZeroExcessStatus(false)
                navigate(VehicleFragment.newInstance())
            }
            else -> Unit
        }
    }

    private fun proceedToPayLaterFlow(it: AvailabilityItem) {
        // If any step of the chain is missing, 0 days is used.
        val maxPaymentDaysInfo =
            it.data?.vehAvailCore?.tpaExtensions?.config?.payLaterPaymentDays?.toLong() ?: 0L
        PayLaterBottomSheet.newInstance(
            maxPaymentDaysInfo,
            DateTimeUtils.toLocalDateTime(viewModel.sessionData().rentalCore().pickupDateTime).toString(),
            it.toCarBlock()
        ).run {
            // Shown on the parent fragment manager. Its result comes back through the listener set
            // in onCreate.
            PayLaterBottomSheet.showBottomSheet(this@AvailabilityFragment.parentFragmentManager, this)
        }
    }

    /**
     * The main action records zero excess as chosen and opens insurance options. The second action
     * records it as declined and opens the vehicle detail.
     */
    private fun showZeroExcessUpSellDialog() = with(ActionsBottomSheetDialogFactory) {
        show(
            context = requireContext(),
            title = languages.get(R.string.Upsell_Title),
            subtitle = languages.get(R.string.Upsell_Body),
            iconResId = R.drawable.ct_axa_insurance_shield,
            ctaCallback = {
                sessionVM.updateSelectedShowMeZeroExcessStatus(true)
                navigate(InsuranceOptionsFragment.newInstance())
            },
            secondaryCtaCallback = {
                sessionVM.updateSelectedShowMeZeroExcessStatus(false)
                navigate(VehicleFragment.newInstance())
            }
        )
    }

    private fun processResultFromPayLater(bundle: Bundle) {
        // The result must hold a PaymentOptions under this key. It is stored in the view model and
        // the vehicle detail opens.
        bundle.getSerializable("payment_option_selected").let { value ->
            viewModel.updatePayLaterOptionSelected(value as PaymentOptions)
            navigate(VehicleFragment.newInstance())
        }
    }

    private fun AvailabilityItem.toCarBlock(): CarBlockData =
        carBlockUseCase.toCarBlockData(this, isCustomCashTreatment, requireContext())

    private fun updatePaymentTypesSession(vehicle: AvailabilityItem) {
        // The vendor code may be null and is passed on as it is.
        val paymentTypes = viewModel.getPaymentTypesByVendorCode(vehicle.vendor?.code)
        sessionVM.updatePaymentTypes(paymentTypes)
    }

    private fun navigateToEditSearch() = navigate(SearchFragment.newInstance(true), R.anim.ct_slide_in_up, R.anim.ct_slide_out_down)

    override fun onScreenViewEvent() {
        analyticsScreenViewHelper.trackScreenView("vehicles")
    }

    /**
     * SORT_PRICE and SORT_RECOMMENDED are the values compared with the view model's sortCarsOrder.
     */
    companion object {
        const val AVAILABILITY_FRAGMENT_TAG = "AvailabilityFragment"
        const val SORT_PRICE = "PRICE"
        const val SORT_RECOMMENDED = "RECOMMENDED"
        private const val SEARCH_PARAMETERS = "SEARCH_PARAMETERS"

        fun newInstance(): AvailabilityFragment = AvailabilityFragment()

        /**
         * The parameters are stored under SEARCH_PARAMETERS, which onCreate reads back.
         */
        fun newInstance(
            availabilitySearchParameters: AvailabilitySearchParameters
        ): AvailabilityFragment = AvailabilityFragment().apply {
            arguments = bundleOf((SEARCH_PARAMETERS to availabilitySearchParameters))
        }
    }

    /**
     * SOURCE retention keeps this annotation out of the compiled output; it exists only in source.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Sort
}
