/*
 * Turns either a booking-creation response or a booking-retrieval response into a
 * ReservationDetails model for the confirmation screen. mapToReservationDetails picks an extractor
 * by response type. The extractor stores the reservation, ids, loyalty and either a total charge
 * or costings in the mapper's own fields. reservationDetails then builds the result, with helpers
 * for locations, insurance, price, vehicle and loyalty. Session data, when present, fills gaps the
 * response leaves. Because state passes through fields between extraction and building, one
 * instance should not map two responses at the same time.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.mapper

import android.content.Context
import garnofen.api.booking.models.rs.CoreVehicle
import garnofen.api.booking.models.rs.Costings
import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.api.booking.models.rs.LocationDetail
import garnofen.api.booking.models.rs.Loyalty
import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.api.booking.models.rs.OTABookingRetrievalResponse
import garnofen.api.booking.models.rs.TotalCharge
import garnofen.api.booking.models.rs.VehRentalCore
import garnofen.api.booking.models.rs.VehReservation
import garnofen.api.booking.models.rs.VehRetResRSInfoTPAExtensions
import garnofen.api.booking.models.rs.VehSegmentCoreTPAExtensions
import garnofen.api.booking.models.rs.Vendor
import garnofen.api.ota.rental.vehicleAvailablity.api.ReservationAPI
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Reference
import garnofen.core.data.external.Address
import garnofen.core.data.external.Insurance
import garnofen.core.data.external.LocationDetails
import garnofen.core.data.external.RentalInfo
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.scope.VehicleDetails
import garnofen.core.data.scope.transport.availability_item.Vehicle
import garnofen.core.data.session.SessionData
import garnofen.core.engine.CarShort
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitCodeApplied
import garnofen.core.utils.safeDouble
import javax.inject.Inject

/**
 * Maps booking responses into ReservationDetails; sessionData may be null, and every helper then
 * relies only on the response.
 */
class ReservationMapper @Inject constructor(private val sessionData: SessionData?) {
    // Dagger takes one injected constructor; the SDK's calls without a session use this one.
    constructor() : this(null)

    /**
     * Assigned by whichever extractor runs, before reservationDetails reads it; reading it earlier
     * would throw.
     */
    private lateinit var resUID: String
    private lateinit var resId: String
    /**
     * Set by each extractor and read by mapToReservationDetails right after the dispatch.
     */
    private var vehReservation: VehReservation? = null
    private var loyalty: Loyalty? = null
    /**
     * Only the creation extractor fills totalCharge and only the retrieval extractor fills
     * costings; each clears the other so values from an earlier mapping do not carry over.
     */
    private var totalCharge: TotalCharge? = null
    private var costings: Costings? = null
    /**
     * Holds the retrieval's first info extension; it is the only source of clientId, loyalty and
     * costings for retrievals.
     */
    private var infoTpaExtensions: VehRetResRSInfoTPAExtensions? = null

    @Throws(ReservationAPI.BookingAPIFailureException::class)
    fun <T> mapToReservationDetails(response: T, context: Context? = null): ReservationDetails {
        // An unsupported type throws IllegalArgumentException rather than the
        // BookingAPIFailureException declared for missing data.
        when (response) {
            is OTABookingResponse -> getDataFromOTAResRS(response)
            is OTABookingRetrievalResponse -> getDataFromOTARetResRS(response)
            else -> throw IllegalArgumentException("Object type not support")
        }
        // Both extractors either assign vehReservation or throw, so this value is non-null here.
        val vehReservation = this.vehReservation!!
        return reservationDetails(vehReservation, resUID, resId, loyalty, context, sessionData)
    }

    @Throws(ReservationAPI.BookingAPIFailureException::class)
    private fun getDataFromOTAResRS(response: OTABookingResponse) {
        // Uses only the first core entry; a null or empty list fails with "No booking found".
        val vehReservation = response.vehResRSCore?.takeIf { it.isNotEmpty() }?.get(0)?.vehReservation
                ?: throw ReservationAPI.BookingAPIFailureException("No booking found")

        val vehSegmentCore = vehReservation.vehSegmentCore
        val vehSegmentCoreTPAExtensions = vehSegmentCore?.tpaExtensions

        this.vehReservation = vehReservation

        // A booking id that BookingHelper cannot find becomes an empty string rather than failing.
        resId = BookingHelper.bookingIdOrNull(response).orEmpty()
        resUID = vehSegmentCoreTPAExtensions?.reservation?.resuid.orEmpty()

        loyalty = vehSegmentCoreTPAExtensions?.loyalty
        totalCharge = vehSegmentCore?.totalCharge
        // Cleared so rentalInfo takes the totalCharge branch and clientId comes out null.
        costings = null
        infoTpaExtensions = null
    }

    @Throws(ReservationAPI.BookingAPIFailureException::class)
    private fun getDataFromOTARetResRS(response: OTABookingRetrievalResponse) {
        val vehRetResRSCore = response.vehRetResRSCore
        val vehRetResRSInfo = response.vehRetResRSInfo
        // The reservation extension from the first info entry is required; without it the mapping
        // fails.
        val reservation = vehRetResRSInfo?.firstOrNull()?.tpaExtensions?.reservation ?: throw ReservationAPI.BookingAPIFailureException("Booking information missing")

        // A retrieval without segment info is taken as missing booking information.
        val vehReservation = vehRetResRSCore?.firstOrNull()?.vehReservation?.takeIf {
            it.vehSegmentInfo != null
        } ?: throw ReservationAPI.BookingAPIFailureException("Booking information missing")

        this.vehReservation = vehReservation
        this.infoTpaExtensions = response.vehRetResRSInfo?.firstOrNull()?.tpaExtensions
        resUID = reservation.resuid.orEmpty()
        // Prefers the id inside the reservation extension and falls back to BookingHelper, then to
        // an empty string.
        resId = reservation.id ?: BookingHelper.bookingIdOrNull(response).orEmpty()

        loyalty = infoTpaExtensions?.loyalty
        costings = infoTpaExtensions?.costings
        // A null totalCharge makes rentalInfo build its values from costings instead.
        totalCharge = null
    }

    private fun reservationDetails(vehReservation: VehReservation, resUID: String, bookingId: String, loyalty: Loyalty?, context: Context?, sessionData: SessionData?): ReservationDetails {
        val vehRentalCore: VehRentalCore? = vehReservation.vehSegmentCore.vehRentalCore
        val vhCore = vehReservation.vehSegmentCore
        val customer = vehReservation.customer
        val locationDetails = vehReservation.vehSegmentInfo?.locationDetails
        val customerLoyalty: List<CustLoyalty>? = customer?.primary?.custLoyalty

        return ReservationDetails().apply {
            // The status is fixed and does not depend on any field of the response.
            status = "CONFIRMED"
            givenName = customer?.primary?.personName?.givenName.orEmpty()
            surname = customer?.primary?.personName?.surname.orEmpty()
            resId = bookingId
            resuid = resUID
            clientId = infoTpaExtensions?.client?.code
            pickUpDateTime = vehRentalCore?.pickUpDateTime.orEmpty()
            returnDateTime = vehRentalCore?.returnDateTime.orEmpty()
            // Both locations come from the same list; the pickup flag selects the entry.
            pickupLocation = locationDetails(locationDetails, sessionData, true)
            returnLocation = locationDetails(locationDetails, sessionData, false)
            insurance = insuranceDetails(vhCore.tpaExtensions, sessionData)
            rentalInfo = rentalInfo()
            vehicle = vehicleDetails(vhCore.vendor, vhCore.vehicle, sessionData, context)

            // When the booking has no loyalty, custLoyalty keeps the default value of
            // ReservationDetails.
            if (loyalty != null) {
                custLoyalty = customerLoyalty(loyalty, sessionData)
            }
            // Supplier benefits are built only when the customer has at least one loyalty entry.
            if (!customerLoyalty.isNullOrEmpty()) {
                supplierBenefitCodesApplied = supplierBenefits(customerLoyalty, loyalty, sessionData)
            }

        }
    }

    /**
     * Keeps each customer loyalty entry whose membershipID differs from the booking's loyalty. For
     * example, memberships A and B with booking loyalty A give one code for B. The session's codes
     * are used only when custLoyalty is null; a filter that removes everything gives an empty set.
     */
    private fun supplierBenefits(custLoyalty: List<CustLoyalty>?, loyalty: Loyalty?, sessionData: SessionData?): Set<SupplierBenefitCodeApplied>? {
        return custLoyalty?.filter {
            it.membershipID != loyalty?.membershipID
        }?.map { cl ->
            SupplierBenefitCodeApplied("", "", cl.programID.orEmpty(), "", "", cl.membershipID.orEmpty())
        }?.toSet() ?: sessionData?.rentalCore()?.supplierBenefitCodesApplied
    }

    /**
     * Only the exact string "1" is true; an empty or any other value is false.
     */
    private fun mapStringToBoolean(value: String): Boolean {
        return value == "1"
    }

    /**
     * Returns null unless both vendor and vehicle are present. With no context but a car in the
     * session, the session's vehicle details are reused. Otherwise they are built from the
     * response through CarShort, which needs a context, so a null context with no session car
     * gives null.
     */
    private fun vehicleDetails(vendor: Vendor?, vehicle: CoreVehicle?, sessionData: SessionData?, context: Context?): VehicleDetails? {
        if (vehicle != null && vendor != null) {
            // The reference id comes from the session car and is empty when there is none.
            val reference = Reference().apply {
                setID(sessionData?.transport()?.carShort?.referenceId.orEmpty())
            }
            return if (context == null && sessionData?.transport()?.carShort != null) {
                sessionData.transport().carShort?.vehicleDetails
            } else {
                val vehicleSession = Vehicle(reference, vehicle)
                context?.let {
                    CarShort(vendor, vehicleSession, it).vehicleDetails
                }
            }
        } else {
            return null
        }
    }

    private fun locationDetails(locationDetails: List<LocationDetail?>?, sessionData: SessionData?, pickup: Boolean): LocationDetails? {
        if (locationDetails.isNullOrEmpty()) return null
        // The return location is the second entry when one exists, otherwise the first
        val locationIndex = if (pickup || locationDetails.size <= 1) 0 else 1
        // Airport codes come only from the session's pickup or drop-off location, so they are null
        // without a session.
        val airportCode = if (pickup) sessionData?.rentalCore()?.mPickupLocation?.airportCode else sessionData?.rentalCore()?.dropOffLocation?.airportCode

        return LocationDetails(mapStringToBoolean(locationDetails[locationIndex]?.atAirport.orEmpty()), airportCode, locationDetails[locationIndex]?.code, locationDetails[locationIndex]?.name,
                Address(locationDetails[locationIndex]?.address?.addressLine.orEmpty(), locationDetails[locationIndex]?.address?.countryName?.code.orEmpty()), locationDetails[locationIndex]?.telephone?.phoneNumber.orEmpty())
    }

    /**
     * The program id falls back to the session's loyalty program. A loyalty record is built only
     * when both membership and program ids are non-empty; otherwise the result is null.
     */
    private fun customerLoyalty(loyalty: Loyalty?, sessionData: SessionData?): garnofen.core.data.external.CustLoyalty? {
        val membershipID = loyalty?.membershipID
        val programID: String? = loyalty?.programID ?: sessionData?.loyalty()?.programId()
        val pointsEarned = loyalty?.pointsEarned
        return if (!membershipID.isNullOrEmpty() && !programID.isNullOrEmpty()) {
            garnofen.core.data.external.CustLoyalty(membershipID, programID, pointsEarned?.toInt())
        } else null
    }

    /**
     * Each field prefers the response's insurance and falls back to the cached session insurance,
     * then to an empty string or 0.0. For example, a response cost of "12.5" gives 12.5, while a
     * missing cost takes the cache's baseAmount.
     */
    private fun insuranceDetails(tpaExtensions: VehSegmentCoreTPAExtensions?, sessionData: SessionData?): Insurance? {
        val cache = sessionData?.insurance()
        val insurance: garnofen.api.booking.models.rs.Insurance? = tpaExtensions?.insurance
        // Stops only when the cache explicitly records the insurance as unchecked; a null cache or
        // null flag continues.
        if (cache?.checked?.value == false) return null
        // Without a session, a cost that safeDouble reads as 0.0 means there is no insurance to
        // show.
        if (insurance?.cost.safeDouble() == 0.0 && sessionData == null) return null
        return Insurance(insurance?.company
                ?: cache?.companyShortName.orEmpty(),
                insurance?.id ?: cache?.id.orEmpty(),
                insurance?.cost?.safeDouble() ?: cache?.baseAmount ?: 0.0,
                insurance?.currency ?: cache?.basePlanCostCurrencyCode.orEmpty(),
                insurance?.createDate.orEmpty(),
                insurance?.costCharge?.safeDouble() ?: cache?.amount ?: 0.0,
                insurance?.currencyCharge ?: cache?.planCostCurrencyCode.orEmpty(),
                insurance?.companyLogo.orEmpty(),
                insurance?.companyPolicyURL ?: cache?.termsAndConditionsUrl.orEmpty(),
                insurance?.data?.title?.text.orEmpty())
    }

    /**
     * The branch follows from the extractor that ran: creation responses set totalCharge,
     * retrievals set costings.
     */
    private fun rentalInfo(): RentalInfo? {
        return when {
            // When costings is also null, there is no rental info.
            totalCharge == null -> costings?.let {
                // Pairs the charge amount and currency with the displayed rental cost and its own
                // currency.
                RentalInfo((it.charge?.amount), it.charge?.currency, it.display?.rentalCost, it.display?.currency)
            }
            else -> RentalInfo(totalCharge?.rateTotalAmount, totalCharge?.currencyCode, totalCharge?.estimatedTotalAmount, totalCharge?.currencyCode)
        }
    }
}
