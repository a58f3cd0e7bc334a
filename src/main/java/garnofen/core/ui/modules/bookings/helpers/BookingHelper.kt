/*
 * Stateless helpers that turn booking API responses and session state into values for the booking
 * screens: price totals and outstanding amounts, reservation ids, country codes, insurance cover,
 * status labels and rows for the local database. The price helpers switch on a zero-excess flag,
 * which insuranceType also works out from the contract info or the session. The id helpers read
 * only the first reservation core of a response. Status text and icon resources come from a fixed
 * lookup table, and any status missing from it uses the unconfirmed pair.
 */
package garnofen.core.ui.modules.bookings.helpers

import garnofen.api.booking.models.rs.ContractInfo
import garnofen.api.booking.models.rs.Costings
import garnofen.api.booking.models.rs.Insurance
import garnofen.api.booking.models.rs.LocationDetail
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import garnofen.api.booking.models.rs.PayAndShop
import garnofen.api.booking.models.rs.Reservation
import garnofen.api.booking.models.rs.VehRetResRSInfoTPAExtensions
import garnofen.api.booking.models.rs.VehSegmentCore
import garnofen.api.common.Enumerable
import garnofen.api.common.InsuranceType
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.LocationDetails
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Offer
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehicleCharge
import garnofen.core.R
import garnofen.core.data.internal.BookingLocators
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.session.SessionData
import garnofen.core.db.BookingFee
import garnofen.core.db.BookingOffer
import garnofen.core.db.ExtraCharge
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.utils.safeDouble
import garnofen.core.utils.safeInt
import garnofen.core.utils.toPositive

@Suppress("TooManyFunctions")
object BookingHelper {

    /**
     * A null url gives an empty string. Otherwise the app flags are appended with "&", and any
     * environment other than "PRODUCTION" also gets portalEnv=preview.
     */
    fun portalUrl(url: String?, environment: String) = url?.let {
        when (environment) {
            "PRODUCTION" -> "$url&noheader=true&nofooter=true&app=true"
            else -> "$url&noheader=true&nofooter=true&app=true&portalEnv=preview"
        }
    } ?: ""

    /**
     * With zero excess the total is rebuilt from parts, for example rental 200 + fees 15 + extras
     * 30 - offers 10 = 235. Otherwise the response's own totalOrderPrice is used. Either nullable
     * result is then passed through safeDouble.
     */
    fun totalPrice(
        costings: Costings?,
        feesCharges: Double,
        extraCharges: Double,
        priceOffers: Double,
        isZeroExcess: Boolean
    ) = when {
        // If rentalCost is missing, the whole chain stays null, so fees and extras are not added
        // on their own.
        isZeroExcess -> costings?.display?.rentalCost?.safeDouble()?.plus(
            feesCharges
        )?.plus(extraCharges)?.minus(priceOffers)
        else -> costings?.display?.totalOrderPrice?.safeDouble()
    }.safeDouble()

    fun outstandingAmount(
        costings: Costings?,
        feesCharges: Double,
        extraCharges: Double,
        isZeroExcess: Boolean
    ) = when {
        // Under zero excess only the extras and fees remain to pay. Otherwise the agent's
        // inclusive payable-on-arrival amount is used.
        isZeroExcess -> (extraCharges + feesCharges).safeDouble()
        else -> costings?.carAgent?.payableOnArrival?.inclusiveAmount.safeDouble()
    }

    /**
     * Null extras give just the rental price. A null rental price with non-null extras also drops
     * to rentalPrice.safeDouble() through the elvis, and the extras are not counted. For example,
     * 100 and 20 give 120.
     */
    fun outstandingAmount(rentalPrice: Double?, extras: Double?) = extras?.let { extra ->
        rentalPrice?.plus(extra)
    } ?: rentalPrice.safeDouble()

    fun rentalPrice(costings: Costings) = costings.display?.rentalCost.safeDouble()

    /**
     * Order matters: zero excess gets its own title only outside the US. A US zero-excess booking
     * falls through to the no-cover title.
     */
    fun insuranceId(insuranceType: InsuranceType, isDestinationUS: Boolean) = when {
        insuranceType == InsuranceType.ZERO_EXCESS && !isDestinationUS -> R.string.ZeroExcess_Title
        insuranceType == InsuranceType.PREMIUM -> R.string.payment_premium_cover
        insuranceType == InsuranceType.LIMITED -> R.string.Limited_Cover_Title
        else -> R.string.no_cover_title
    }

    /**
     * countryCode's default isPickup = false means a list of two or more entries is judged by its
     * second entry.
     */
    fun <T> isDestinationUS(locationDetails: List<T>?) = countryCode(locationDetails) == "US"

    /**
     * Zero excess reports the rental cost as paid. Other bookings take the paid figure from the
     * pay-and-shop outstanding total.
     */
    fun totalPaid(
        costings: Costings?,
        infoTpaExtensions: VehRetResRSInfoTPAExtensions?,
        isZeroExcess: Boolean
    ) = if (isZeroExcess) {
        costings?.display?.rentalCost.safeDouble()
    } else {
        infoTpaExtensions?.payAndShop?.outstandingTotal?.paid.safeDouble()
    }

    /**
     * A fee counts only when it is already included in the rate and its purpose maps to the
     * pay-now fee type.
     */
    fun chargeableFees(feesList: List<Fee>) = feesList.filter { fees ->
        fees.includedInRate && Enumerable.getFeeType(fees.purpose) == Enumerable.FeeType.payNow
    }

    fun sumChargeablesFees(feesList: List<Fee>) = chargeableFees(feesList).sumByDouble { fees ->
        fees.amount.safeDouble()
    }

    /**
     * Extras with a positive quantity that are not in the rate are summed as price × quantity, so
     * 7.5 × 3 = 22.5. A null list gives 0.0.
     */
    fun chargeableExtras(charges: List<Extra>?) = charges?.let { mCharges ->
        mCharges.filter { charge ->
            charge.quantity.safeInt() > 0 && !charge.isIncludedInRate
        }.sumByDouble { charge ->
            charge.price.safeDouble() * charge.quantity.safeInt()
        }
    } ?: 0.0

    /**
     * Only offers typed "generic_discount" are summed. Other offer types add nothing.
     */
    fun discountableOffers(offers: List<SpecialOfferData>) = offers.filter { offer ->
        offer.type == "generic_discount"
    }.sumByDouble { data -> data.discountAmount.safeDouble() }

    /**
     * Null safe retrieval of resuid field
     * from response. Otherwise returns
     * null.
     **/
    fun resIdOrNull(response: OTABookingResponse): String? {
        // Only the first reservation core is read, and any null link along the path yields null.
        return response.vehResRSCore?.firstOrNull()?.vehReservation?.vehSegmentCore?.tpaExtensions?.reservation?.resuid
    }

    /**
     * Null safe retrieval of the booking id
     * from response. Otherwise returns
     * null.
     **/
    fun bookingIdOrNull(response: OTABookingResponse): String? {
        // The inner return leaves the function with retrieveId's result. A missing segment makes
        // the let skip, so null is returned.
        return response.vehResRSCore?.firstOrNull()?.vehReservation?.vehSegmentCore?.let {
            return retrieveId(it)
        }
    }

    /**
     * Null safe retrieval of the booking id
     * from response. Otherwise returns
     * null.
     **/
    fun bookingIdOrNull(response: OTABookingRetrievalResponse): String? {
        return response.vehRetResRSCore?.firstOrNull()?.vehReservation?.vehSegmentCore?.let {
            return retrieveId(it)
        }
    }

    // Prefers the id in the RESID context, falling back to the first id
    private fun retrieveId(it: VehSegmentCore) = it.confId.firstOrNull {
        // The context match ignores case. Null entries fail the check rather than throwing.
        it?.idContext.equals("RESID", true)
    }?.id ?: it.confId.firstOrNull()?.id

    /**
     * Null safe retrieval of a country code
     * from a list of location details.
     **/
    fun <T> countryCode(locationDetails: List<T>?, isPickup: Boolean = false): String {
        // If no location details return empty
        return if (locationDetails.isNullOrEmpty()) {
            ""
        } else {
            // Set index
            val index = if (isPickup || locationDetails.size <= 1) 0 else 1

            // Retrieve country code based on type provided
            when (locationDetails.first()) {
                is LocationDetail -> (locationDetails[index] as LocationDetail).address.countryName.code
                is LocationDetails -> (locationDetails[index] as LocationDetails).address?.countryName?.code
                else -> null
            } ?: ""
        }
    }

    /**
     * Each row key is the fee purpose followed by the booking id, for example purpose "A" and id
     * "9" give "A9". Two fees with the same purpose in one booking therefore get the same key. A
     * null list gives an empty list.
     */
    fun feesItems(listFees: List<Fee>?, bookingLocators: BookingLocators) = listFees?.map {
        BookingFee(it.purpose + bookingLocators.id, bookingLocators.id, it)
    }.orEmpty()

    /**
     * Keys are built the same way from the extra's code and the booking id.
     */
    fun extraChargeItems(extras: List<Extra>?, bookingLocators: BookingLocators) = extras?.map {
        ExtraCharge(it.code + bookingLocators.id, bookingLocators.id, it)
    }.orEmpty()

    fun offerItems(listOffers: List<SpecialOfferData>?, bookingLocators: BookingLocators) =
        listOffers?.map {
            // Keys come from the offer type, so two offers of the same type in one booking share a
            // key.
            BookingOffer(it.type + bookingLocators.id, bookingLocators.id, it)
        }.orEmpty()

    /**
     * Keeps only charges that are included in the rate and applied before pickup, then copies them
     * into Fee with null text fields blanked.
     */
    fun vehicleChargesToFees(charges: ArrayList<VehicleCharge>?) = charges?.filter {
        it.includedInRate.toBoolean() &&
                it.calculation?.applicability == "BeforePickup"
    }?.map {
        Fee(
            amount = it.amount.orEmpty(),
            name = it.description.orEmpty(),
            purpose = it.purpose.orEmpty(),
            currencyCode = it.currencyCode.orEmpty(),
            includedInRate = it.includedInRate.toBoolean()
        )
    }.orEmpty()

    /**
     * Zero excess holds when the first entry of either productType or productType2 is
     * "INCLUSIVE_NO_EXCESS". productType is checked first.
     */
    private fun isZeroExcess(contractInfo: ContractInfo?): Boolean {
        return if (!contractInfo?.productType.isNullOrEmpty() &&
            (contractInfo?.productType)?.get(0) == "INCLUSIVE_NO_EXCESS"
        ) {
            true
        } else if (!contractInfo?.productType2.isNullOrEmpty() &&
            (contractInfo?.productType2)?.get(0) == "INCLUSIVE_NO_EXCESS"
        ) {
            true
        } else false
    }

    /**
     * Falls back to 0.0 when there is no session or transport value.
     */
    fun zeroExcessBundle(sessionData: SessionData?) = sessionData?.transport()?.zeroExcessTotalPrice ?: 0.0

    /**
     * A null offers list, or a failed conversion to view objects, gives null instead of an amount.
     */
    fun cashDiscount(specialOffersList: List<Offer>?) = specialOffersList?.let { offers ->
        SpecialOfferHelper.responseToVO(offers)?.let { SpecialOfferHelper.garnofenCash(it) }
    }

    fun insuranceType(
        insurance: Insurance?,
        sessionData: SessionData?,
        infoTpaExtensions: VehRetResRSInfoTPAExtensions?
    ): InsuranceType {
        val contractInfo = infoTpaExtensions?.carAgent?.contractInfo
        // Either the contract's product type or the zero-excess box ticked in the session is
        // enough.
        val isZeroExcess = (isZeroExcess(contractInfo) || sessionData?.insurance()?.zeroExcessCheckedObservable?.value == true)

        // The branches are tried top to bottom, so zero excess takes priority over any insurance
        // cost or ticked box.
        return when {
            isZeroExcess -> InsuranceType.ZERO_EXCESS
            // With no insurance cost and no insurance ticked, cover is worked out from the
            // GarnoFen fee in the first fee breakdown. A positive fee amount or excess makes it
            // LIMITED. Any recorded cost or ticked box gives PREMIUM.
            insurance?.cost.isNullOrEmpty() &&
                    sessionData?.insurance()?.checked?.value != true -> {

                // Only the first fee breakdown is searched, and only its first fee of the GarnoFen
                // type is used.
                val fee = infoTpaExtensions?.feeBreakdown?.firstOrNull()?.fee?.firstOrNull {
                    Enumerable.getFeeType(it.purpose) == Enumerable.FeeType.garnofenFee
                }

                when {
                    // A fee with amount 0 but excess 50 still gives LIMITED through the next
                    // branch.
                    fee?.amount.safeDouble() > 0.0 -> InsuranceType.LIMITED
                    fee?.excess?.amount.safeDouble() > 0.0 -> InsuranceType.LIMITED
                    else -> InsuranceType.NO_COVER
                }
            }
            else -> InsuranceType.PREMIUM
        }
    }

    /**
     * Bookings that are not pay-later always get an empty date.
     */
    fun payLaterDate(reservation: Reservation?, isPayLater: Boolean) =
        if (isPayLater) reservation?.ppdPaymentDate.orEmpty() else ""

    /**
     * An outstanding balance that is missing or does not parse as a number gives 0.0. A parsed
     * balance is passed through toPositive.
     */
    fun payLaterPrice(payAndShop: PayAndShop?, isPayLater: Boolean) =
        if (isPayLater) payAndShop?.outstanding?.balance?.toDoubleOrNull()?.toPositive() ?: 0.0 else 0.0

    fun getBookingStatus(
        reservationStatus: String?,
        tpaExtensionsReservationStatus: String?,
        paymentStatusAPI: String?,
        isPickUpDateTimePassed: Boolean
    ): String {
        // The reservation status wins, and the extension status is used only when it is null.
        val bookingStatus = (reservationStatus ?: tpaExtensionsReservationStatus).toBookingStatus()
        val paymentStatus = paymentStatusAPI.toPaymentStatus()
        return when {
            // Once pickup time has passed, every booking that is not cancelled shows as completed.
            // This holds even for a confirmed booking whose payment failed.
            isPickUpDateTimePassed && bookingStatus != BookingStatus.CANCELLED -> fromBookingStatus(
                BookingStatus.COMPLETED
            )
            // A failed payment changes the label only for confirmed bookings.
            bookingStatus == BookingStatus.CONFIRMED && paymentStatus == PaymentStatus.PAYMENT_FAILED -> fromBookingStatus(
                BookingStatus.FAILED_PAYMENT
            )
            else -> fromBookingStatus(bookingStatus)
        }
    }

    fun getStatusResources(bookingStatus: BookingStatus): Pair<Int, Int> {
        // Any status missing from the table falls back to the unconfirmed text and icon. The first
        // value of the pair is a string resource and the second is a drawable.
        return mapStatusToResources[bookingStatus] ?: unconfirmedResources
    }

    /**
     * Shared by UNKNOWN, ON_REQUEST and UNCONFIRMED, and by the fallback.
     */
    private val unconfirmedResources = Pair(
        R.string.bookings_status_unconfirmed,
        R.drawable.ct_notification_unconfirmed
    )

    /**
     * Object properties initialise in order, so this table must stay below unconfirmedResources.
     * Declared above it, the table would capture null for those entries.
     */
    private val mapStatusToResources = mapOf(
        BookingStatus.UNKNOWN to unconfirmedResources,
        BookingStatus.CONFIRMED to Pair(
            R.string.bookings_status_confirmed,
            R.drawable.ct_notification_circle
        ),
        BookingStatus.ON_REQUEST to unconfirmedResources,
        BookingStatus.UNCONFIRMED to unconfirmedResources,
        BookingStatus.COMPLETED to Pair(
            R.string.bookings_status_completed,
            R.drawable.ct_notification_check
        ),
        BookingStatus.CANCELLED to Pair(
            R.string.bookings_status_cancelled,
            R.drawable.ct_notification_cancelled
        ),
        BookingStatus.FAILED_PAYMENT to Pair(
            R.string.bookings_status_reviewpayment,
            R.drawable.ct_notification_warning
        )
    )
}
