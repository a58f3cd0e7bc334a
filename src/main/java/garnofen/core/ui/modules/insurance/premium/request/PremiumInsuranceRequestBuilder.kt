/*
 * Assembles an insurance quote request from the current session and injected identifiers. The
 * public insuranceQuoteRQ calls private builders that each read SessionData when called, so every
 * request reflects the session at that moment and nothing is cached between calls. Point-of-sale
 * data comes from the injected client, order and engine values. The plan section holds one covered
 * traveler, one coverage detail with one covered trip, and a customer block taken from the rental
 * item's reference.
 */
package garnofen.core.ui.modules.insurance.premium.request

import garnofen.api.common.rq.Pos
import garnofen.api.ota.rental.insuranceQuote.models.rq.CoveredTraveler
import garnofen.api.ota.rental.insuranceQuote.models.rq.CoveredTrip
import garnofen.api.ota.rental.insuranceQuote.models.rq.Destination
import garnofen.api.ota.rental.insuranceQuote.models.rq.InsCoverageDetail
import garnofen.api.ota.rental.insuranceQuote.models.rq.InsuranceCustomer
import garnofen.api.ota.rental.insuranceQuote.models.rq.InsuranceQuoteRQ
import garnofen.api.ota.rental.insuranceQuote.models.rq.PlanForQuoteRQ
import garnofen.api.ota.rental.insuranceQuote.models.rq.TotalTripCost
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.Engine
import garnofen.core.data.session.SessionData
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named

internal class PremiumInsuranceRequestBuilder @Inject constructor(
    private val sessionData: SessionData,
    @Named("ClientId") private val clientId: String,
    @Named("ApiTarget") private val target: String,
    @Named("OrderId") private val orderId: String?,
    private val engine: Engine,
    @Named("localeLanguage") private val localeLanguage: String
) {
    /**
     * Builds a new request object on every call, evaluating pos before the plan in argument order.
     */
    fun insuranceQuoteRQ() = InsuranceQuoteRQ(
        target = target,
        pos = pos(),
        planForQuoteRQ = planForQuoteRQ(),
        language = localeLanguage
    )

    /**
     * The session currency also serves as the point-of-sale value, and orderId stays null when
     * none is injected.
     */
    private fun pos(): Pos = Pos(
        auth = null,
        pointOfSale = sessionData.settings().currency,
        clientId = clientId,
        orderId = orderId,
        uniqueId = engine.uniqueID,
        sessionInfo = engine.engineLoadID,
        apiVersion = 2,
        cacheInfo = null
    )

    private fun planForQuoteRQ(): PlanForQuoteRQ = PlanForQuoteRQ(
        brandName = "ACME",
        planType = "Protection",
        coveredTravelers = ArrayList(listOf(coveredTraveler())),
        insCoverageDetail = insCoverageDetail(),
        insuranceCustomer = insuranceCustomer()
    )

    /**
     * The three reference fields come out null when the transport has no rental item or that item
     * has no reference.
     */
    private fun insuranceCustomer() = InsuranceCustomer(
        suiteUserName = engine,
        clientId = "16",
        pID = sessionData.transport().rentalItem()?.reference?.id,
        pOS = "GARNOFEN",
        sTTimeStamp = sessionData.transport().rentalItem()?.reference?.dateTime,
        sTToken = sessionData.transport().rentalItem()?.reference?.url
    )

    /**
     * English symbols keep the decimal separator a dot whatever the device locale, and the pattern
     * has no grouping, so 1234.5 formats as "1234.50". The one formatted string is used for both
     * the premium amount and the total trip cost.
     */
    private fun insCoverageDetail(): InsCoverageDetail {
        val c = DecimalFormatSymbols(Locale.ENGLISH)
        val df = DecimalFormat("####0.00", c)
        val rentalTotalPrice = df.format(sessionData.transport().rentalItem()?.getTotalPrice())
        return InsCoverageDetail(
            insuranceAreaCode = "SingleTrip",
            currencyCode = sessionData.settings().currency,
            premiumAmount = rentalTotalPrice,
            coveredTrip = ArrayList(listOf(this.coverageDetailCoveredTrip())),
            totalTripCost = TotalTripCost(
                currencyCode = sessionData.settings().currency,
                amount = rentalTotalPrice
            )
        )
    }

    /**
     * Only the birth country varies, looked up from settings for the session passenger, while the
     * traveler reference and names are fixed literals.
     */
    private fun coveredTraveler(): CoveredTraveler = CoveredTraveler(
        travelerRPH = "Traveler 1",
        givenName = "John",
        surName = "Smith",
        birthCountryCode = sessionData.settings().getPassengerCountryCode(sessionData.passenger())
    )

    /**
     * Pickup and drop-off times are written as year-month-day, then T, then hour:minute:second
     * with no zone. The destination is the pickup location's country code, and the !! throws
     * NullPointerException unless the rental item, info wrapper, pickup location and country are
     * all present.
     */
    private fun coverageDetailCoveredTrip(): CoveredTrip {
        val tripStartDateTime = UnitsConverter.calendarToString(sessionData.rentalCore().pickupDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        val tripEndDateTime = UnitsConverter.calendarToString(sessionData.rentalCore().dropOffDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        return CoveredTrip(
            tripStartDateTime = tripStartDateTime,
            tripEndDateTime = tripEndDateTime,
            destination = ArrayList(listOf(Destination(sessionData.transport().rentalItem()?.infoWrapper?.pickupLocation?.countryName?.code!!)))
        )
    }
}
