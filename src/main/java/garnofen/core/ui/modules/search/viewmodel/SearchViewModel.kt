/*
 * Backs the search form. It exposes the session's locations and dates as flows, checks a search
 * before it runs, and reports the age result through isValidDriverAge. It also keeps the supplier
 * benefit codes the user picks in a local LiveData list, which reaches the session only when
 * applySupplierBenefitCodes runs. changeToEditModeAndSaveOriginalAge must run before
 * cancelAndResetValues can restore an age. The track and report methods only send events.
 */
package garnofen.core.ui.modules.search.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asFlow
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.data.pojo.SupplierBenefitsAvailable
import garnofen.core.data.scope.Location
import garnofen.core.data.session.SessionData
import garnofen.core.db.RecentSearchesRepository
import garnofen.core.loyalty.models.LoyaltyAccountData
import garnofen.core.ui.modules.search.SupplierBenefitUiState
import garnofen.core.ui.modules.search.model.SearchCriteriaData
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitCodeApplied
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitsMembership
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Constants
import garnofen.core.utils.Reporting
import garnofen.external.type.CTPromotionCodeType
import java.util.GregorianCalendar
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

/**
 * State of the search form. Locations and dates live in the session (RentalCore), where the
 * locations and calendar screens write them; this model turns them into flows for the form.
 */
class SearchViewModel @Inject constructor(
    private val sessionData: SessionData,
    ctSettings: CTSettings,
    private val analyticsTracker: AnalyticsTracker,
    private val reporting: Reporting,
    loyalty: Loyalty,
    @Named("ImplementationID") implementationID: String,
    @Named("PromoCode") private val promotionCode: CTPromotionCodeType,
    @Named("SBAutoApplyFlag") private val autoApplyFlag: Boolean,
    @Named("LOYALTY_ACCOUNT_TOKEN") loyaltyAccountToken: String,
    private val recentSearches: RecentSearchesRepository
) : ViewModel() {

    /**
     * Read from the session on every access rather than held.
     */
    private val core get() = sessionData.rentalCore()
    /**
     * True when no drop-off location is stored. After that only trackLocationToggle changes it,
     * and validateSearch reads it to accept a missing drop-off.
     */
    private var sameLocation = core.dropOffLocation == null
    /**
     * Stays null until edit mode starts; while it is null, cancelAndResetValues changes nothing.
     */
    private var originalAge: Int? = null
    private var autoCodesUsed = false

    /**
     * Both location flows map a null location to an empty Location, so collectors never receive
     * null.
     */
    val pickupLocationState: Flow<Location> = core.pickupLocationObservable.asLocationFlow()
    val dropOffLocationState: Flow<Location> = core.dropOffLocationObservable.asLocationFlow()
    val datesState: Flow<Pair<GregorianCalendar?, GregorianCalendar?>> = core.datesObservable.asFlow()

    // Replays the last result only to collectors started after the validation that produced it.
    private val _isValidDriverAge = MutableSharedFlow<Boolean>(replay = 1)
    val isValidDriverAge: Flow<Boolean> = _isValidDriverAge
    /**
     * Holds the injected code only. updatePromotionCode writes to the session and does not change
     * this flow.
     */
    val promotionCodeState: Flow<CTPromotionCodeType> = MutableStateFlow(promotionCode)

    /**
     * This value and loyaltyAccount below are computed once, when the model is created.
     */
    val hasInvalidImplementationID: LiveData<Boolean> =
        MutableLiveData(ctSettings.configs.hasInvalidImplementationID(implementationID))

    /**
     * Null unless a loyalty token is present and profile reading is enabled for this
     * implementation ID.
     */
    val loyaltyAccount: LiveData<LoyaltyAccountData?> = MutableLiveData<LoyaltyAccountData?>(
        loyalty.customerAccountData.takeIf {
            loyaltyAccountToken.isNotEmpty() && ctSettings.configs.isLoyaltyReadProfileEnabled(implementationID)
        }
    )

    /**
     * A missing config gives an empty list. The entries are then split by codeType into
     * memberships and codes.
     */
    private val partnerCodes = ctSettings.configs.getSupplierBenefitsAutoApplyCode(implementationID).orEmpty()
    private val memberships = partnerCodes.filter { it.codeType == MEMBERSHIP }.map {
        SupplierBenefitsMembership(it.name, it.codeType, it.xmlType, it.supplierLogo, it.text.orEmpty(), it.regex.orEmpty())
    }
    private val availableCodes = partnerCodes.filter { it.codeType != MEMBERSHIP }.map {
        SupplierBenefitCodeApplied(it.name, it.codeType, it.xmlType, it.supplierLogo.orEmpty(), it.text.orEmpty(), it.code.orEmpty())
    }
    /**
     * For example, configured codes "A", " " and "B" give the auto-apply codes A and B; the blank
     * one is left out.
     */
    private val autoApplyCodes = availableCodes.filter { it.code.isNotBlank() }

    val supplierBenefitUiState: LiveData<SupplierBenefitUiState> = MutableLiveData(
        SupplierBenefitUiState.UiState(availableCodes.isNotEmpty(), autoApplyCodes.isNotEmpty())
    )
    /**
     * Starts from the session's applied codes without memberships. Changes stay here until
     * applySupplierBenefitCodes.
     */
    private val _benefits = MutableLiveData(core.supplierBenefitCodesApplied.filter { it.codeType != MEMBERSHIP })
    val benefitsLiveData: LiveData<List<SupplierBenefitCodeApplied>> = _benefits
    /**
     * containsAll of an empty list is true, so the isNotEmpty check keeps this false when no
     * auto-apply codes exist.
     */
    val allAutoApplyCodesApplied: LiveData<Boolean> =
        _benefits.map { autoApplyCodes.isNotEmpty() && it.containsAll(autoApplyCodes) }
    /**
     * Unlike the flag above, this is true when nothing is configured, since every list contains
     * all of an empty list.
     */
    val allCodesApplied: LiveData<Boolean> = _benefits.map { it.containsAll(availableCodes) }

    /**
     * asFlow emits nothing until the LiveData has a value, so onStart sends a null first, and the
     * map turns it into an empty Location.
     */
    private fun LiveData<Location?>.asLocationFlow() = asFlow()
        .onStart { if (value == null) emit(null) }
        .map { it ?: Location(null, null, null) }

    fun changeToEditModeAndSaveOriginalAge() {
        originalAge = core.age
    }

    /** Same-location flag and the name to show in the hidden drop-off field. */
    fun dropOffLocation(): Pair<Boolean, String?> = Pair(sameLocation, (core.dropOffLocation ?: core.pickupLocation)?.name)

    fun resetDropOffLocationToSameAsPickUp() {
        core.dropOffLocation = null
    }

    fun initPickupTime(calendar: GregorianCalendar) {
        core.pickupDateTime = calendar
    }

    fun initDropOffTime(calendar: GregorianCalendar) {
        core.dropOffDateTime = calendar
    }

    /**
     * An unset age of 0 or below falls back to the first age of the middle range.
     */
    fun selectedAge(): Int = core.age.takeIf { it > 0 } ?: defaultPassengerAge()

    fun defaultPassengerAge() = Constants.MIDDLE_DRIVER_RANGE.first

    fun updateSelectedAge(age: Int) {
        core.age = age
    }

    /** Back or close without searching: an edited search keeps the age it had. */
    fun cancelAndResetValues() {
        originalAge?.let { core.age = it }
    }

    /**
     * Only a WithCodeType promotion takes the typed code. Any other injected promotion is written
     * back unchanged and the text is ignored.
     */
    fun updatePromotionCode(code: String) {
        core.promotionCodeType =
            if (promotionCode is CTPromotionCodeType.WithCodeType) CTPromotionCodeType.WithCodeType(code) else promotionCode
    }

    /**
     * The age result is given only when locations and dates are complete and in order; otherwise
     * the form shows the field errors and nothing navigates. A valid age is stored with the search.
     */
    fun validateSearch(criteria: SearchCriteriaData) {
        // Cleared first so that, when the fields are incomplete, a late collector does not replay
        // the previous age result.
        _isValidDriverAge.resetReplayCache()
        val (pickup, dropOff) = core.datesObservable.value ?: Pair(null, null)
        // pickup.before(dropOff) is false for equal times, so a pickup equal to the return also
        // counts as incomplete. A missing drop-off is accepted only with sameLocation.
        val fieldsComplete = !core.pickupLocation?.name.isNullOrBlank() &&
            (sameLocation || core.dropOffLocation != null) &&
            pickup != null && dropOff != null && pickup.before(dropOff)
        if (!fieldsComplete) return
        // The flags are checked in the order middle, youth, senior. Middle age is always valid,
        // and no flag set means invalid. For example, youth with age 19 is valid only if 19 is in
        // YOUNG_DRIVER_RANGE.
        val validAge = when {
            criteria.isMiddleAge -> true
            criteria.isYouthAge -> criteria.driverAge in Constants.YOUNG_DRIVER_RANGE
            criteria.isSeniorAge -> criteria.driverAge in Constants.ELDER_DRIVER_RANGE
            else -> false
        }
        if (validAge) {
            updateSelectedAge(criteria.driverAge)
            // Only a valid search is saved to recent searches, in the model's own scope.
            viewModelScope.launch { recentSearches.save(core) }
        }
        _isValidDriverAge.tryEmit(validAge)
    }

    fun reportInvalidImplementationID(message: String) =
        reporting.sendReport(Reporting.LEVEL_ERROR, "implementation_id", message, Reporting.TYPE_DATA_READ)

    fun reportInvalidDateTime() = track("pickup after return", "error")

    fun reportSameDateTime() = track("pickup equals return", "error")

    fun addSupplierBenefit(benefit: SupplierBenefitCodeApplied) {
        // distinct drops an equal benefit already in the list, so adding the same one twice keeps
        // a single entry.
        _benefits.value = (_benefits.value.orEmpty() + benefit).distinct()
    }

    fun removeSupplierBenefit(benefit: SupplierBenefitCodeApplied) {
        _benefits.value = _benefits.value.orEmpty() - benefit
    }

    /**
     * A code matching a configured one by code and type reuses that entry with its logo and text.
     * Otherwise an entry is built with empty logo and text.
     */
    fun addSupplierBenefitCode(benefit: SupplierBenefitsAvailable) = addSupplierBenefit(
        availableCodes.find { it.code == benefit.code && it.codeType == benefit.codeType }
            ?: SupplierBenefitCodeApplied(benefit.name, benefit.codeType, benefit.xmlType, "", "", benefit.code)
    )

    fun addAutomaticSupplierBenefitsCodes() {
        _benefits.value = (_benefits.value.orEmpty() + autoApplyCodes).distinct()
    }

    fun removeAutomaticSupplierBenefitsCodes() {
        // Removes only the auto-apply codes; codes added by hand stay.
        _benefits.value = _benefits.value.orEmpty() - autoApplyCodes.toSet()
    }

    /** The host's auto-apply flag adds the automatic codes once per search form. */
    fun applyAutoCodesIfNotUsedYetAndFlaggedByPartner() {
        // autoCodesUsed is set even when the flag is off, so later calls never add the codes.
        if (autoApplyFlag && !autoCodesUsed) addAutomaticSupplierBenefitsCodes()
        autoCodesUsed = true
    }

    fun notAppliedSupplierBenefitsOnly(): Collection<SupplierBenefitCodeApplied> =
        availableCodes - _benefits.value.orEmpty().toSet()

    fun onEditSupplierBenefitFinished() {
        // Setting the same list again notifies observers and recomputes the two derived flags.
        _benefits.value = _benefits.value
    }

    /** Stores the applied codes, keeping membership numbers entered on the driver form. */
    fun applySupplierBenefitCodes() {
        core.supplierBenefitMembership = memberships
        // Membership codes already in the session are kept and joined with the local list as a
        // set, so duplicates collapse.
        core.supplierBenefitCodesApplied =
            core.supplierBenefitCodesApplied.filter { it.codeType == MEMBERSHIP }.toSet() + _benefits.value.orEmpty()
    }

    fun trackCalendarClick() = track("calendar", "open")
    fun trackPickupTimeClick(time: String) = track("pickup time", time)
    fun trackDropOffTimeClick(time: String) = track("drop-off time", time)
    fun trackSettingsClick() = track("settings", "open")
    fun trackAgeClick(age: String) = track("driver age", age)
    fun trackAgeInput(age: String) = track("driver age input", age)
    fun trackAddPromoDiscountsButtonClick() = track("add promo discounts", "open")
    fun trackApplyAutomaticDiscounts() = track("apply automatic discounts", "on")

    fun trackLocationToggle(isChecked: Boolean) {
        // Besides tracking the toggle, this stores it; validateSearch and dropOffLocation read the
        // stored value.
        sameLocation = isChecked
        track("return to same location", isChecked.toString())
    }

    /**
     * Every event is sent under the category "search".
     */
    private fun track(action: String, label: String) =
        analyticsTracker.actionEvent(ActionEvent("search", action, label))

    companion object {
        private const val MEMBERSHIP = "MEMBERSHIP_NUMBER"
    }
}
