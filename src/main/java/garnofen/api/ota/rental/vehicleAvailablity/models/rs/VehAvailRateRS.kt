/*
 * Gson model of the availability answer. The core lists vendors; each vendor has its offers and an
 * info block of locations and vendor extras. Each offer pairs a core (vehicle, reference, rate,
 * fees, equipment, extensions) with info on priced coverages. Nearly every field is a nullable
 * String, including numbers and "true"/"false" flags, so readers parse and null-check themselves.
 * Fields named text read the element's text content through "#text".
 */
package garnofen.api.ota.rental.vehicleAvailablity.models.rs

import garnofen.api.booking.models.rs.VehClass
import garnofen.api.booking.models.rs.VehType
import garnofen.api.ota.common.loyalty.LoyaltyResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** Availability answer; the parts are Serializable because AvailabilityItem keeps them. */
class VehAvailRateRS(val vehAvailRSCore: VehAvailRSCore?) : Serializable

/**
 * vehVendorAvails is an ArrayList, and the loyalty programme sits at this core level rather than
 * per vendor.
 */
class VehAvailRSCore(
    val vehVendorAvails: ArrayList<VehVendorAvail>?,
    val tpaExtensions: RSCoreTPAExtensions?
) : Serializable

class RSCoreTPAExtensions(val loyalty: LoyaltyResponse?) : Serializable

/**
 * One vendor: its offers plus an info block of locations and vendor-wide extras.
 */
class VehVendorAvail(val vendor: Vendor?, val vehAvails: List<VehAvail>?, val info: Info?) : Serializable

class Vendor(val code: String?, val companyShortName: String?) : Serializable

/**
 * vehAvailCore is declared non-null, while vehAvailInfo may be absent.
 */
class VehAvail(val vehAvailCore: VehAvailCore, val vehAvailInfo: VehAvailInfo?) : Serializable

/**
 * pricedEquips appears both here and inside tpaExtensions, so readers may need to look in both
 * places.
 */
class VehAvailCore(
    val status: String?,
    val vehicle: Vehicle?,
    val reference: Reference?,
    val rentalRate: RentalRate?,
    val fees: List<Fee>?,
    val pricedEquips: List<PricedEquip>?,
    val tpaExtensions: TPAExtensions?
) : Serializable

/**
 * The coverages priced for this offer, each with its charge and deductible.
 */
class VehAvailInfo(val pricedCoverages: List<PricedCoverage>?, val tpaExtensions: TPAExtensions?) : Serializable

/** The vehicle of an availability (and of a booking: CoreVehicle). Flags are "true"/"false". */
class Vehicle(
    val code: String?,
    val airConditionInd: String?,
    val transmissionType: String?,
    val fuelType: String?,
    val driveType: String?,
    val passengerQuantity: String?,
    val baggageQuantity: String?,
    val vehType: VehType?,
    val vehClass: VehClass?,
    val vehMakeModel: VehMakeModel?,
    val pictureURL: String?,
    val parkingSensor: String?,
    val exceptionalFuelEconomy: String?,
    val blueTooth: String?,
    val usbConnection: String?,
    val frontScreenDemister: String?,
    val guaranteedGermanModel: String?,
    val gpsIncluded: String?
) : Serializable

/**
 * The make and model of the vehicle; this class also appears directly inside TPAExtensions.
 */
class VehMakeModel(val name: String?, val code: String?, val orSimiliar: String?) : Serializable

/** Java-style: built empty and given its id with setID (ReservationMapper). */
class Reference(
    var type: String? = null,
    var id: String? = null,
    var idContext: String? = null,
    var dateTime: String? = null,
    var url: String? = null
) : Serializable {
    /**
     * Sets only id; the other fields keep their deserialized values, or their default of null.
     */
    fun setID(value: String) {
        id = value
    }
}

/**
 * vehicleCharges is an ArrayList; each rateDistance pairs a quantity with distance and period unit
 * names, all as text.
 */
class RentalRate(val vehicleCharges: ArrayList<VehicleCharge>?, val rateDistance: List<RateDistance>?) : Serializable

class RateDistance(val quantity: String?, val distUnitName: String?, val vehiclePeriodUnitName: String?) : Serializable

/** Also the fee of a booking's fee breakdown. Flags are "true"/"false". */
class VehicleCharge(
    val purpose: String?,
    val description: String?,
    val amount: String?,
    val currencyCode: String?,
    val includedInRate: String?,
    val taxInclusive: String?,
    val calculation: Calculation?,
    val excess: Amount?,
    val includedInEstTotalInd: String
) : Serializable

/**
 * applicability is kept as the text sent.
 */
class Calculation(val applicability: String?) : Serializable

/**
 * Both fields are text; parse the amount before any arithmetic, e.g. with tryParseDouble, which
 * gives 0.0 for null or non-numeric text.
 */
class Amount(val amount: String?, val currencyCode: String?) : Serializable

/**
 * purpose is matched against the FeeType entry names by Enumerable.getFeeType, e.g. "payNow" gives
 * payNow, and any other text gives null.
 */
class Fee(val purpose: String?, val amount: String?, val currencyCode: String?) : Serializable

/**
 * Can nest another PricedEquip inside itself; equipment and charge may be null at either level.
 */
class PricedEquip(val pricedEquip: PricedEquip?, val equipment: EquipmentDetail?, val charge: Charge?) : Serializable

class EquipmentDetail(val equipType: String?, val description: String?, val quantity: String?) : Serializable

/**
 * includedInRate and taxInclusive are flags held as text.
 */
class Charge(val amount: String?, val currencyCode: String?, val includedInRate: String?, val taxInclusive: String?) :
    Serializable

/**
 * Coverage, charge and deductible are each nullable.
 */
class PricedCoverage(val coverage: Coverage?, val charge: Charge?, val deductible: Amount?) : Serializable

class Coverage(val coverageType: String?) : Serializable

/**
 * Used by both VehAvailCore and VehAvailInfo, and any field may be null.
 */
class TPAExtensions(
    val fleet: Fleet?,
    val vehMakeModel: VehMakeModel?,
    val config: Config?,
    val zeroExcessOption: ZeroExcessOption?,
    val debitCard: DebitCard?,
    val deposit: Deposit?,
    val specialOffers: ArrayList<Offer>?,
    val fuelPolicy: FuelPolicy?,
    val duration: Duration?,
    val upSell: UpSell?,
    val shadow: Shadow?,
    val merchandisingTag: List<MerchandisingTag>?,
    val loyalty: Loyalty?,
    val pricedEquips: List<PricedEquip>?
) : Serializable

class Fleet(val fleetGroup: FleetGroup?) : Serializable

/**
 * The fleet group carries another Vehicle nested under the offer's extensions.
 */
class FleetGroup(val vehicle: Vehicle?) : Serializable

/**
 * Ordering and ranking hints for the offer, all held as text.
 */
class Config(
    val orderBy: String?,
    val preferred: String?,
    val relevance: String?,
    val payLaterPaymentDays: String?
) : Serializable

/**
 * Only the id of the zero excess option is read.
 */
class ZeroExcessOption(val id: String?) : Serializable

class DebitCard(val onArrival: String?) : Serializable

/**
 * The amount and its maximum share one currency code.
 */
class Deposit(val amount: String?, val maxAmount: String?, val currencyCode: String?) : Serializable

/**
 * An offer may nest another Offer; discount and discountInPercent are both text.
 */
class Offer(
    val type: String?,
    val shortText: String?,
    val text: String?,
    val value: String?,
    val amount: String?,
    val discount: String?,
    val discountInPercent: String?,
    val marketingType: String?,
    val currencyCode: String?,
    val offer: Offer?
) : Serializable

class FuelPolicy(val type: String?) : Serializable

/**
 * The rental length in days, held as text.
 */
class Duration(val days: String?) : Serializable

class UpSell(val insurance: String?) : Serializable

class Shadow(val child: String?) : Serializable

class MerchandisingTag(val value: String?) : Serializable

/**
 * pointsEarned is text here, whereas the host-facing Loyalty holds it as an Int.
 */
class Loyalty(val programId: String?, val pointsEarned: String?) : Serializable

/**
 * Vendor-level info: its locations and the vendor extensions.
 */
class Info(
    val locationDetails: List<LocationDetails>?,
    val tpaExtensions: InfoTPAExtensions?
) : Serializable

/**
 * otaPaymentTypes is a MutableList, so holders can change it in place.
 */
class InfoTPAExtensions(
    val bookEngine: BookEngine?,
    val cancellationPolicy: CancellationPolicy?,
    val customerReviews: CustomerReviews?,
    val vendorPictureURL: VendorPictureURL?,
    val preferredSupplier: PreferredSupplier?,
    val otaPaymentTypes: MutableList<OtaPaymentTypes>?
) : Serializable

/**
 * displayStrikethrough is a flag held as text.
 */
class BookEngine(val displayStrikethrough: String?, val layout: String?) : Serializable

/** Free cancellation up to this many hours before pick-up (null or "0": none). */
class CancellationPolicy(val hours: String?) : Serializable

/**
 * All review figures are text and each may be null.
 */
class CustomerReviews(
    val name: String?,
    val overAllReview: String?,
    val carReview: String?,
    val deskReview: String?,
    val dropOffReview: String?,
    val priceReview: String?,
    val pickupReview: String?,
    val totalAgent: String?,
    val aveWaitMins: String?
) : Serializable

/**
 * text is the element's text content via "#text", with uiToken alongside it.
 */
class VendorPictureURL(@SerializedName("#text") val text: String?, val uiToken: String?) : Serializable

class PreferredSupplier(val action: String?) : Serializable

/**
 * One accepted payment type; merchantId and currency may be null.
 */
class OtaPaymentTypes(
    val type: String?,
    val code: String?,
    val merchantId: String?,
    val currency: String?,
    val descriptor: String?
) : Serializable

/**
 * atAirport is a flag held as text; address and additional info may be null.
 */
class LocationDetails(
    val code: String?,
    val name: String?,
    val atAirport: String?,
    val address: Address?,
    val additionalInfo: AdditionalInfo?
) : Serializable

/**
 * countryName is declared non-null, but its own code and text are nullable.
 */
class Address(val addressLine: String?, val countryName: CountryName) : Serializable

/**
 * The code plus the element's text content via "#text".
 */
class CountryName(val code: String?, @SerializedName("#text") val text: String?) : Serializable

class Telephone(val phoneNumber: String?) : Serializable

class AdditionalInfo(val counterLocation: CounterLocation?) : Serializable

/**
 * The counter's location text, with a distance in its extensions.
 */
class CounterLocation(val location: String?, val tpaExtensions: CounterTPAExtensions?) : Serializable

class CounterTPAExtensions(val distance: Distance?) : Serializable

/**
 * Both fields are text, e.g. measure "2" with unit "km".
 */
class Distance(val measure: String?, val unit: String?) : Serializable
