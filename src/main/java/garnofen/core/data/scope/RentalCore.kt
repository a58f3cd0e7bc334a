package garnofen.core.data.scope

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitCodeApplied
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitsMembership
import garnofen.external.type.CTPromotionCodeType
import java.util.Calendar
import java.util.GregorianCalendar
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** The search of this session: places, dates, driver age, codes and the pay-later choice. */
@Singleton
class RentalCore @Inject constructor(
    @Named("PickupDateTime") pickup: GregorianCalendar?,
    @Named("DropOffDateTime") dropOff: GregorianCalendar?,
    @Named("PromoCode") var promotionCodeType: CTPromotionCodeType
) : CoreInterface {

    private var postingDates = true

    /** Without a host date the pick-up is tomorrow at 10:00. */
    override var pickupDateTime: GregorianCalendar = pickup ?: GregorianCalendar().apply {
        add(Calendar.DAY_OF_MONTH, 1)
        set(Calendar.HOUR_OF_DAY, 10)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
    }
        set(value) {
            field = value
            postDates()
        }
    override var dropOffDateTime: GregorianCalendar? = dropOff
        set(value) {
            field = value
            postDates()
        }

    /** The chosen dates; (null, null) until the host or the user gives them. */
    private val datesLiveData = MutableLiveData<Pair<GregorianCalendar?, GregorianCalendar?>>(pickup to dropOff)
    val datesObservable: LiveData<Pair<GregorianCalendar?, GregorianCalendar?>> = datesLiveData

    /** Sets both dates with a single update of [datesObservable]. */
    fun setDates(pickup: GregorianCalendar, dropOff: GregorianCalendar) {
        postingDates = false
        pickupDateTime = pickup
        dropOffDateTime = dropOff
        postingDates = true
        postDates()
    }

    private fun postDates() {
        if (postingDates) datesLiveData.put(pickupDateTime to dropOffDateTime)
    }

    val pickupDateStringOTAFormat get() = UnitsConverter.calendarToString(pickupDateTime, OTA_FORMAT)
    val dropoffDateStringOTAFormat get() = UnitsConverter.calendarToString(dropOffDateTime, OTA_FORMAT)

    var age: Int = 30

    private val pickupLocationLiveData = MutableLiveData<Location?>()
    private val dropOffLocationLiveData = MutableLiveData<Location?>()
    val pickupLocationObservable: LiveData<Location?> = pickupLocationLiveData
    val dropOffLocationObservable: LiveData<Location?> = dropOffLocationLiveData

    var pickupLocation: Location? = null
        set(value) {
            field = value
            pickupLocationLiveData.put(value)
        }
    val mPickupLocation get() = pickupLocation

    var dropOffLocation: Location? = null
        set(value) {
            field = value
            dropOffLocationLiveData.put(value)
        }

    /** Country of the pick-up place. */
    val country: String get() = pickupLocation?.countryCode.orEmpty()

    // Picker results for the driver form: the phone prefix or the country (ISO).
    var isPhonePrefixField = false
    val countryObservable = MutableLiveData<String?>()
    val phoneCodeObservable = MutableLiveData<String?>()
    var countryValue: String?
        get() = countryObservable.value
        set(value) = countryObservable.put(value)
    var phoneCodeValue: String?
        get() = phoneCodeObservable.value
        set(value) = phoneCodeObservable.put(value)

    // Pay later: offered when the rental allows paying some days before pick-up.
    var payLaterQtyDaysToDeduct: Long = 0L
    var payLaterOptionSelected: PaymentOptions? = null
    val paymentOptionsObservable = MutableLiveData<PaymentOptions>()

    fun isPayLaterFeatureEnabled() = payLaterQtyDaysToDeduct > 0

    fun updatePayLaterOptionSelected(option: PaymentOptions) {
        payLaterOptionSelected = option
        paymentOptionsObservable.put(option)
    }

    // Supplier benefits: memberships offered and codes applied to the search.
    var supplierBenefitMembership: List<SupplierBenefitsMembership> = emptyList()
    var supplierBenefitCodesApplied: Set<SupplierBenefitCodeApplied> = emptySet()

    /** The applied codes as sent: program = xmlType, membership = code; null when none. */
    val benefitsCodeAppliedRequestObject: List<CustLoyalty>?
        get() = supplierBenefitCodesApplied.map { CustLoyalty(membershipID = it.code, programID = it.xmlType) }.ifEmpty { null }

    fun removeMembershipCode(xmlType: String, codeType: String) {
        supplierBenefitCodesApplied = supplierBenefitCodesApplied.filterNot { it.xmlType == xmlType && it.codeType == codeType }.toSet()
    }

    fun applyMembershipCode(membership: SupplierBenefitsMembership, code: String) {
        removeMembershipCode(membership.xmlType, membership.codeType)
        supplierBenefitCodesApplied = supplierBenefitCodesApplied + SupplierBenefitCodeApplied(
            membership.name ?: "", membership.codeType, membership.xmlType, membership.supplierLogo ?: "", membership.text, code
        )
    }

    /** Insurance status sent with the booking request, set by the insurance step. */
    var insuranceStatusRQ: String? = null

    private fun <T> MutableLiveData<T>.put(value: T) =
        if (Looper.myLooper() == Looper.getMainLooper()) setValue(value) else postValue(value)

    companion object {
        private const val OTA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    }
}
