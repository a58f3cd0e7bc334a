/*
 * Turns a booking confirmation or a booking retrieval response into a Booking, and also converts a
 * Booking to and from its database row and to the landing screen's UI data.
 * mapAPIResponseToBooking stores the reservation, the info extensions and two identifiers in
 * instance fields, then booking() fills further fields (customer, vehicle, insurance, rental core,
 * special offers) that the private builders read instead of taking them as arguments. Because of
 * this shared state, one mapping on an instance must finish before another starts. Wherever the
 * response lacks a value, and above all when there are no info extensions, the builders fall back
 * to the current SessionData.
 */
package garnofen.core.ui.modules.bookings.helpers

import garnofen.api.booking.models.rs.CoreVehicle
import garnofen.api.booking.models.rs.Costings
import garnofen.api.booking.models.rs.Customer
import garnofen.api.booking.models.rs.FeeBreakdown
import garnofen.api.booking.models.rs.Insurance
import garnofen.api.booking.models.rs.LocationDetail
import garnofen.api.booking.models.rs.Loyalty
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import garnofen.api.booking.models.rs.VehRentalCore
import garnofen.api.booking.models.rs.VehReservation
import garnofen.api.booking.models.rs.VehRetResRSInfoTPAExtensions
import garnofen.api.booking.models.rs.VehSegmentCore
import garnofen.api.booking.models.rs.VehSegmentInfo
import garnofen.api.common.Enumerable
import garnofen.api.common.InsuranceType
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Offer
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.PricedEquip
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.internal.BookingLocators
import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.InsuranceDetails
import garnofen.core.data.internal.LocationInfo
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.internal.UserDetails
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import garnofen.core.data.scope.CTPassenger
import garnofen.core.data.session.SessionData
import garnofen.core.db.Booking
import garnofen.core.db.BookingWithChargesAndOffers
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.ui.modules.landing.model.LandingBookingUiData
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.safeDouble
import garnofen.core.utils.safeInt
import garnofen.core.utils.classtypes.LocalClassTypeCategoryResolver

import javax.inject.Inject
import javax.inject.Named

/**
 * sessionData may be null, and every session fallback then yields null, an empty list or a
 * default. environment is only passed to BookingHelper.portalUrl.
 */
class BookingMapper @Inject constructor(
    private val sessionData: SessionData?,
    @Named("Environment") private val environment: String
) {

    /**
     * Reservation from the first core entry of the response. booking() returns null while this is
     * null.
     */
    private var vehReservation: VehReservation? = null
    /**
     * Only the retrieval response sets this. For a confirmation it is null, so costings, fees,
     * pay-later and insurance logic take their session-based paths.
     */
    private var infoTpaExtensions: VehRetResRSInfoTPAExtensions? = null
    private var customer: Customer? = null
    private var vehicle: CoreVehicle? = null
    private var insurance: Insurance? = null
    private var locationCore: VehRentalCore? = null
    /**
     * Read by vehicle() and insuranceDetails() to set the guaranteed, newly released and free
     * additional driver flags by offer type.
     */
    private var specialOTAOffers: List<Offer>? = null
    /**
     * Both identifiers are assigned in each matching branch of mapAPIResponseToBooking before
     * booking() reads them.
     */
    private lateinit var resId: String
    private lateinit var resUID: String

    /**
     * A response of any other type matches no branch and changes no field before booking() runs.
     */
    fun <T> mapAPIResponseToBooking(response: T): Booking? {
        when (response) {
            is OTABookingResponse -> {
                vehReservation = response.vehResRSCore?.firstOrNull()?.vehReservation
                infoTpaExtensions = null
                resId = BookingHelper.bookingIdOrNull(response) ?: return null
                resUID = vehReservation?.vehSegmentCore?.tpaExtensions?.reservation?.resuid ?: return null
            }

            is OTABookingRetrievalResponse -> {
                vehReservation = response.vehRetResRSCore?.firstOrNull()?.vehReservation
                infoTpaExtensions = response.vehRetResRSInfo?.firstOrNull()?.tpaExtensions
                resUID = infoTpaExtensions?.reservation?.resuid ?: return null
                resId = infoTpaExtensions?.reservation?.id ?: return null
            }
        }
        return booking()
    }

    /**
     * Rebuilds a Booking from the stored row, unwrapping the fee, extra and offer held by each
     * child row. The arguments are positional, so their order must match the Booking constructor.
     */
    fun mapDatabaseModelToBooking(bookingFromDB: BookingWithChargesAndOffers): Booking {
        return Booking(
            bookingFromDB.booking.id,
            bookingFromDB.booking.resId,
            bookingFromDB.booking.portalUrl,
            bookingFromDB.booking.status,
            bookingFromDB.booking.hideBooking,
            bookingFromDB.booking.vehicleSpecs,
            bookingFromDB.booking.vendorInfo,
            bookingFromDB.booking.userDetails,
            bookingFromDB.booking.insuranceDetails,
            bookingFromDB.booking.locationInfo,
            bookingFromDB.booking.costingsInfo,
            bookingFromDB.fees.map { it.fee },
            bookingFromDB.extras.map { it.extra },
            bookingFromDB.offers.map { it.offer }
        )
    }

    /**
     * Inverse of mapDatabaseModelToBooking. The locators built from id and resId tie every extra,
     * fee and offer row to this booking, and the booking itself is stored as is.
     */
    fun mapBookingToDatabaseModel(booking: Booking): BookingWithChargesAndOffers {
        val locators = BookingLocators(booking.id, booking.resId)

        val extraCharges = BookingHelper.extraChargeItems(booking.extraCharges, locators)

        val fees = BookingHelper.feesItems(booking.feesList, locators)

        val offers = BookingHelper.offerItems(booking.offers, locators)

        return BookingWithChargesAndOffers(
            booking,
            extraCharges,
            fees,
            offers
        )
    }

    /**
     * Missing pickup location, vendor logo and portal URL become empty strings, and the stored
     * status string is converted with toBookingStatus.
     */
    fun mapToBookingUIData(booking: Booking): LandingBookingUiData =
        LandingBookingUiData(
            booking.id,
            booking.resId,
            booking.locationInfo.pickupLocation ?: "",
            booking.locationInfo.pickupDateTime,
            booking.locationInfo.dropOffDateTime,
            booking.status.toBookingStatus(),
            booking.vendorInfo.vendorLogo ?: "",
            booking.portalUrl ?: "",
            booking.hideBooking
        )

    /**
     * Returns null without a reservation. The fields customer, vehicle, insurance, locationCore
     * and specialOTAOffers are assigned here before any builder runs, since vehicle(),
     * insuranceDetails() and location() read them. The fee, extra and offer lists are built once
     * and passed both to costings() and into the Booking, so totals and stored lists agree.
     */
    private fun booking(): Booking? {
        val booking = vehReservation ?: return null
        val reservation = infoTpaExtensions?.reservation
        val tpaExtensions = booking.vehSegmentCore?.tpaExtensions
        val core = booking.vehSegmentCore
        val costings = infoTpaExtensions?.costings
        val loyalty = infoTpaExtensions?.loyalty
        customer = booking.customer
        vehicle = booking.vehSegmentCore?.vehicle
        insurance = tpaExtensions?.insurance
        locationCore = core?.vehRentalCore

        // Prefer the special offers attached to the booking, otherwise fall back to the offers of the selected rental item
        specialOTAOffers = infoTpaExtensions?.specialOffersList ?: sessionData?.transport()?.rentalItem()?.specialOffers()

        val feeList = fees(sessionData, infoTpaExtensions)
        // toMutableList gives a new list, so extraEquip can replace its first entry without
        // touching the response.
        val extraList = extraEquip(sessionData, core?.pricedEquips?.toMutableList())
        // Passed as a new mutable list for the same reason: specialOffers may replace element 0.
        val offerList = specialOffers(specialOTAOffers?.toMutableList())

        val insuranceType = BookingHelper.insuranceType(insurance, sessionData, infoTpaExtensions)

        // Drives the totals in costings() and the isZeroExcess flag on the insurance details.
        val isZeroExcess = insuranceType == InsuranceType.ZERO_EXCESS

        // Pay later needs both a payment date and a payment-days value that are non-blank. For a
        // confirmation the reservation is null, so this is false.
        val isPayLater = !reservation?.ppdPaymentDate.isNullOrBlank() && !reservation?.ppdPaymentDays.isNullOrBlank()

        // The Booking id is the reservation id and its resId is the resuid. The portal URL stays
        // empty without info extensions, and a freshly mapped booking is never hidden.
        return Booking(
            id = resId,
            resId = resUID,
            portalUrl = infoTpaExtensions?.portalURL?.let { BookingHelper.portalUrl(it, environment) } ?: "",
            status = getBookingStatus(),
            hideBooking = false,
            vehicleSpecs = vehicle(
                vehicleCore = vehicle,
                fuelPolicy = fuelTypeOrBlank(sessionData, infoTpaExtensions?.feeBreakdown?.firstOrNull())
            ),
            vendorInfo = vendor(core),
            userDetails = userDetails(
                customer,
                loyalty,
                sessionData?.passenger()
            ),
            insuranceDetails = insuranceDetails(
                vehSegmentInfo = vehReservation?.vehSegmentInfo,
                sessionData = sessionData,
                insuranceType = insuranceType,
                isZeroExcess = isZeroExcess
            ),
            locationInfo = location(
                locationCore,
                vehReservation?.vehSegmentInfo
            ),
            costingsInfo = costings(
                costings = costings,
                infoTpaExtensions = infoTpaExtensions,
                sessionData = sessionData,
                isZeroExcess = isZeroExcess,
                isPayLater = isPayLater,
                feesList = feeList,
                charges = extraList,
                offers = offerList
            ),
            feesList = feeList,
            extraCharges = extraList,
            offers = offerList
        )
    }

    /**
     * The fee breakdown's fuel policy wins over the one on the selected rental item, and an empty
     * string is returned if both are missing.
     */
    private fun fuelTypeOrBlank(sessionData: SessionData?, feeBreakdown: FeeBreakdown?): String {
        val fuelTypeFromFeeBreakDown = feeBreakdown?.fuelPolicy?.type
        val fuelTypeFromVehicleSelection = sessionData?.transport()?.rentalItem()?.extensions?.fuelPolicy

        val fuelType = fuelTypeFromFeeBreakDown ?: fuelTypeFromVehicleSelection

        return fuelType ?: ""
    }

    /**
     * Takes the first location detail whose code context matches. A missing match, or any null
     * step down to the counter location, gives an empty string.
     */
    private fun extractLocationByCodeContext(locationDetails: List<LocationDetail>?, codeContext: String): String {
        return locationDetails
            ?.firstOrNull { it.codeContext == codeContext }
            ?.additionalInfo
            ?.counterLocation
            ?.location ?: ""
    }

    /**
     * run is called on a reservation that may be null, so this is read with safe calls. toBoolean
     * turns a null or non-"true" pickUpDateTimePassed into false.
     */
    private fun getBookingStatus(): String =
        infoTpaExtensions?.reservation.run {
            BookingHelper.getBookingStatus(
                vehReservation?.status,
                this?.status,
                this?.paymentStatus,
                this?.pickUpDateTimePassed.toBoolean()
            )
        }

    /**
     * has_ac uses strict parsing, so only the exact text "true" gives true, and any other value or
     * null gives false. The class size is parsed to an int, mapped to a car group, then resolved
     * to a class type, and stays null when the size is absent. categoryCode falls back to 0.
     */
    private fun vehicle(vehicleCore: CoreVehicle?, fuelPolicy: String?): VehicleSpecs = VehicleSpecs(
        model = vehicleCore?.vehMakeModel?.name,
        photoUrl = vehicleCore?.pictureURL,
        passengerQuantity = vehicleCore?.passengerQuantity,
        baggageQuantity = vehicleCore?.baggageQuantity,
        doorCount = vehicleCore?.vehType?.doorCount,
        transmission = vehicleCore?.transmissionType,
        has_ac = vehicleCore?.airConditionInd?.toBooleanStrictOrNull() ?: false,
        categoryCode = vehicleCore?.vehType?.vehicleCategory?.safeInt() ?: 0,
        carClassType = vehicleCore?.vehClass?.size
            ?.let { Enumerable.CarGroup.getCarGroup(it.safeInt()) }
            ?.let { LocalClassTypeCategoryResolver.carClassGroupType(it) },
        fuelType = vehicleCore?.fuelType,
        fuelPolicy = fuelPolicy,
        guaranteedItem = specialOTAOffers?.firstOrNull { it.type == "guaranteed_mam" } != null,
        newlyReleasedItem = specialOTAOffers?.firstOrNull { it.type == "new_cars" } != null
    )

    /**
     * The primary customer from the response comes first. The session passenger only fills email
     * and phone, and phone becomes an empty string if both are missing. Only the response email is
     * lowercased. Membership and program ids come from the first customer loyalty entry, else from
     * the loyalty block, while pointsEarned comes only from that block.
     */
    private fun userDetails(
        customer: Customer?,
        loyalty: Loyalty?,
        sessionPassenger: CTPassenger?
    ): UserDetails {
        val primary = customer?.primary

        return UserDetails(
            firstName = primary?.personName?.givenName,
            lastName = primary?.personName?.surname,
            email = primary?.email?.text?.lowercase() ?: sessionPassenger?.email,
            phone = primary?.telephone?.phoneNumber ?: sessionPassenger?.phoneWithCountryCode ?: "",
            address_1 = primary?.address?.addressLine,
            country = primary?.address?.countryName?.text,
            age = primary?.tpaExtensions?.driverType?.age,
            membershipID = primary?.custLoyalty?.firstOrNull()?.membershipID
                ?: loyalty?.membershipID,
            programID = primary?.custLoyalty?.firstOrNull()?.programID
                ?: loyalty?.programID,
            pointsEarned = loyalty?.pointsEarned
        )
    }

    /**
     * Two paths. When the response carries insurance, its values are used. Otherwise the session's
     * selected insurance is used, and validated and upSell keep their defaults while
     * zeroExcessPrice is filled only here.
     */
    private fun insuranceDetails(
        vehSegmentInfo: VehSegmentInfo?,
        sessionData: SessionData?,
        insuranceType: InsuranceType,
        isZeroExcess: Boolean
    ): InsuranceDetails {
        if (insurance != null) {
            // Only PREMIUM and ZERO_EXCESS insurance counts as validated.
            val validated = insuranceType == InsuranceType.PREMIUM || insuranceType == InsuranceType.ZERO_EXCESS
            return InsuranceDetails(
                price = insurance?.cost?.safeDouble() ?: 0.0,
                validated = validated,
                currency = insurance?.rentalInfo?.currency,
                type = BookingHelper.insuranceId(
                    insuranceType = insuranceType,
                    isDestinationUS = BookingHelper.isDestinationUS(vehSegmentInfo?.locationDetails)
                ),
                id = insurance?.id,
                company = insurance?.company,
                isZeroExcess = isZeroExcess,
                upSell = insurance?.upsell.toBoolean(),
                imageLogo = insurance?.companyLogo ?: infoTpaExtensions?.reservation?.upSell?.tpaExtensions?.data?.image?.text,
                phone = insurance?.companyPolicyURL,
                freeAdditionalDriver = specialOTAOffers?.firstOrNull { it.type == "free_additional_driver" } != null
            )
        }

        return InsuranceDetails(
            price = sessionData?.insurance()?.amount,
            currency = sessionData?.insurance()?.basePlanCostCurrencyCode,
            type = BookingHelper.insuranceId(
                insuranceType,
                sessionData?.rentalCore()?.country == "US"
            ),
            id = sessionData?.insurance()?.id ?: "",
            company = sessionData?.insurance()?.companyShortName,
            isZeroExcess = isZeroExcess,
            zeroExcessPrice = sessionData?.transport()?.zeroExcessTotalPrice,
            imageLogo = sessionData?.insurance()?.imageUrl,
            phone = sessionData?.insurance()?.urlIPID,
            freeAdditionalDriver = specialOTAOffers?.firstOrNull { it.type == "free_additional_driver" } != null
        )
    }

    /**
     * Returns an empty LocationInfo when the rental core is missing. Dates are stored as epoch
     * milliseconds, with 0 when parsing fails. The boolean passed to countryCode selects pickup
     * (true) or return (false).
     */
    private fun location(
        vehRentalCore: VehRentalCore?,
        vehSegmentInfo: VehSegmentInfo?
    ): LocationInfo {
        val locationDetails = vehReservation?.vehSegmentInfo?.locationDetails

        if (vehRentalCore == null) {
            return LocationInfo()
        }

        return LocationInfo(
            pickupLocation = vehRentalCore.pickUpLocation?.name ?: "",
            pickupDateTime = DateTimeUtils.parseToDate(vehRentalCore.pickUpDateTime)?.time ?: 0L,
            pickupAirportCode = BookingHelper.countryCode(vehSegmentInfo?.locationDetails, true),
            pickupCounter = extractLocationByCodeContext(locationDetails, "Pickup Location"),
            dropOffLocation = vehRentalCore.returnLocation?.name ?: "",
            dropOffDateTime = DateTimeUtils.parseToDate(vehRentalCore.returnDateTime)?.time ?: 0L,
            returnAirportCode = BookingHelper.countryCode(vehSegmentInfo?.locationDetails, false),
            returnCounter = extractLocationByCodeContext(locationDetails, "Return Location")
        )
    }

    /**
     * With no costings, which is always the case for a confirmation and possible for a retrieval,
     * figures come from the segment core and the session. With costings, BookingHelper derives
     * them from the costings and the lists built in booking().
     */
    private fun costings(
        costings: Costings?,
        infoTpaExtensions: VehRetResRSInfoTPAExtensions?,
        sessionData: SessionData?,
        isZeroExcess: Boolean,
        isPayLater: Boolean,
        feesList: List<Fee>,
        charges: List<Extra>,
        offers: List<SpecialOfferData>
    ): CostingsInfo =
        if (costings == null) {
            // Without a segment core, an all-default CostingsInfo is returned.
            val segmentCore = vehReservation?.vehSegmentCore
                ?: return CostingsInfo()

            // The main price is the amount of the first fee whose purpose maps to pay now, or 0.0
            // if none matches or the amount is missing.
            val feePrice = segmentCore.fees.firstOrNull {
                Enumerable.FeeType.payNow == Enumerable.getFeeType(it?.purpose)
            }?.amount?.safeDouble() ?: 0.0
            val bookingExtras: List<Extra>? = sessionData?.extras()?.values()

            // Both currencies come from the segment total charge, and no exchange rate is known.
            // For example, a pay-now fee of 120.0 and a session insurance amount of 15.5 give
            // amountPaid 135.5. amountDue is the chargeable part of the session extras.
            CostingsInfo(
                hasDiscount = segmentCore.let {
                    // A discount exists only when the selected rental item's special offers
                    // contain a cash offer, and amountDiscount reads that same offer's amount.
                    val garnofenCashData =
                        sessionData?.transport()?.rentalItem()
                            ?.specialOffers()?.let { SpecialOfferHelper.responseToVO(it) }
                            ?.let { SpecialOfferHelper.garnofenCash(it) }
                    garnofenCashData != null
                },
                amountDiscount = sessionData?.transport()?.rentalItem()?.specialOffers()?.let {
                    SpecialOfferHelper.responseToVO(it)
                }
                    ?.let { SpecialOfferHelper.garnofenCash(it) }?.discountAmount?.safeDouble(),
                customerCurrency = segmentCore.totalCharge?.currencyCode,
                merchantCurrency = segmentCore.totalCharge?.currencyCode,
                mainPrice = feePrice,
                amountPaid = feePrice + (sessionData?.insurance()?.amount ?: 0.0),
                amountDue = BookingHelper.chargeableExtras(bookingExtras),
                exchangeRate = null
            )
        } else {
            // These sums are computed once and shared by the total and outstanding amounts below.
            val sumChargeablesFees = BookingHelper.sumChargeablesFees(feesList)
            val chargeableExtras = BookingHelper.chargeableExtras(charges)
            val discountableOffers = BookingHelper.discountableOffers(offers)
            // The cash discount is looked up in the response's own offers, not in the session
            // fallback used for specialOTAOffers.
            val cashDiscount = BookingHelper.cashDiscount(infoTpaExtensions?.specialOffersList)

            CostingsInfo(
                hasDiscount = cashDiscount != null,
                amountDiscount = cashDiscount?.discountAmount?.safeDouble(),
                customerCurrency = costings.display?.currency,
                merchantCurrency = costings.charge?.carAgent?.currency,
                exchangeRate = costings.display?.carAgentToDisplay?.exchangeRate.safeDouble(),
                mainPrice = BookingHelper.rentalPrice(costings),
                totalPrice = BookingHelper.totalPrice(
                    costings,
                    sumChargeablesFees,
                    chargeableExtras,
                    discountableOffers,
                    isZeroExcess
                ),
                amountPaid = BookingHelper.totalPaid(
                    costings = costings,
                    infoTpaExtensions = infoTpaExtensions,
                    isZeroExcess = isZeroExcess
                ),
                amountDue = BookingHelper.outstandingAmount(
                    costings,
                    sumChargeablesFees,
                    chargeableExtras,
                    isZeroExcess
                ),
                payLater = isPayLater,
                payLaterDate = BookingHelper.payLaterDate(infoTpaExtensions?.reservation, isPayLater),
                payLaterPrice = BookingHelper.payLaterPrice(
                    infoTpaExtensions?.payAndShop,
                    isPayLater
                )
            )
        }

    /**
     * Response equipment is used when present. Otherwise the session provider's live extras are
     * used, or an empty list.
     */
    private fun extraEquip(
        sessionData: SessionData?,
        pricedEquips: MutableList<PricedEquip>?
    ): List<Extra> {
        return if (!pricedEquips.isNullOrEmpty()) {
            // A single entry may carry its data in a nested priced equipment
            if (pricedEquips.size == 1) {
                // A single entry with a nested priced equipment is replaced by that nested item
                // before filtering.
                pricedEquips[0].pricedEquip?.let { pricedEquips[0] = it }
            }
            // Items with a quantity of 0 or less are dropped. The description keeps the text
            // before the first " - ", so "Child seat - Toddler" becomes "Child seat". An empty
            // description splits to one empty part, which dropLastWhile removes, so getOrNull
            // gives null and then "".
            pricedEquips.filter { it.equipment?.quantity.safeInt() > 0 }.map {
                Extra(
                    description = it.equipment?.description?.split(Regex(" - "))
                        ?.dropLastWhile { part -> part.isEmpty() }?.getOrNull(0) ?: "",
                    price = UnitsConverter.doubleToMoney(it.charge?.amount?.safeDouble(), it.charge?.currencyCode),
                    quantity = it.equipment?.quantity?.toInt() ?: 0,
                    isIncludedInRate = it.charge?.includedInRate.toBoolean(),
                    value = it.charge?.amount.safeDouble(),
                    currency = it.charge?.currencyCode ?: "",
                    code = it.equipment?.equipType ?: "",
                    chargeableFee = it.charge?.includedInRate.toBoolean()
                )
            }
        } else {
            sessionData?.extras()?.providerLiveData?.value?.map {
                Extra(
                    description = it.description,
                    price = it.formattedPrice,
                    quantity = it.quantity,
                    isIncludedInRate = it.isIncludedInRate,
                    value = it.price,
                    currency = it.currency,
                    code = it.code,
                    chargeableFee = it.isIncludedInRate
                )
            } ?: listOf()
        }
    }

    /**
     * Fees come from the first fee breakdown, then from the session rental rate's vehicle charges,
     * else an empty list.
     */
    private fun fees(
        sessionData: SessionData?,
        infoTPAExtensions: VehRetResRSInfoTPAExtensions?
    ): List<Fee> {
        val fees =
            infoTPAExtensions?.feeBreakdown?.firstOrNull()?.fee?.map {
                // A response fee is chargeable only when its applicability mentions BeforePickup
                // and it is included in the rate.
                val isBeforePickUp = it.calculation?.applicability?.contains("BeforePickup") ?: false
                Fee(
                    price = it.amount,
                    description = it.description,
                    purpose = it.purpose,
                    currencyCode = it.currencyCode,
                    chargeableFee = isBeforePickUp && it.includedInRate.toBoolean(),
                    isIncludedInEstTotalInd = it.includedInEstTotalInd.toBooleanStrictOrNull() ?: false
                )
            }

        // Only null falls through, so an empty fee list in the response is returned as is instead
        // of using the session charges.
        fees?.let {
            return it
        }

        val chargesFee =
            sessionData?.transport()?.rentalItem()?.rentalRate?.vehicleCharges?.map {
                // Missing session values become empty strings. isIncludedInEstTotalInd is left at
                // its default here.
                Fee(
                    price = it.amount ?: "",
                    description = it.description ?: "",
                    purpose = it.purpose ?: "",
                    currencyCode = it.currencyCode ?: "",
                    chargeableFee = it.includedInRate.toBoolean()
                )
            }

        chargesFee?.let {
            return it
        }

        return listOf()
    }

    /**
     * A null list gives an empty list. Missing offer texts become empty strings.
     */
    private fun specialOffers(specialOffersList: MutableList<Offer>?): List<SpecialOfferData> {
        // A single entry may carry its data in a nested offer
        if (specialOffersList?.size == 1) {
            // The list is a copy made in booking(), so replacing a single entry with its nested
            // offer leaves specialOTAOffers unchanged.
            specialOffersList[0].offer?.let { specialOffersList[0] = it }
        }
        return specialOffersList?.map {
            SpecialOfferData(
                code = it.type ?: "",
                description = it.shortText ?: "",
                amount = it.discount ?: "",
                discountInPercent = it.discountInPercent ?: "",
                marketingType = it.marketingType ?: "",
                currency = it.currencyCode ?: ""
            )
        } ?: listOf()
    }

    /**
     * A missing vendor name or logo becomes an empty string.
     */
    private fun vendor(vehSegmentCore: VehSegmentCore?): VendorInfo = VendorInfo(
        vendorName = vehSegmentCore?.vendor?.companyShortName ?: "",
        vendorLogo = vehSegmentCore?.tpaExtensions?.vendorPictureURL ?: ""
    )
}
