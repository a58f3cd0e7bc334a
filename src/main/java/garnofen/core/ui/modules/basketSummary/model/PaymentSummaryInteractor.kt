/*
 * Supplies the figures and flags for a basket or payment summary screen. Values come first from a
 * stored booking, loaded through setup, and otherwise from the live session (insurance, rental
 * item, extras, loyalty), with 0.0, false or "EUR" as the last fallback. Until setup runs, every
 * booking field is null, so the getters read session data only. Prices that include the booking's
 * total can be reduced by a cash-offer discount when the settings switch that on.
 */
package garnofen.core.ui.modules.basketSummary.model

import androidx.lifecycle.LiveData
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.InsuranceDetails
import garnofen.core.data.internal.LocationInfo
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.internal.UserDetails
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.session.SessionData
import garnofen.core.db.Booking
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.utils.CTSettings
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.safeDouble
import garnofen.external.GarnofenSDK
import javax.inject.Inject
import javax.inject.Named

class PaymentSummaryInteractor @Inject constructor(
    private val sessionData: SessionData?,
    @GarnofenSDK.Type.TypeEnum @Named("EngineType") private val engineType: String,
    private val ctSettings: CTSettings

) {

    /**
     * Booking-sourced state stays null until setup; each null field makes the matching getter fall
     * back to the session.
     */
    private var insuranceDetails: InsuranceDetails? = null
    private var locationInfo: LocationInfo? = null
    private var costings: CostingsInfo? = null
    private var vendor: VendorInfo? = null
    private var vehicle: VehicleSpecs? = null
    private var userDetails: UserDetails? = null
    private var extras: List<Extra>? = null
    private var fees: List<Fee>? = null
    private var offers: List<SpecialOfferData>? = null

    /**
     * These are read once when the instance is built. In contrast, selectedInsurance, insurance
     * and insuranceAmount ask sessionData again on every call.
     */
    private var sessionInsurance = sessionData?.insurance()
    private var sessionCar = sessionData?.transport()?.rentalItem()
    private val sessionExtras = sessionData?.extras()

    /**
     * Overwrites all nine booking fields on each call, so a booking with null parts clears earlier
     * values and brings the session fallbacks back.
     */
    fun setup(booking: Booking) {
        insuranceDetails = booking.insuranceDetails
        vehicle = booking.vehicleSpecs
        costings = booking.costingsInfo
        vendor = booking.vendorInfo
        userDetails = booking.userDetails
        locationInfo = booking.locationInfo
        extras = booking.extraCharges
        fees = booking.feesList
        offers = booking.offers
    }

    val deskPrice get() = costings?.outstandingAmount ?: sessionCar?.getDeskPrice() ?: 0.0

    /**
     * Only the booking's totalPaid goes through the cash-discount check; the session nowPrice is
     * returned unchanged.
     */
    val payNowPrice: Double get() {
        return costings?.totalPaid?.let { checkForPrimeDiscount(it) } ?: sessionCar?.nowPrice ?: 0.0
    }

    fun getPayLaterPrice() =
        costings?.payLaterPrice ?: 0.0

    /**
     * Both currency getters share the session currency and the "EUR" default but differ in the
     * booking field they prefer.
     */
    fun getCustomerCurrencyCode() = costings?.customerCurrency ?: sessionData?.settings()?.currency ?: "EUR"

    fun getCurrency() = costings?.chargeCurrency ?: sessionData?.settings()?.currency ?: "EUR"

    fun getTotalPrice(): Double {
        val valueBeforeDiscount = costings?.totalPrice ?: 0.0
        return checkForPrimeDiscount(valueBeforeDiscount)
    }

    /**
     * If CT Cash has been deducted from total, we subtract that amount from upstream values
     */
    private fun checkForPrimeDiscount(valueBeforeDiscount: Double): Double {
        var result = valueBeforeDiscount
        // With deduction enabled and a cash offer of 15.0, a value of 120.0 becomes 105.0. A value
        // of 0.0 or less, or an offer amount of 0.0, leaves the value unchanged.
        if (ctSettings.isCTCashDeductionEnabled()) {
            val discountAmount = cashDiscount()?.second ?: 0.0
            if (
                discountAmount != 0.0 &&
                result > 0
            ) {
                result -= discountAmount
            }
        }
        return result
    }

    /**
     * The two branches use opposite priority: with zero excess the booking rental price wins,
     * falling back to the derived zero-excess price. Otherwise the session hire price wins over
     * the booking.
     */
    fun getSummaryCarHirePrice() = (
        if (hasSelectedZeroExcess()) {
            costings?.rentalPrice ?: zeroExcessCarHirePrice()
        } else {
            sessionCar?.carHirePrice() ?: costings?.rentalPrice
    }) ?: 0.0

    fun getInsuranceAmount() =
        insuranceDetails?.insuranceAmount ?: sessionInsurance?.amount ?: 0.0

    fun getPlanCostInsuranceCode(): String? =
        insuranceDetails?.insuranceCode ?: sessionInsurance?.planCostCurrencyCode

    /**
     * Booking fees are kept only when positive and included in the rate. If that filter leaves an
     * empty list, the empty list is returned, because session charges are converted only when no
     * booking fees were loaded.
     */
    fun getVehicleCharges(): List<Fee> {
        val availabilityCharges = sessionCar?.rentalRate?.vehicleCharges
        val includedFees = fees?.filter {
            it.amount.safeDouble() > 0.0 && it.includedInRate
        }
        return includedFees ?: BookingHelper.vehicleChargesToFees(availabilityCharges)
    }

    /**
     * With booking costings, for example totalPaid 0.0, outstanding 80.0 and not pay-later, the
     * result is true. The session flag is used only without costings.
     */
    fun isPostPaid() = costings?.let {
        0.0 == it.totalPaid &&
            0.0 < it.outstandingAmount.safeDouble() &&
            !it.isPayLater()
    } ?: sessionCar?.isPostPaid ?: false

    /**
     * A false booking flag still wins; the session observable is read only when the booking flag
     * is null.
     */
    fun hasSelectedInsurance() =
        (insuranceDetails?.insuranceChecked
            ?: sessionInsurance?.insuranceObservable?.value) == true

    fun getTotalSummaryPrice(deskTotal: Double, payNowTotal: Double?) =
        deskTotal + payNowTotal.safeDouble()

    fun selectedInsurance() = insuranceDetails ?: sessionData?.insurance()

    fun availabilityItem() = sessionData?.transport()?.rentalItem()

    /**
     * Pre-pay extras also need a price above 0.0, while post-pay extras need only a positive
     * quantity.
     */
    fun prePayExtras(): List<Extra>? {
        val data = extras ?: sessionExtras?.providerLiveData?.value

        return data?.filter { it.quantity > 0 && it.isPrePayExtra() && it.price > 0.0 }
    }

    fun postPayExtras(): List<Extra>? {
        val data = extras ?: sessionExtras?.providerLiveData?.value

        return data?.filter { it.quantity > 0 && !it.isPrePayExtra() }
    }

    fun isPrePaidExtrasEnabled() = ctSettings.configs.enablePrePaidExtras

    fun isGooglePayEnabled() = ctSettings.findPartner()?.enableGooglePay ?: false

    fun extrasObservable() = sessionData?.extras()?.providerLiveData

    fun insuranceCheckedObservable() = sessionInsurance?.insuranceObservable

    fun isInpathFlow(): Boolean {
        return "IN_PATH" == engineType
    }

    fun insurance() = insuranceDetails ?: sessionData?.insurance()

    fun insuranceAmount(): Double {
        if (!hasSelectedInsurance()) return 0.0

        return insuranceDetails?.insuranceAmount
            ?: sessionData?.insurance()?.amount
            ?: 0.0
    }

    /**
     * An included extra with quantity 1 counts as free. With quantity 2 it matches
     * hasAddedExtraWithIncluded instead.
     */
    fun hasIncludedForFree(extra: Extra) = extra.isIncludedInRate() && extra.quantity == 1

    fun hasNoExtraIncluded(extra: Extra) = !extra.isIncludedInRate() && extra.quantity > 0

    fun hasAddedExtraWithIncluded(extra: Extra) = extra.isIncludedInRate() && extra.quantity > 1

    /**
     * The booking's own zero-excess answer decides when present. Otherwise both the session
     * checkbox and the "ZERO_EXCESS_CAR" car type are required.
     */
    fun hasSelectedZeroExcess() =
        insuranceDetails?.isZeroExcessInsurance() ?: (
            sessionInsurance?.zeroExcessCheckedObservable?.value == true &&
                sessionData?.transport()?.carType() == "ZERO_EXCESS_CAR"
            )

    fun zeroExcessObservable() = sessionInsurance?.zeroExcessCheckedObservable

    fun zeroExcessBundlePrice() = sessionData?.transport()?.zeroExcessTotalPrice

    /**
     * For example, a hire price of 300.0 with a bundle price of 45.0 gives 255.0. A missing bundle
     * price counts as 0.0, and a missing session car gives null.
     */
    fun zeroExcessCarHirePrice(): Double? {
        val carHirePrice = sessionCar?.carHirePrice() ?: return null

        val zeroExcessBundlePrice = sessionData?.transport()?.zeroExcessTotalPrice ?: 0.0

        return carHirePrice - zeroExcessBundlePrice
    }

    /**
     * Returns the theme-specific icon paired with the points text, or null when the session has no
     * loyalty data or no non-blank points text can be built.
     */
    fun loyaltyValues(isDarkTheme: Boolean): Pair<String, String>? {
        val loyalty = sessionData?.loyalty() ?: return null
        val pointsEarned: String = pointsEarned(loyalty) ?: return null

        return if (pointsEarned.isNullOrBlank()) null else loyalty.icon(isDarkTheme) to pointsEarned
    }

    /**
     * The session car's loyalty extension takes priority; booking points are used when that
     * extension is absent or redeemValue yields null.
     */
    private fun pointsEarned(loyalty: Loyalty) =
        sessionCar?.extensions?.loyalty?.let {
            loyalty.redeemValue(it)
        } ?: getCustomerPointsEarnedFromBooking(loyalty)

    /**
     * For example, points "250" with units "points" give "250 points". Blank points or a blank
     * unit description give null.
     */
    private fun getCustomerPointsEarnedFromBooking(loyalty: Loyalty): String? {
        val points = userDetails?.userCustLoyaltyPointsEarned
        if (points.isNullOrBlank()) {
            return null
        } else {
            val description = loyalty.getUnits(points.toInt())
            return if (description.isNullOrBlank()) {
                null
            } else {
                return String.format("%s %s", points, description)
            }
        }
    }

    /**
     * A booking membership id decides even when blank. Session loyalty settings are checked only
     * when the booking has no id at all.
     */
    fun hasLoyalty(): Boolean {
        val membershipIdFromBooking = userDetails?.userCustLoyaltyMembershipId
        return if (membershipIdFromBooking != null) {
            membershipIdFromBooking.isNotBlank()
        } else {
            val loyalty = sessionData?.loyalty() ?: return false
            loyalty.isEnabled(sessionCar?.extensions?.loyalty)
        }
    }

    /**
     * Same precedence as hasLoyalty, but the fallback looks at the passenger's membership id
     * instead of loyalty settings.
     */
    fun hasMembershipId(): Boolean {
        val membershipIdFromBooking = userDetails?.userCustLoyaltyMembershipId

        return if (membershipIdFromBooking != null) {
            membershipIdFromBooking.isNotBlank()
        } else {
            !sessionData?.passenger()?.custLoyaltyMembershipId.isNullOrEmpty()
        }
    }

    /**
     * The percentage always comes from the session car, while the amount prefers the booking's
     * "generic_discount" offer. Both must be present, otherwise the result is null.
     */
    fun getDiscount(): Pair<String, Double>? {
        val percentOff = sessionCar?.specialOfferPercentOff
        val discountedAmount =
            offers?.firstOrNull { it.type == "generic_discount" }?.discountAmount?.toDoubleOrNull()
                ?: sessionCar?.specialOfferDiscount

        return if (!percentOff.isNullOrEmpty() && discountedAmount != null) {
            Pair(percentOff, discountedAmount)
        } else {
            null
        }
    }

    /**
     * A loaded booking offer list is used even when empty, so session offers are consulted only
     * before setup. An amount that cannot be parsed becomes 0.0.
     */
    fun cashDiscount(): Pair<String, Double>? {
        val data = offers ?: sessionCar?.specialOffers()?.let {
            SpecialOfferHelper.responseToVO(it)
        }

        return data
            ?.let { SpecialOfferHelper.garnofenCash(it) }
            ?.let { Pair(it.description, it.discountAmount?.toDoubleOrNull() ?: 0.0) }
    }

    /**
     * True when either the session selection is PAY_LATER or the booking costings report
     * pay-later.
     */
    fun isPayLater(): Boolean {
        if (sessionData?.rentalCore()?.payLaterOptionSelected == PaymentOptions.PAY_LATER) {
            return true
        }
        return costings?.isPayLater() == true
    }

    /**
     * A booking pay-later date is formatted directly. Otherwise the date is derived from the
     * session pickup time minus the configured days, with 0 days when none is set.
     */
    fun payLaterDate(): String {
        costings?.payLaterDate?.let { DateTimeUtils.toLocalDate(it) }?.let {
            return DateTimeUtils.formatDate(it)
        }
        val payLaterPickupDateTime =
            sessionData?.rentalCore()?.pickupDateTime?.let { DateTimeUtils.toLocalDateTime(it) }

        return DateTimeUtils.deductDaysAndFormat(
            payLaterPickupDateTime,
            sessionData?.rentalCore()?.payLaterQtyDaysToDeduct ?: 0L
        )
    }

    fun paymentOptionObservable(): LiveData<PaymentOptions>? = sessionData?.rentalCore()?.paymentOptionsObservable
}
