/*
 * Request body of an insurance quote. The plan names brand and type, the covered travellers, the
 * coverage (trip dates, destinations, premium and trip cost) and the customer identity. Amounts
 * travel as text.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rq

import garnofen.api.common.rq.Pos
import garnofen.core.data.scope.Engine
import com.google.gson.annotations.SerializedName

class InsuranceQuoteRQ(
    val target: String,
    val pos: Pos,
    val planForQuoteRQ: PlanForQuoteRQ,
    @SerializedName("PrimaryLangID") val language: String
)

/**
 * Gson writes coveredTravelers under the singular key "CoveredTraveler".
 */
class PlanForQuoteRQ(
    val brandName: String,
    val planType: String,
    @SerializedName("CoveredTraveler") val coveredTravelers: ArrayList<CoveredTraveler>,
    val insCoverageDetail: InsCoverageDetail,
    val insuranceCustomer: InsuranceCustomer
)

/**
 * Only birthCountryCode may be null; names and travelerRPH are required.
 */
class CoveredTraveler(val travelerRPH: String, val givenName: String, val surName: String, val birthCountryCode: String?)

/** premiumAmount and totalTripCost.amount carry the rental total, e.g. "1234.50". */
class InsCoverageDetail(
    val insuranceAreaCode: String,
    val currencyCode: String?,
    val premiumAmount: String,
    val coveredTrip: ArrayList<CoveredTrip>,
    val totalTripCost: TotalTripCost
)

class TotalTripCost(val currencyCode: String?, val amount: String)

/**
 * Trip times are plain strings, and each destination holds a country code.
 */
class CoveredTrip(val tripStartDateTime: String, val tripEndDateTime: String, val destination: ArrayList<Destination>)

class Destination(val countryCode: String)

/**
 * suiteUserName holds an Engine value, not a text name.
 */
class InsuranceCustomer(
    val suiteUserName: Engine,
    val clientId: String,
    val pID: String?,
    val pOS: String,
    val sTTimeStamp: String?,
    val sTToken: String?
)
