package garnofen.api.booking.models.rq

import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.api.common.rq.Pos
import garnofen.core.data.scope.Engine
import com.google.gson.annotations.SerializedName

/** The reservation request; with payment enabled it is also the card payload (see RentalPaymentCardSerializer). */
class VehicleReservationRQ(
    @SerializedName("Version") val ver: String,
    @SerializedName("Target") val apiTarget: String,
    val pos: Pos,
    val vehResRQCore: VehResRQCore,
    @SerializedName("VehResRQInfo") val vehResRQInfoWrapper: VehResRQInfo,
    val engine: Engine,
    @SerializedName("PrimaryLangID") val localeQualifier: String
)

/** The request the host's payment page sends in-path (PayloadRequestString). */
class PayloadRequest(
    val target: String,
    val version: String,
    val apiType: String,
    @SerializedName("@xmlns") val xmlns: String,
    val pos: Pos,
    val vehResRQCore: VehResRQCore,
    val vehResRQInfo: VehResRQInfo
)

class VehResRQCore(
    val status: String,
    val vehRentalCore: VehRentalCore,
    val customer: Customer,
    val driverType: DriverType,
    @SerializedName("SpecialEquipPrefs") val specialEquipPref: SpecialEquipPrefs,
    var rateQualifier: RateQualifier?
) {
    fun removePayLaterFromRequestObject() {
        rateQualifier = null
    }

    fun addPayLaterInRequestObject() {
        rateQualifier = RateQualifier(PAY_LATER)
    }

    companion object {
        const val PAY_LATER = "PREPAID_DEPOSIT"
    }
}

class VehRentalCore(
    val pickUpDateTime: String,
    val returnDateTime: String,
    val pickUpLocation: PickUpLocation,
    val returnLocation: ReturnLocation
)

class PickUpLocation(val codeContext: String, val locationCode: String?)

typealias ReturnLocation = PickUpLocation

class Customer(val primary: Primary)

class DriverType(val age: String)

class SpecialEquipPref(val code: String, val quantity: String)

class SpecialEquipPrefs(@SerializedName("SpecialEquipPref") val list: ArrayList<SpecialEquipPref>)

class RateQualifier(val rateQualifier: String)

class ArrivalDetails(val type: String, val number: String, val carrier: String)

class Reference(
    val type: String,
    @SerializedName("ID") val id: String?,
    @SerializedName("ID_Context") val id_context: String,
    val dateTime: String? = null,
    @SerializedName("URL") val url: String?,
    val number: String? = null,
    val currencyCode: String? = null
)

/** Without payment enabled the request goes out without the card. */
class VehResRQInfo(
    val agentDutyCode: String,
    val arrivalDetails: ArrivalDetails?,
    rentalPaymentPref: RentalPaymentPref,
    val reference: Reference,
    @SerializedName("TPA_Extensions") val tpaExtensions: TPAExtensions,
    isPaymentEnabled: Boolean
) {
    val rentalPaymentPref: RentalPaymentPref? = rentalPaymentPref.takeIf { isPaymentEnabled }
}

class RentalPaymentPref(val paymentCard: RentalPaymentCard)

class TPAExtensions(
    val window: String,
    val insuranceRef: Reference?,
    val accountId: String,
    val visitorID: String,
    val engine: Engine,
    val benefitsCode: List<CustLoyalty>?,
    val insuranceStatus: String?
)

/** Built with tokens ("[CARDNUMBER]"...) the card library fills in; RentalPaymentCardSerializer writes it. */
class RentalPaymentCard(
    val cardCode: String,
    val expireDate: String,
    val cardHolderName: String,
    plainTextCardNumber: PlainTextContainer,
    securityCode: PlainTextContainer,
    gateWay: ThreeDomainSecurity,
    sabreThreeDSExtensions: TPA_Extensions,
    isInPath: Boolean
) {
    val cardNumber: PlainTextContainer? = plainTextCardNumber
    val seriesCode: PlainTextContainer? = securityCode
    val threeDomainSecurity: ThreeDomainSecurity? = gateWay
    val tpaExtensions: TPA_Extensions? = sabreThreeDSExtensions
    // The in-path host runs 3-D Secure and fills its tokens; the SDK's card form collects none.
    val includePSD2Data: Boolean = isInPath
}

class PlainTextContainer(val plainText: String)

class ThreeDomainSecurity(gateway: Gateway, val results: Results) {
    val gateWay: Gateway? = gateway
}

class Gateway(eciIndicator: String) {
    val eci: String = eciIndicator
}

class Results(val cavv: String, val transactionId: String, val xid: String)

@Suppress("ClassName")
class TPA_Extensions(val threeDSVersion: String)
