package garnofen.api.booking.models.rs

import garnofen.api.common.rs.BookingResponse
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Address
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.AdditionalInfo
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Fee
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.FuelPolicy
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Offer
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.PricedEquip
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Telephone
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehicleCharge
import com.google.gson.annotations.SerializedName

/** Answer to a reservation (card, post-pay or Google Pay). */
class OTABookingResponse(val success: List<Success>?, val vehResRSCore: List<VehResRSCore>?) : BookingResponse()

/** Answer to a booking retrieval. */
class OTABookingRetrievalResponse(
    val vehRetResRSCore: List<VehResRSCore>?,
    val vehRetResRSInfo: List<VehRetResRSInfo>?
) : BookingResponse()

class Success

class VehResRSCore(val vehReservation: VehReservation?)

class VehRetResRSInfo(val tpaExtensions: VehRetResRSInfoTPAExtensions?)

class VehReservation(
    val status: String?,
    val customer: Customer?,
    val vehSegmentCore: VehSegmentCore,
    val vehSegmentInfo: VehSegmentInfo
)

class VehSegmentCore(
    @SerializedName("ConfID") val confId: List<ConfID?>,
    val vendor: Vendor?,
    val vehicle: CoreVehicle?,
    val vehRentalCore: VehRentalCore?,
    val totalCharge: TotalCharge?,
    val fees: List<Fee?>,
    val pricedEquips: List<PricedEquip>?,
    val tpaExtensions: VehSegmentCoreTPAExtensions?
)

class ConfID(val idContext: String?, val id: String?)

typealias Vendor = garnofen.api.ota.rental.vehicleAvailablity.models.rs.Vendor

typealias CoreVehicle = garnofen.api.ota.rental.vehicleAvailablity.models.rs.Vehicle

class VehRentalCore(
    val pickUpDateTime: String?,
    val returnDateTime: String?,
    val pickUpLocation: NamedLocation?,
    val returnLocation: NamedLocation?
)

class NamedLocation(val name: String?)

class TotalCharge(val rateTotalAmount: String?, val estimatedTotalAmount: String?, val currencyCode: String?)

class VehSegmentCoreTPAExtensions(
    val reservation: Reservation?,
    val loyalty: Loyalty?,
    val insurance: Insurance?,
    val vendorPictureURL: String?
)

class Reservation(
    val id: String?,
    val resuid: String?,
    val status: String?,
    val paymentStatus: String?,
    val pickUpDateTimePassed: String?,
    val ppdPaymentDate: String?,
    val ppdPaymentDays: String?,
    val upSell: UpSell?
)

class UpSell(val tpaExtensions: UpSellTPAExtensions?)

class UpSellTPAExtensions(val data: InsuranceData?)

class InsuranceData(val title: TextItem?, val image: TextItem?)

class TextItem(@SerializedName("#text") val text: String?)

class Loyalty(val membershipID: String?, val programID: String?, val pointsEarned: String?)

class CustLoyalty(val membershipID: String?, val programID: String?)

class Insurance(
    val id: String?,
    val company: String?,
    val companyLogo: String?,
    val companyPolicyURL: String?,
    val cost: String?,
    val currency: String?,
    val costCharge: String?,
    val currencyCharge: String?,
    val createDate: String?,
    val upsell: String?,
    val rentalInfo: CurrencyInfo?,
    val data: InsuranceData?
)

class CurrencyInfo(val currency: String?)

class Customer(val primary: CustomerPrimary?)

class CustomerPrimary(
    val personName: PersonName?,
    val email: TextItem?,
    val telephone: Telephone?,
    val address: Address?,
    val custLoyalty: List<CustLoyalty>?,
    val tpaExtensions: CustomerTPAExtensions?
)

class PersonName(val givenName: String?, val surname: String?)

class CustomerTPAExtensions(val driverType: DriverTypeRS?)

class DriverTypeRS(val age: String?)

class VehSegmentInfo(val locationDetails: List<LocationDetail>)

class LocationDetail(
    val code: String?,
    val codeContext: String?,
    val name: String?,
    val atAirport: String?,
    val address: Address,
    val telephone: Telephone?,
    val additionalInfo: AdditionalInfo?
)

class VehRetResRSInfoTPAExtensions(
    val reservation: Reservation?,
    val client: Client?,
    val loyalty: Loyalty?,
    val costings: Costings?,
    val feeBreakdown: List<FeeBreakdown>?,
    val specialOffersList: List<Offer>?,
    val carAgent: CarAgent?,
    val payAndShop: PayAndShop?,
    val portalURL: String?
)

class Client(val code: String?)

class Costings(val display: Display?, val charge: Charge?, val carAgent: CarAgentCostings?)

class Display(
    val rentalCost: String?,
    val totalOrderPrice: String?,
    val currency: String?,
    val carAgentToDisplay: ExchangeRate?
)

class ExchangeRate(val exchangeRate: String?)

class Charge(val amount: String?, val currency: String?, val carAgent: CurrencyInfo?)

class CarAgentCostings(val payableOnArrival: PayableOnArrival?)

class PayableOnArrival(val inclusiveAmount: String?)

class FeeBreakdown(val fee: List<VehicleCharge>?, val fuelPolicy: FuelPolicy?)

class CarAgent(val contractInfo: ContractInfo?)

class ContractInfo(val productType: List<String>?, val productType2: List<String>?)

class PayAndShop(val outstandingTotal: OutstandingTotal?, val outstanding: Outstanding?)

class OutstandingTotal(val paid: String?)

class Outstanding(val balance: String?)

