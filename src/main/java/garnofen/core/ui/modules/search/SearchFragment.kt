/*
 * Drives a vehicle search form with pickup and drop-off locations, dates and times, a driver-age
 * chip group, a promo code, supplier benefits and a loyalty banner, all backed by SearchViewModel.
 * Injection happens in onAttach from the host activity's component, and onViewCreated wires every
 * view through initView. Taps open the location screen, the calendar screen or a time picker, and
 * the resulting choices come back through view-model flows that observePickerFields collects and
 * writes into the fields. A time picked while either date is still missing is parked in
 * tempPickupDate or tempDropoffDate and merged into the dates when they arrive. On submit the
 * fields become a SearchCriteriaData; the previous press's collectors are cancelled, the view
 * model validates, and fresh collectors show field errors or open AvailabilityFragment.
 */
package garnofen.core.ui.modules.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.format.DateFormat
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.api.common.Extensions
import garnofen.core.R
import garnofen.core.base.GarnoFenSessionVM
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.scope.Location
import garnofen.core.databinding.CtSearchModuleBinding
import garnofen.core.ui.analytics.AnalyticsScreenViewHelper
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.helpers.IntervalTimePickerDialog
import garnofen.core.ui.modules.calendar.CalendarFragment
import garnofen.core.ui.modules.locations.LocationsFragment
import garnofen.core.ui.modules.loyaltyAccountBanner.LoyaltyAccountBannerFragment
import garnofen.core.ui.modules.search.adapter.SupplierBenefitsAdapter
import garnofen.core.ui.modules.search.di.DaggerSearchComponent
import garnofen.core.ui.modules.search.model.SearchCriteriaData
import garnofen.core.ui.modules.search.viewmodel.SearchViewModel
import garnofen.core.ui.modules.settings.SettingsFragment
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitsAddDiscountFragment
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.core.ui.views.util.ToolbarExt
import garnofen.core.utils.Constants
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.KeyboardUtil
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.addFragmentContainer
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.sessionViewModel
import garnofen.core.utils.extensions.showImplementationIdErrorBanner
import garnofen.core.utils.onBackPressedHandler
import garnofen.external.GarnofenSDK
import garnofen.external.type.CTPromotionCodeType
import java.time.LocalTime
import java.util.Calendar
import java.util.Date
import java.util.GregorianCalendar
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.take

class SearchFragment : Fragment(R.layout.ct_search_module), OnAnalyticsScreenView {

    /**
     * Assigned in onViewCreated before initView runs, because initView reaches initMenu, which
     * reads the settings icon from it.
     */
    private lateinit var sessionVM: GarnoFenSessionVM
    private val binding by viewBinding(CtSearchModuleBinding::bind)

    /**
     * Codes that chipCheckHandler receives: youth 0, middle 1, senior 2. Only youth and senior
     * open the age entry box.
     */
    private var youthClick = 0
    private val middleClick = 1
    private val seniorClick = 2
    /**
     * Re-entry guard for chipCheckHandler, which is re-entered when it sets isChecked on the
     * chips.
     */
    private var transactionAllowed = true
    /**
     * Real pickup and return instants, copied from datesState only when no picked time is pending.
     * When set, the time pickers send their result straight to the view model instead of parking
     * it.
     */
    private var pickupDateTime: Date? = null
    private var dropOffDateTime: Date? = null
    /**
     * Pending times held while a date is missing, either defaulted to 10:00 or chosen in a picker.
     * bindDatesUpdate copies their hour and minute into the dates once both dates exist, then
     * nulls them.
     */
    private var tempPickupDate: GregorianCalendar? = null
    private var tempDropoffDate: GregorianCalendar? = null

    /**
     * Read from the arguments in initView. It selects the toolbar variant, makes navigateBack
     * close only this fragment, decides how availability results are replaced, and is passed on to
     * the settings and locations screens.
     */
    internal var isEditSearchMode = false

    /**
     * Compared with "STAGING" in observeImplementationID to decide whether the invalid-ID banner
     * is shown.
     */
    @Named("Environment")
    @Inject
    lateinit var environment: String

    @Inject
    lateinit var analyticsScreenViewHelper: AnalyticsScreenViewHelper

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is only read on first access, so the inject call in onAttach must run before any
     * code touches viewModel.
     */
    internal val viewModel: SearchViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var languages: Languages

    /**
     * The engine type string; only the value "STAND_ALONE" changes behaviour, through
     * isStandalone.
     */
    @Inject
    @Named("EngineType")
    @GarnofenSDK.Type.TypeEnum
    lateinit var flowType: String

    /**
     * Computed once on first use, which is after injection. When true, navigateBack closes this
     * fragment instead of finishing the activity.
     */
    private val isStandalone by lazy { flowType == "STAND_ALONE" }

    /**
     * Mirrors the return-to-same-location switch. While true, the drop-off check on submit passes
     * with no drop-off location, and the flag is passed to LocationsFragment.
     */
    private var returnToSameLocation = false

    /**
     * Collectors started by the last search press. The next press cancels them, so each press is
     * handled once and with its own criteria.
     */
    private val searchPressJobs = ArrayList<Job>()

    companion object {
        const val EDIT_SEARCH_MODE_KEY = "EDIT_SEARCH_MODE_KEY"
        const val SEARCH_FLOW_KEY = "SEARCH_FLOW_KEY"
        const val SUPPLIER_BENEFITS_REQUEST_KEY = "SPB_REQUEST_KEY"
        const val SUPPLIER_BENEFITS_CANCEL_KEY = "SPB_CANCEL_KEY"
        // Both flags default to false. Reading a missing key or missing arguments also yields
        // false in initView and initToolbar.
        fun newInstance(isEditSearchMode: Boolean = false, isSearchFlow: Boolean = false) =
            SearchFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(EDIT_SEARCH_MODE_KEY, isEditSearchMode)
                    putBoolean(SEARCH_FLOW_KEY, isSearchFlow)
                }
            }
    }

    /**
     * Reports the screen view under the fixed name "searchcars".
     */
    override fun onScreenViewEvent() {
        analyticsScreenViewHelper.trackScreenView("searchcars")
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must be a GarnofenActivity, or the cast throws ClassCastException.
        // Injection here precedes any use of viewModel, whose lazy delegate reads viewModelFactory
        // on first access.
        DaggerSearchComponent.builder().appComponent((context as GarnofenActivity).appComponent).build().inject(this)
    }

    /**
     * Built on first use in initSupplierBenefits. Selection changes go to the view model, while
     * the rows shown come from benefitsLiveData.
     */
    private val supplierBenefitsAdapter by lazy {
        SupplierBenefitsAdapter(
            onBenefitSelected = { benefit -> viewModel.addSupplierBenefit(benefit) },
            onBenefitDeselected = { benefit -> viewModel.removeSupplierBenefit(benefit) }
        )
    }

    /**
     * Order matters: sessionVM must be set before initView, whose toolbar setup reads it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sessionVM = sessionViewModel()
        initView()
    }

    private fun initView() {
        // Read first, because initToolbar and the edit-mode view-model call below depend on it.
        isEditSearchMode = arguments?.getBoolean(EDIT_SEARCH_MODE_KEY) ?: false

        // Runs before viewModel.selectedAge() is read for bindAgeInputs further down.
        if (isEditSearchMode) {
            viewModel.changeToEditModeAndSaveOriginalAge()
        }

        initToolbar()
        bindLocation(
            pickUpCallback = { navigateToLocationsFragment(true) },
            dropOffCallback = { navigateToLocationsFragment(false) },
            dropOffLocation = viewModel.dropOffLocation()
        )
        calendarClick {
            viewModel.trackCalendarClick()
            navigate(
                toFragment = CalendarFragment.newInstance(),
                enterAnimation = R.anim.ct_slide_in_up,
                exitAnimation = R.anim.ct_slide_out_down
            )
        }

        bindPickupTime { calendar ->
            viewModel.trackPickupTimeClick(DateTimeUtils.formatTime(calendar.time))
            viewModel.initPickupTime(calendar)
        }
        bindDropOffTime { calendar ->
            viewModel.trackDropOffTimeClick(DateTimeUtils.formatTime(calendar.time))
            viewModel.initDropOffTime(calendar)
        }

        // Pre-selects the age chip for the view model's stored age; see bindAgeInputs.
        bindAgeInputs(viewModel.selectedAge())

        observePickerFields()
        observeValidation()
        observePromoCodeField()
        addPromoCodeActionListener()

        // Same pair of steps as the toolbar navigation button: reset the view-model values first,
        // then leave.
        requireActivity().onBackPressedHandler(viewLifecycleOwner) {
            viewModel.cancelAndResetValues()
            navigateBack()
        }

        initSupplierBenefits()
        initLoyaltyBanner()

        observeImplementationID()
    }

    /**
     * Only a true value acts. The localized message is reported every time, while the banner
     * appears only when the injected environment is "STAGING".
     */
    private fun observeImplementationID() {
        viewModel.hasInvalidImplementationID.observe(viewLifecycleOwner) { hasInvalidIdError ->
            if (hasInvalidIdError) {
                val errorString = getString(R.string.implementation_id_error)
                viewModel.reportInvalidImplementationID(errorString)
                if (environment == "STAGING") {
                    activity?.showImplementationIdErrorBanner()
                }
            }
        }
    }

    /**
     * Each non-null account adds a banner fragment to the loyalty container. A null account leaves
     * any banner already shown in place.
     */
    private fun initLoyaltyBanner() {
        viewModel.loyaltyAccount.observe(viewLifecycleOwner) { loyaltyAccount ->
            if (loyaltyAccount != null) {
                childFragmentManager.addFragmentContainer(
                    R.id.loyalty_account_banner,
                    LoyaltyAccountBannerFragment.newInstance(
                        userName = loyaltyAccount.firstName,
                        displayBalance = loyaltyAccount.displayBalance,
                        loyaltyUnit = loyaltyAccount.loyaltyUnit
                    )
                )
            }
        }
    }

    /**
     * Nothing in the supplier-benefits section is shown or wired unless the state is a UiState
     * with the feature enabled.
     */
    private fun initSupplierBenefits() = with(binding.includeSupplierBenefits) {
        viewModel.supplierBenefitUiState.observe(viewLifecycleOwner) { supplierBenefitUiState ->
            if (supplierBenefitUiState is SupplierBenefitUiState.UiState && supplierBenefitUiState.isFeatureEnabled) {

                // The auto-apply row depends on whether the partner has auto-apply codes, while
                // the add-code row is shown whenever the feature is on.
                lnlAutoApply.isVisible = supplierBenefitUiState.hasAutoApplyCodes
                lnlAddCode.isVisible = true

                if (supplierBenefitUiState.hasAutoApplyCodes) {
                    setupSupplierBenefitsAutoApplyCodeUI()
                }

                rcvBenefitCodes.adapter = supplierBenefitsAdapter

                // A non-empty benefit list switches the search button to the activated title. The
                // list is handed to the adapter as a Set, so duplicates show once.
                viewModel.benefitsLiveData.observe(viewLifecycleOwner) { supplierBenefits ->
                    updateSearchButtonText(hasSupplierBenefitsApplied = supplierBenefits.isNotEmpty())
                    supplierBenefitsAdapter.updateList(supplierBenefits.toSet())
                }

                viewModel.allAutoApplyCodesApplied.observe(viewLifecycleOwner) { allAutoApplyCodesApplied ->
                    // When one of the codes applied automatically is removed or some codes applied automatically are not applied
                    // always default the toggle to unchecked
                    updateSupplierBenefitsApplyDiscountsSwitch(allAutoApplyCodesApplied)
                }

                // Adding more discounts is pointless once every code is applied, so the button is
                // disabled then.
                viewModel.allCodesApplied.observe(viewLifecycleOwner) { hasAllCodesApplied ->
                    btnSupplierBenefitsAddPromoDiscounts.isEnabled = !hasAllCodesApplied
                }

                // The add screen receives only the benefits not applied yet, copied into an
                // ArrayList.
                btnSupplierBenefitsAddPromoDiscounts.setOnClickListener {
                    viewModel.trackAddPromoDiscountsButtonClick()
                    navigate(
                        toFragment = SupplierBenefitsAddDiscountFragment.newInstance(
                            notAppliedBenefits = ArrayList(viewModel.notAppliedSupplierBenefitsOnly())
                        )
                    )
                }

                // Results that the add-discount screen posts under these two keys are handled by
                // listener objects that call back into this fragment.
                setFragmentResultListener(SUPPLIER_BENEFITS_REQUEST_KEY, SupplierBenefitsNewBenefitsListener(this@SearchFragment))
                setFragmentResultListener(SUPPLIER_BENEFITS_CANCEL_KEY, SupplierBenefitsEditFinishedListener(this@SearchFragment))
            }
        }
    }

    /**
     * Both texts come from languages.get, so the button follows the in-app language rather than
     * only the resources.
     */
    private fun updateSearchButtonText(hasSupplierBenefitsApplied: Boolean) {
        val searchButtonText = if (hasSupplierBenefitsApplied) {
            languages.get(R.string.Sup_Ben_Activated_Button_Title)
        } else {
            languages.get(R.string.CTA_search)
        }

        binding.searchDriverCTASearch.text = searchButtonText
    }

    /**
     * The labels are set before the view model is asked to apply the auto codes, so the row is
     * filled when the switch state arrives.
     */
    private fun setupSupplierBenefitsAutoApplyCodeUI() = with(binding.includeSupplierBenefits) {
        txtSupplierBenefitsTextInfo.text = languages.get(R.string.Sup_Ben_Description)
        txtSupplierBenefitsApplyDiscountsText.text = languages.get(R.string.Sup_Ben_Toggle_Title)

        viewModel.applyAutoCodesIfNotUsedYetAndFlaggedByPartner()
    }

    /**
     * Removing the listener first keeps the programmatic isChecked change from adding or removing
     * codes. For example, a false value unchecks the switch without calling
     * removeAutomaticSupplierBenefitsCodes. The listener is then attached again for user taps.
     */
    private fun updateSupplierBenefitsApplyDiscountsSwitch(hasAllAutoApplyCodesApplied: Boolean) =
        with(binding.includeSupplierBenefits.swtSupplierBenefitsApplyDiscounts) {
            setOnCheckedChangeListener(null) // Prevent event propagation
            isChecked = hasAllAutoApplyCodesApplied
            setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.trackApplyAutomaticDiscounts()
                    viewModel.addAutomaticSupplierBenefitsCodes()
                } else {
                    viewModel.removeAutomaticSupplierBenefitsCodes()
                }
            }
        }

    private fun addPromoCodeActionListener() {
        val searchBinding = binding
        searchBinding.searchPromoCode.editText?.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                searchBinding.searchPromoCode.editText?.clearFocus()
            }
            // Returning false leaves the Done action unconsumed, so the editor's default handling
            // still runs after the focus is cleared.
            return@setOnEditorActionListener false
        }
    }

    /**
     * Edit mode wins over the search-flow flag. Edit mode gets a clear icon that only closes this
     * fragment. Search flow gets a clear icon and the other case a back arrow, and both of these
     * leave through navigateBack. closeTag becomes the navigation content description.
     */
    private fun initToolbar() {
        val isSearchFlow = arguments?.getBoolean(SEARCH_FLOW_KEY) ?: false
        when {
            isEditSearchMode -> bindToolbar(
                R.string.EditSearch,
                R.drawable.ct_clear,
                "editSearchClose"
            ) {
                closeFragment()
            }
            isSearchFlow -> bindToolbar(
                R.string.search_title,
                R.drawable.ct_clear,
                "backArrowSearchB2C"
            ) {
                navigateBack()
            }
            else -> bindToolbar(
                R.string.search_title,
                R.drawable.ct_arrow_back_black_24dp,
                "backArrowSearch"
            ) {
                navigateBack()
            }
        }
    }

    /**
     * Only the settings item is consumed (true); any other item returns false. Settings receives
     * the "Search" origin and the edit-mode flag.
     */
    private fun onMenuItemClick(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.settings -> {
            viewModel.trackSettingsClick()
            navigate(
                toFragment = SettingsFragment.newInstance("Search", isEditSearchMode),
                enterAnimation = R.anim.ct_slide_in_up,
                exitAnimation = R.anim.ct_slide_out_down
            )
            true
        }
        else -> false
    }

    /**
     * Null location, null name and blank name all count as no name. For example, a name of "  "
     * gives false.
     */
    internal fun hasLocationName(location: Location?) = !location?.name.isNullOrBlank()

    /**
     * Three collectors keep the form in step with the view model. Pickup updates go to
     * PickerLocationCollector, drop-off updates apply only when the location has a name, and each
     * dates emission goes through bindDatesUpdate, whose merged times are sent back with
     * initPickupTime or initDropOffTime.
     */
    private fun observePickerFields() {
        lifecycleScope.launchWhenStarted {
            viewModel.pickupLocationState.collect(PickerLocationCollector(this@SearchFragment))
        }

        lifecycleScope.launchWhenStarted {
            viewModel.dropOffLocationState.collect { dropOffLoc ->
                if (hasLocationName(dropOffLoc)) {
                    bindDropOffLocationUpdate(dropOffLoc.name)
                }
            }
        }

        lifecycleScope.launchWhenStarted {
            viewModel.datesState.collect { dates ->
                bindDatesUpdate(
                    dates = dates,
                    pickupTimeCallback = {
                        // update pickup time
                        viewModel.initPickupTime(it)
                    },
                    dropOffTimeCallback = {
                        // update drop off time
                        viewModel.initDropOffTime(it)
                    }
                )
            }
        }
    }

    /**
     * Wires the submit button. Each press cancels the collectors of the previous press, validates,
     * and launches a new set that each watch one field.
     */
    private fun observeValidation() {
        // defaultPassengerAge is read once here, when the listener is set up, not on each press.
        onSubmitSearchClick(
            callback = { criteria ->
                searchPressJobs.forEach { it.cancel() }
                searchPressJobs.clear()
                viewModel.apply {
                    // The collectors below then check the criteria against the view model's state.
                    // Pickup needs both non-empty field text and a named location, while drop-off
                    // passes whenever the same-location switch is on or a named drop-off exists.
                    validateSearch(criteria)
                    updatePromotionCode(binding.searchPromoCode.editText?.text.toString())
                }

                // FAIL CASES
                searchPressJobs += lifecycleScope.launchWhenStarted {
                    // pickup field is empty or has no known location
                    viewModel.pickupLocationState.map { criteria.pickUpLocation.isNotEmpty() && hasLocationName(it) }
                        .collect(EmptyPickupFieldCollector(this@SearchFragment))
                }

                searchPressJobs += lifecycleScope.launchWhenStarted {
                    // drop off only has to be set when returning to a different location
                    viewModel.dropOffLocationState.map { returnToSameLocation || hasLocationName(it) }
                        .collect(EmptyDropOffFieldCollector(this@SearchFragment))
                }

                searchPressJobs += lifecycleScope.launchWhenStarted {
                    // Side effects run before the emptiness check. Missing dates do nothing here
                    // and reach EmptyDatesFieldCollector as false. A pickup later than the return,
                    // for example 12:00 against 10:00 on the same day, is reported as invalid.
                    // Equal instants, compared to the millisecond, are reported as the same time.
                    // Both of these still open availability without animation.
                    viewModel.datesState.onEach { datetime ->
                        when {
                            (datetime.first == null || datetime.second == null) -> Unit // dates field is empty
                            (datetime.first?.time?.after(datetime.second?.time) == true) -> { // pickup > return
                                viewModel.reportInvalidDateTime()
                                navigateToAvailabilityNoAnimationTransition()
                            }
                            (datetime.first?.time?.time == datetime.second?.time?.time) -> { // pickup == return
                                viewModel.reportSameDateTime()
                                navigateToAvailabilityNoAnimationTransition()
                            }
                        }
                    }.map { it.first != null && it.second != null }
                        // The dates as they are at the press; a later change waits for the next press.
                        .take(1)
                        .collect(EmptyDatesFieldCollector(this@SearchFragment))
                }

                // The middle age chip always submits the default passenger age
                searchPressJobs += lifecycleScope.launchWhenStarted {
                    viewModel.isValidDriverAge.collect collectLifecycle@{

                        // Outcomes: an invalid age with the middle chip is ignored, an invalid age
                        // with another chip shows the age error, and a valid age proceeds only
                        // when some chip is checked. A valid age with no chip checked does
                        // nothing.
                        if (!it && binding.ageInputs.middleAgeChip.isChecked) {
                            return@collectLifecycle
                        }

                        if (!it) {
                            // entered age doesn't fit the selected age bucket
                            binding.ageInputs.let { showDriverFieldError(languages.get(R.string.Incorrect_Age_Enter)) }
                            return@collectLifecycle
                        }

                        // The criteria captured at this press are handed over together with the
                        // result.
                        if (it && (binding.ageInputs.middleAgeChip.isChecked || binding.ageInputs.seniorAgeChip.isChecked || binding.ageInputs.youthChip.isChecked)) {
                            // navigate to availability on success
                            ValidationNavigationCollector(this@SearchFragment, criteria).emit(it)
                        }
                    }
                }

                // The senior and youth ranges name their bounds; a TextWatcher is added on each
                // invalid result, so the error clears on the next edit of the age.
                searchPressJobs += lifecycleScope.launchWhenStarted {
                    // The filter reads the chip state at each emission, not at press time, so
                    // changing the chip after the press changes which of these two collectors
                    // reacts.
                    viewModel.isValidDriverAge.filter { isSeniorChipActive() }
                        .collect(DriverAgeElderErrorCollector(this@SearchFragment))
                }

                searchPressJobs += lifecycleScope.launchWhenStarted {
                    viewModel.isValidDriverAge.filter { isYouthAgeChipActive() }
                        .collect(DriverAgeYoungErrorCollector(this@SearchFragment))
                }
            },
            defaultPassengerAge = viewModel.defaultPassengerAge()
        )
    }

    /**
     * This fragment is closed before the results screen is pushed.
     */
    internal fun navigateToAvailability() {
        closeFragment()
        navigate(AvailabilityFragment.newInstance())
    }

    internal fun navigateToAvailabilityNoAnimationTransition() {
        // In edit mode the old results lie below this form: they are dropped, so new ones are made.
        if (isEditSearchMode) return parentFragmentManager.run {
            // Pops every entry down to and including the one tagged as availability, then pushes a
            // fresh results screen. The run block's value is the function's Unit result, so the
            // code after it is skipped.
            popBackStackImmediate(AvailabilityFragment.AVAILABILITY_FRAGMENT_TAG, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            navigate(toFragment = AvailabilityFragment.newInstance(), enterAnimation = 0, addToBackStack = true)
        }
        closeFragment()
        // enterAnimation = 0 passes no enter animation resource, and this path also adds the transaction
        // to the back stack.
        navigate(toFragment = AvailabilityFragment.newInstance(), enterAnimation = 0, addToBackStack = true)
    }

    /**
     * Collected while started; every promo state is pushed through bindPromoCode.
     */
    private fun observePromoCodeField() {
        lifecycleScope.launchWhenStarted {
            viewModel.promotionCodeState.collect {
                bindPromoCode(it)
            }
        }
    }

    /**
     * FeatureOffType hides and empties the field. WithCodeType only fills the text and leaves
     * visibility unchanged.
     */
    internal fun bindPromoCode(promotionCodeType: CTPromotionCodeType) = with(binding) {
        when (promotionCodeType) {
            is CTPromotionCodeType.FeatureOffType -> { // Hide field and clear it
                searchPromoCode.isVisible = false
                searchPromoCode.editText?.setText("")
            }
            is CTPromotionCodeType.WithCodeType -> {
                searchPromoCode.editText?.setText(promotionCodeType.promotionCode)
            }
        }
    }

    private fun bindToolbar(
        @StringRes toolbarTitle: Int,
        @DrawableRes icon: Int,
        closeTag: String,
        navigationButtonCallback: () -> Unit
    ) {
        binding.searchToolbar.apply {
            title = context.getString(toolbarTitle)

            // The navigation button always resets the view-model values before the given callback,
            // whatever the variant.
            ToolbarExt.navButton(this, icon) { viewModel.cancelAndResetValues(); navigationButtonCallback() }
            setNavigationContentDescription(closeTag)
        }

        // The menu is rebuilt each time a toolbar variant is bound.
        initMenu()
    }

    /**
     * The settings icon comes from the session view model; item clicks go to onMenuItemClick.
     */
    private fun initMenu() {
        binding.searchToolbar.apply {
            ToolbarExt.setUpSettingsToolbarMenu(
                toolbar = this,
                menuIcon = sessionVM.getSettingsMenuIcon()
            )
            setOnMenuItemClickListener { menuItem ->
                onMenuItemClick(menuItem)
            }
        }
    }

    /**
     * Both the input layout and its inner edit text get the listener, so a tap on either opens
     * LocationsFragment.
     */
    private fun bindLocation(
        pickUpCallback: () -> Unit,
        dropOffCallback: () -> Unit,
        dropOffLocation: Pair<Boolean, String?>
    ) = with(binding.searchFields) {
        searchPickupLocation.setOnClickListener { pickUpCallback() }
        searchPickupLocation.editText?.setOnClickListener { pickUpCallback() }

        searchDropOffLocation.setOnClickListener { dropOffCallback() }
        searchDropOffLocation.editText?.setOnClickListener { dropOffCallback() }

        locationSwitch(dropOffLocation)
    }

    private fun locationSwitch(
        dropOffLocation: Pair<Boolean, String?>
    ) {
        with(binding.searchFields) {
            // Turning the switch on resets the drop-off to the pickup and hides the field; turning
            // it off shows the field again. Both update returnToSameLocation and are tracked.
            pickupLocationSwitch.setOnCheckedChangeListener { _, isChecked ->
                if (isChecked) {
                    viewModel.resetDropOffLocationToSameAsPickUp()
                    searchDropOffLocation.isVisible = false
                } else {
                    searchDropOffLocation.isVisible = true
                }
                returnToSameLocation = isChecked
                viewModel.trackLocationToggle(isChecked)
            }

            returnToSameLocation = pickupLocationSwitch.isChecked // overriding previous value
            // The listener is already attached, so this assignment runs it when the state actually
            // changes. For example, an unchecked switch and a true first value hide the drop-off,
            // set returnToSameLocation to true and reset the drop-off in the view model. If the
            // state already matches, the value read on the line above stands.
            pickupLocationSwitch.isChecked = dropOffLocation.first
            if (dropOffLocation.first) {
                searchDropOffLocation.editText?.setText(dropOffLocation.second)
            }
        }
    }

    /**
     * A new pickup name also clears any earlier pickup error and its icon.
     */
    internal fun bindPickupLocationUpdate(name: String?) {
        binding.searchFields.searchPickupLocation.apply {
            editText?.setText(name)
            isErrorEnabled = false
            editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    }

    internal fun bindDropOffLocationUpdate(name: String?) =
        with(binding.searchFields) {
            searchDropOffLocation.let { dropoff ->
                if (name != searchPickupLocation.editText?.text.toString()) {
                    dropoff.editText?.setText(name)
                    dropoff.isErrorEnabled = false
                    dropoff.editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                }
            }
        }

    /**
     * Merges the dates from the view model with the times shown. With both dates present and no
     * pending time, it stores them and fills the dates and time fields. With a pending time, it
     * merges that time into the matching date. With a date missing, it parks 10:00 for both.
     */
    internal fun bindDatesUpdate(
        dates: Pair<GregorianCalendar?, GregorianCalendar?>,
        pickupTimeCallback: (GregorianCalendar) -> Unit,
        dropOffTimeCallback: (GregorianCalendar) -> Unit
    ) {
        val dropoffTimeView = binding.searchFields.searchViewDropoffTime
        val pickupTimeView = binding.searchFields.searchModulePickupTime

        // Only one pending time is merged per call, pickup first. With both pending, the drop-off
        // one waits for a later call. pickupDateTime and dropOffDateTime change only on the branch
        // below.
        if (dates.first != null && dates.second != null) {
            if (tempPickupDate == null && tempDropoffDate == null) {
                val startDate = dates.first
                val endDate = dates.second
                pickupDateTime = startDate?.time
                dropOffDateTime = endDate?.time

                // cleaning the errors from the previous date picked
                binding.searchFields.searchViewDates.apply {
                    // Clears any error left from an earlier invalid pick before the range is
                    // written as "start - end".
                    error = null
                    editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    editText?.setText(
                        String.format(
                            "%s - %s",
                            pickupDateTime?.let { DateTimeUtils.toLocalDate(it) }?.let { DateTimeUtils.formatDate(it) },
                            dropOffDateTime?.let { DateTimeUtils.toLocalDate(it) }?.let { DateTimeUtils.formatDate(it) }
                        )
                    )
                }
                pickupTimeView.editText?.setText(
                    pickupDateTime?.let {
                        DateTimeUtils.formatTime(it)
                    } ?: ""
                )

                dropoffTimeView.editText?.setText(
                    dropOffDateTime?.let {
                        DateTimeUtils.formatTime(it)
                    } ?: ""
                )
            } else if (tempPickupDate != null) {
                // Changes the calendar received from datesState in place. For example, a pending
                // 14:30 turns that pickup day's time into 14:30 before it is sent back through the
                // callback.
                dates.first?.let {
                    it.set(
                        Calendar.HOUR_OF_DAY,
                        tempPickupDate!!.get(
                            Calendar.HOUR_OF_DAY
                        )
                    )
                }
                dates.first?.let {
                    it.set(
                        Calendar.MINUTE,
                        tempPickupDate!!.get(
                            Calendar.MINUTE
                        )
                    )
                }
                tempPickupDate = null
                dates.first?.let {
                    pickupTimeCallback.invoke(it)
                }
            } else if (tempDropoffDate != null) {
                // Same merge for the return date, using the pending drop-off time.
                dates.second?.let {
                    it.set(
                        Calendar.HOUR_OF_DAY,
                        tempDropoffDate!!.get(
                            Calendar.HOUR_OF_DAY
                        )
                    )
                }
                dates.second?.let {
                    it.set(
                        Calendar.MINUTE,
                        tempDropoffDate!!.get(
                            Calendar.MINUTE
                        )
                    )
                }
                tempDropoffDate = null
                dates.second?.let {
                    dropOffTimeCallback.invoke(it)
                }
            }
        } else {
            // no dates chosen yet: default both times to 10:00
            val pickupTime = GregorianCalendar()
            pickupTime.set(Calendar.HOUR_OF_DAY, 10)
            pickupTime.set(Calendar.MINUTE, 0)

            // Each call that arrives with a date missing overwrites both pending times with 10:00
            // today. Seconds and milliseconds keep the current clock values.
            tempPickupDate = pickupTime

            val dropoffTime = GregorianCalendar()
            dropoffTime.set(Calendar.HOUR_OF_DAY, 10)
            dropoffTime.set(Calendar.MINUTE, 0)

            tempDropoffDate = dropoffTime

            pickupTimeView.editText?.setText(
                DateTimeUtils.formatTime(tempPickupDate)
            )

            dropoffTimeView.editText?.setText(
                DateTimeUtils.formatTime(tempDropoffDate)
            )
        }
    }

    /**
     * The dates layout and its edit text both open the calendar, and the keyboard is closed after
     * the callback.
     */
    private fun calendarClick(callback: () -> Unit) = with(binding.searchFields) {
        searchViewDates.setOnClickListener {
            callback.invoke()
            closeKeyboard()
        }
        searchViewDates.editText?.setOnClickListener {
            callback.invoke()
            closeKeyboard()
        }
    }

    /**
     * As with the dates, both the layout and its edit text open the pickup time picker.
     */
    private fun bindPickupTime(callback: (date: GregorianCalendar) -> Unit) {
        with(binding.searchFields) {
            searchModulePickupTime.setOnClickListener {
                pickupDateTime(callback)
            }
            searchModulePickupTime.editText?.setOnClickListener {
                pickupDateTime(callback)
            }
        }
    }

    /**
     * Needs pickupDateTime or tempPickupDate to be set, which bindDatesUpdate guarantees on its
     * first and missing-date branches; with both null the !! throws. The picker opens at that
     * time, using the device's 24-hour setting and a 15-minute step.
     */
    private fun pickupDateTime(callback: (date: GregorianCalendar) -> Unit) =
        with(binding.searchFields) {
            val c = GregorianCalendar()

            var tempTime = pickupDateTime ?: tempPickupDate!!.time
            c.time = tempTime
            val time = DateTimeUtils.toLocalDateTime(c)

            IntervalTimePickerDialog.build(
                context = searchModulePickupTime.context,
                setListener = { _, hour, minute ->
                    val newDate = GregorianCalendar()

                    tempTime = pickupDateTime ?: newDate.time

                    newDate.time = tempTime
                    newDate.set(Calendar.HOUR_OF_DAY, hour)
                    newDate.set(Calendar.MINUTE, minute)

                    if (pickupDateTime != null) {
                        // pickupDateTime is read again when the dialog answers. With a date, the
                        // chosen time goes onto it: a pickup at 10:00 and a pick of 11:15 send
                        // that day at 11:15 to the callback. Without a date, the time is parked on
                        // today's date and shown directly.
                        callback.invoke(newDate)
                    } else {
                        tempPickupDate = newDate
                        searchModulePickupTime.editText?.setText(
                            DateTimeUtils.formatTime(
                                LocalTime.of(
                                    hour,
                                    minute
                                )
                            )
                        )
                    }
                },
                hour = time?.hour ?: 0,
                minute = time?.minute ?: 0,
                setView24HourFormat = DateFormat.is24HourFormat(searchModulePickupTime.context),
                maxIntervalMinutesForBooking = 15
            ).show()
        }

    private fun bindDropOffTime(callback: (date: GregorianCalendar) -> Unit) {
        with(binding.searchFields) {
            searchViewDropoffTime.setOnClickListener {
                dropOffDateTime(callback)
            }
            searchViewDropoffTime.editText?.setOnClickListener {
                dropOffDateTime(callback)
            }
        }
    }

    /**
     * Mirrors pickupDateTime for the return side, using dropOffDateTime and tempDropoffDate.
     */
    private fun dropOffDateTime(callback: (date: GregorianCalendar) -> Unit) =
        with(binding.searchFields) {
            val c = GregorianCalendar()

            var tempTime = dropOffDateTime ?: tempDropoffDate!!.time
            c.time = tempTime

            val time = DateTimeUtils.toLocalDateTime(c)
            IntervalTimePickerDialog.build(
                context = searchViewDropoffTime.context,
                setListener = { _, hour, minute ->
                    val newDate = GregorianCalendar()

                    tempTime = dropOffDateTime ?: newDate.time

                    newDate.time = tempTime
                    newDate.set(Calendar.HOUR_OF_DAY, hour)
                    newDate.set(Calendar.MINUTE, minute)

                    if (this@SearchFragment.dropOffDateTime != null) {
                        // The qualified name makes sure the stored return instant is checked at
                        // the moment the dialog answers.
                        callback.invoke(newDate)
                    } else {
                        tempDropoffDate = newDate
                        searchViewDropoffTime.editText?.setText(
                            DateTimeUtils.formatTime(
                                LocalTime.of(
                                    hour,
                                    minute
                                )
                            )
                        )
                    }
                },
                hour = time?.hour ?: 0,
                minute = time?.minute ?: 0,
                setView24HourFormat = DateFormat.is24HourFormat(searchViewDropoffTime.context),
                maxIntervalMinutesForBooking = 15
            ).show()
        }

    private fun closeKeyboard() {
        KeyboardUtil.closeKeyboard(requireActivity())
    }

    /**
     * The chip listeners are attached before any chip is set, so pre-selection also runs
     * chipCheckHandler and sends trackAgeClick.
     */
    private fun bindAgeInputs(age: Int) = with(binding.ageInputs) {

        ageInputText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ageInputText.clearFocus()
                closeKeyboard()
            }
            return@setOnEditorActionListener false
        }

        youthChip.setOnCheckedChangeListener { _, _ ->
            chipCheckHandler(youthClick)
            viewModel.trackAgeClick(youthChip.text.toString())
        }

        middleAgeChip.setOnCheckedChangeListener { _, _ ->
            chipCheckHandler(middleClick)
            viewModel.trackAgeClick(middleAgeChip.text.toString())
        }

        seniorAgeChip.setOnCheckedChangeListener { _, _ ->
            chipCheckHandler(seniorClick)
            viewModel.trackAgeClick(seniorAgeChip.text.toString())
        }

        searchDriverAgeField.isVisible = false

        // Pre-select the age bucket chip that matches the given age
        with(Constants.MIDDLE_DRIVER_RANGE) {
            // The middle range is checked first. An age outside the middle range, the young range
            // and 70 and up leaves every chip unchecked.
            if (age in this) {
                middleAgeChip.isChecked = true

                return@with
            }
            with(Constants.YOUNG_DRIVER_RANGE) {
                if (age in this) {
                    youthChip.isChecked = true
                    // This label leaves only the inner with, so the 70-and-up check below still
                    // runs after the youth chip is set.
                    return@with
                }
            }
            if (age in 70..Int.MAX_VALUE) {
                seniorAgeChip.isChecked = true
            }
        }

        // Written last, because checking the youth or senior chip runs openAgeBox, which empties
        // the field. A chip set above would otherwise wipe this value.
        searchDriverAgeField.editText?.setText(age.toString())
    }

    /**
     * Setting isChecked on the chips below fires their listeners, which call back into this
     * method. transactionAllowed makes a nested call skip the block, so the clicked chip ends up
     * the only checked one, even when the click tried to uncheck it. The last line sets the flag back
     * to true at the end of every call, nested ones included. So it shields the outer call only
     * until the first nested call returns. Each nested listener still sends its own trackAgeClick.
     */
    private fun chipCheckHandler(type: Int) = with(binding.ageInputs) {
        // Example: with middle checked, a tap on senior calls this with 2. It opens the age box,
        // leaves youth false with no event, and sets middle false, which fires a nested call that
        // skips this block. Senior is already true.
        if (transactionAllowed) {
            transactionAllowed = false
            openAgeBox(type == seniorClick || type == youthClick)
            youthChip.isChecked = type == youthClick
            middleAgeChip.isChecked = type == middleClick
            seniorAgeChip.isChecked = type == seniorClick
        }
        transactionAllowed = true
    }

    /**
     * Opening shows the age field with its error icon cleared, then empties it and hides the
     * keyboard through clearTextFocus. Closing hides and empties the field and closes the
     * keyboard.
     */
    private fun openAgeBox(open: Boolean) = with(binding.ageInputs) {
        if (open) {
            searchDriverAgeField.error = ""
            searchDriverAgeField.editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            searchDriverAgeField.isVisible = true
            clearTextFocus()
        } else {
            with(searchDriverAgeField) {
                isVisible = false
                editText?.setText("")
                editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                KeyboardUtil.closeKeyboard(requireActivity())
            }
        }
    }

    /**
     * The keyboard is closed with the field's own window token.
     */
    private fun clearTextFocus() {
        binding.ageInputs.searchDriverAgeField.apply {
            editText?.clearFocus()
            editText?.setText("")
            KeyboardUtil.closeKeyboard(context, windowToken)
        }
    }

    /**
     * A null edit text is a no-op. Otherwise start, top and bottom drawables are always cleared,
     * and the end slot gets the error icon only when enabled, so it sits on the left in
     * right-to-left layouts.
     */
    internal fun showErrorField(editText: EditText?, enableDrawable: Boolean) {
        if (editText == null) return
        val drawableRight = if (enableDrawable) {
            AppCompatResources.getDrawable(requireContext(), R.drawable.ct_error)
        } else null

        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            editText,
            null,
            null,
            drawableRight,
            null
        )
    }

    /**
     * Each call registers one more watcher on the age text and none is removed; every registered
     * watcher clears the error on the next edit.
     */
    internal fun onDriverFieldTextChangeListener() =
        binding.ageInputs.searchDriverAgeField.let { field ->
            field.editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

                override fun afterTextChanged(s: Editable?) {
                    // drop the error state as soon as the age is edited
                    field.error = null
                    showErrorField(editText = field.editText, enableDrawable = false)
                }
            })
        }

    /**
     * Reads every field as raw text at the moment of the click. The search criteria are built from
     * that text and the chip states.
     */
    private fun onSubmitSearchClick(callback: (criteria: SearchCriteriaData) -> Unit, defaultPassengerAge: Int) {
        binding.searchDriverCTASearch.setOnClickListener {
            with(binding) {
                val pickupLocation = searchFields.searchPickupLocation.editText?.text.toString()
                val dropOffLocation = searchFields.searchDropOffLocation.editText?.text.toString()
                val dates = searchFields.searchViewDates.editText?.text.toString()
                // 0 is passed to tryParseInt as the fallback for text it cannot parse.
                val enteredAge = Extensions.tryParseInt(ageInputs.searchDriverAgeField.editText?.text.toString(), 0)
                // With the middle chip checked, the typed age is ignored. For example, "23" in the
                // field still submits defaultPassengerAge.
                val driverAge = if (ageInputs.middleAgeChip.isChecked) {
                    defaultPassengerAge
                } else {
                    enteredAge
                }
                val isMiddleAge = ageInputs.middleAgeChip.isChecked
                val isSeniorAge = ageInputs.seniorAgeChip.isChecked
                val isYouthAge = ageInputs.youthChip.isChecked

                callback.invoke(
                    SearchCriteriaData(
                        pickUpLocation = pickupLocation,
                        dropOffLocation = dropOffLocation,
                        dates = dates,
                        driverAge = driverAge,
                        isMiddleAge = isMiddleAge,
                        isSeniorAge = isSeniorAge,
                        isYouthAge = isYouthAge
                    )
                )
                // Tracks the typed value even when the middle chip replaced it in the criteria.
                viewModel.trackAgeInput(enteredAge.toString())
                closeKeyboard()
            }
        }
    }

    /**
     * Sets the message, adds the error icon and drops focus so the error is visible.
     */
    internal fun showDriverFieldError(errorMessage: String) {
        binding.ageInputs.apply {
            searchDriverAgeField.error = errorMessage
            showErrorField(editText = searchDriverAgeField.editText, enableDrawable = true)
            searchDriverAgeField.editText?.clearFocus()
        }
    }

    /**
     * This and the next two methods follow the same pattern: a localized message on the layout,
     * the error icon on its edit text, and focus cleared.
     */
    internal fun showEmptyPickupFieldError() {
        binding.searchFields.searchPickupLocation.apply {
            error = context.getString(
                R.string.Pickup_Error
            )
            showErrorField(editText = editText, enableDrawable = true)
            editText?.clearFocus()
        }
    }

    internal fun showEmptyDropOffFieldError() {
        binding.searchFields.searchDropOffLocation.apply {
            error = context.getString(
                R.string.Return_Error
            )
            showErrorField(editText = editText, enableDrawable = true)
            editText?.clearFocus()
        }
    }

    internal fun showEmptyDatesFieldError() {
        binding.searchFields.searchViewDates.apply {
            error = context.getString(
                R.string.SearchDatesIncorrect_Error
            )
            showErrorField(editText = editText, enableDrawable = true)
            editText?.clearFocus()
        }
    }

    /**
     * Both chip checks read the live chip state at the moment they are called.
     */
    internal fun isSeniorChipActive() = binding.ageInputs.seniorAgeChip.isChecked

    internal fun isYouthAgeChipActive() = binding.ageInputs.youthChip.isChecked

    /**
     * isPickUp tells the location screen which field it fills; availableFull is always false from
     * here.
     */
    private fun navigateToLocationsFragment(isPickUp: Boolean) {
        navigate(
            toFragment = LocationsFragment.newInstance(
                isPickUp = isPickUp,
                isEdit = isEditSearchMode,
                availableFull = false,
                dropOffReturningToSameLocation = returnToSameLocation
            ),
            enterAnimation = R.anim.ct_slide_in_up,
            exitAnimation = R.anim.ct_slide_out_down
        )
    }

    /**
     * Edit mode and standalone mode close only this fragment. Otherwise the whole activity
     * finishes with no enter animation and a slide-down exit.
     */
    private fun navigateBack() {
        if (isEditSearchMode || isStandalone) {
            closeFragment()
        } else {
            requireActivity().apply {
                finishAfterTransition()
                overridePendingTransition(0, R.anim.ct_slide_out_down)
            }
        }
    }
}
