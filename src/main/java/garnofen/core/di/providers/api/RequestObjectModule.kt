/*
 * Dagger providers that assemble, from current app state, the request objects for an IP-to-country
 * lookup, a vehicle availability search and a vehicle reservation. Pos is the shared header
 * injected into every top-level request. The availability path runs from RentalCore through the
 * availability VehRentalCore, VehAvailRQCore and VehAvailRQInfo into OTAVehAvailRateRQ. The
 * reservation path builds VehResRQCore (dates and locations, customer, driver age, extras, rate
 * qualifier) and a payment-enabled VehResRQInfo (arrival, payment, references, extensions), then
 * wraps them in VehicleReservationRQ or PayloadRequest, which can be turned into a JSON string. No
 * provider here carries a scope annotation, so each injection reads LiveData and observable values
 * as they stand at that moment.
 */
package garnofen.core.di.providers.api

import garnofen.api.WINDOW
import garnofen.api.booking.models.rq.ArrivalDetails
import garnofen.api.booking.models.rq.Customer
import garnofen.api.booking.models.rq.DriverType
import garnofen.api.booking.models.rq.Gateway
import garnofen.api.booking.models.rq.PayloadRequest
import garnofen.api.booking.models.rq.PickUpLocation
import garnofen.api.booking.models.rq.PlainTextContainer
import garnofen.api.booking.models.rq.Primary
import garnofen.api.booking.models.rq.RateQualifier
import garnofen.api.booking.models.rq.Reference
import garnofen.api.booking.models.rq.RentalPaymentCard
import garnofen.api.booking.models.rq.RentalPaymentPref
import garnofen.api.booking.models.rq.Results
import garnofen.api.booking.models.rq.ReturnLocation
import garnofen.api.booking.models.rq.SpecialEquipPref
import garnofen.api.booking.models.rq.SpecialEquipPrefs
import garnofen.api.booking.models.rq.TPAExtensions
import garnofen.api.booking.models.rq.TPA_Extensions
import garnofen.api.booking.models.rq.ThreeDomainSecurity
import garnofen.api.booking.models.rq.VehResRQCore
import garnofen.api.booking.models.rq.VehResRQInfo
import garnofen.api.booking.models.rq.VehicleReservationRQ
import garnofen.api.common.rq.Pos
import garnofen.api.ota.common.ipToCountry.models.IpToCountryRQ
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.OTAVehAvailRateRQ
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehAvailRQCore
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehAvailRQInfo
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehRentalCore
import garnofen.core.data.Settings
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.CTPassenger
import garnofen.core.data.scope.CoreInterface
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.RentalCore
import garnofen.core.data.scope.transport.Transport
import garnofen.core.loyalty.mapper.LoyaltyRequestBuilder
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.external.type.CTPromotionCodeType

import com.google.gson.Gson

import dagger.Module
import dagger.Provides

import java.util.Locale

import javax.inject.Named

/**
 * A Dagger 2 module that provides the request objects that we send to the API.
 */
@Module
class RequestObjectModule {

    /**
     * Takes currency and country from Settings and the unique and load IDs from Engine; a null
     * order ID is passed through unchanged.
     */
    @Provides
    fun providesPos(settings: Settings, @Named("ClientId") clientId: String, @Named("OrderId") orderId: String?,
                    engine: Engine): Pos {
        return Pos(settings.currency, settings.country, clientId, orderId, engine.uniqueID, engine.engineLoadID)
    }

    @Provides
    fun providesIpToCountryRQ(@Named("ApiTarget") apiTarget: String, @Named("localeLanguage") localeLanguage: String,
                              settings: Settings, pos: Pos, engine: Engine): IpToCountryRQ {
        return IpToCountryRQ(apiTarget, pos, settings.country, localeQualifier = localeLanguage, engine = engine)
    }

    @Provides
    fun providesOTAVehAvailRateRQ(@Named("ApiTarget") apiTarget: String, @Named("localeLanguage") localeLanguage: String,
                                  pos: Pos, vehAvailRQCore: VehAvailRQCore, vehAvailRQInfo: VehAvailRQInfo): OTAVehAvailRateRQ {
        return OTAVehAvailRateRQ(apiTarget, "1.005", localeLanguage, pos, vehAvailRQCore, vehAvailRQInfo)
    }

    @Provides
    fun providesVehAvailRQCore(rentalCore: RentalCore, vehRentalCore: VehRentalCore,
                               @Named("PromoCode") promotionCodeType: CTPromotionCodeType): VehAvailRQCore {
        // The availability request always uses status "Available", unlike the reservation core's
        // "All", and sends the renter's age as a string.
        return VehAvailRQCore(
            status = "Available",
            rentalCore = vehRentalCore,
            age = rentalCore.age.toString(),
            promotionCode = promotionCodeType
        )
    }

    @Provides
    fun providesVehRentalCore(rentalCore: RentalCore): VehRentalCore {
        // Both times use a pattern with no zone or offset, so the Calendar's local wall-clock time
        // is sent as it is.
        val formattedPickup = UnitsConverter.calendarToString(rentalCore.pickupDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        val formattedDropOff = UnitsConverter.calendarToString(rentalCore.dropOffDateTime, "yyyy-MM-dd'T'HH:mm:ss")

        // This is null when no pickup location is set or it has no code, and that null can then
        // reach the drop-off ID below.
        val pickupLocationId = rentalCore.pickupLocation?.code?.toString()
        // Locations of type "1" use the GARNOFEN code context.
        val dropoffLocationContext = (rentalCore.dropOffLocationObservable.value?.type == "1").takeIf {
            it
        }?.let {
            "GARNOFEN"
        } ?: rentalCore.dropOffLocationObservable.value?.codeContext
        // When no drop-off location or code is set, the drop-off ID falls back to the pickup ID,
        // so the search returns the car where it was picked up.
        val dropoffLocationId = rentalCore.dropOffLocationObservable.value?.code?.toString() ?: pickupLocationId

        // A string template turns nulls into text: latitude 52.5 and longitude 13.4 give
        // "52.5,13.4", while a missing location gives "null,null".
        val pickupLocationLatLng = "${rentalCore.pickupLocation?.latitude},${rentalCore.pickupLocation?.longitude}"
        val dropoffLocationLatLng = "${rentalCore.dropOffLocationObservable.value?.latitude},${rentalCore.dropOffLocationObservable.value?.longitude}"
        // Pickup follows the same rule as drop-off: type "1" forces the GARNOFEN context, and
        // any other type uses the location's own code context.
        val pickupLocationContext = if (rentalCore.pickupLocation?.type == "1") {
            "GARNOFEN"
        } else {
            rentalCore.pickupLocation?.codeContext
        }
        // The arguments are positional, so this order must match the VehRentalCore constructor
        // exactly.
        return VehRentalCore(
                formattedPickup,
                formattedDropOff,
                pickupLocationContext,
                pickupLocationId,
                dropoffLocationContext,
                dropoffLocationId,
                pickupLocationLatLng,
                dropoffLocationLatLng
        )
    }

    @Provides
    fun providesVehAvailRQInfo(engine: Engine, settings: Settings, rentalCore: RentalCore): VehAvailRQInfo {
        // The arguments are positional. Only the country, the engine and the applied benefits code
        // change from call to call; every other argument is a fixed literal.
        return VehAvailRQInfo(
            null,
            settings.country,
            null,
            true,
            5,
            "Android Engine",
            "ANDROID-V1",
            null,
            null,
            null,
            engine,
            "14.4.0",
            "MOBILEANDROID",
            rentalCore.benefitsCodeAppliedRequestObject
        )
    }

    @Provides
    fun providesPrimary(ctPassenger: CTPassenger, settings: Settings,
                        @Named("EngineType") engineType: String, rentalCore: RentalCore,
                        loyaltyRequestBuilder: LoyaltyRequestBuilder): Primary {
        return Primary(
            ctPassenger = ctPassenger,
            settings = settings,
            engineType = engineType,
            benefitsCode = rentalCore.benefitsCodeAppliedRequestObject,
            loyaltyRequestBuilder = loyaltyRequestBuilder
        )
    }

    @Provides
    fun providesCustomer(primary: Primary): Customer {
        return Customer(primary = primary)
    }

    @Provides
    fun providesPaymentCard(@Named("EngineType") type: String): RentalPaymentCard {

        // The card fields are fixed bracketed strings. isInPath is true only when the EngineType
        // binding equals "IN_PATH" exactly.
        return RentalPaymentCard(
                cardCode = "[CARDCODE]",
                expireDate = "[EXPIREDATE]",
                cardHolderName = "[CARDHOLDERNAME]",
                plainTextCardNumber = PlainTextContainer("[CARDNUMBER]"),
                securityCode = PlainTextContainer("[SERIESCODE]"),
                gateWay = ThreeDomainSecurity(
                        gateway = Gateway(eciIndicator = "[ECI]"),
                        results = Results(cavv = "[CAVV]", transactionId = "[TRANSACTION_ID]", xid = "[XID]")),
                sabreThreeDSExtensions = TPA_Extensions("[THREEDSVERSION]"),
                isInPath = type == "IN_PATH")
    }

    @Provides
    fun providesRentalPaymentPref(paymentCard: RentalPaymentCard): RentalPaymentPref {
        return RentalPaymentPref(paymentCard = paymentCard)
    }

    @Provides
    fun provideDriverType(rentalCore: RentalCore): DriverType {
        // The age is sent as a string through a template, so an Int age of 30 becomes "30".
        return DriverType(age = "${rentalCore.age}")
    }

    /**
     * This returns the booking package's VehRentalCore, a different type from the availability
     * one, so Dagger binds the two separately. It is written fully qualified because the imported
     * simple name refers to the other type.
     */
    @Provides
    fun provideVehRentalCore(transport: Transport, core: CoreInterface): garnofen.api.booking.models.rq.VehRentalCore {

        // A null or empty return code falls back to the pickup code, so "" and null both mean a
        // return to the pickup location.
        val code = transport.rentalItem()?.infoWrapper?.returnLocationCode
        val pickUp = transport.rentalItem()?.infoWrapper?.pickupLocationCode

        return garnofen.api.booking.models.rq.VehRentalCore(
            pickUpDateTime = UnitsConverter.calendarToString(core.pickupDateTime, "yyyy-MM-dd'T'HH:mm:ss"),
            returnDateTime = UnitsConverter.calendarToString(core.dropOffDateTime, "yyyy-MM-dd'T'HH:mm:ss"),
            pickUpLocation = PickUpLocation(codeContext = "GARNOFEN", locationCode = pickUp),
            returnLocation = ReturnLocation(codeContext = "GARNOFEN",
                    locationCode = if (code.isNullOrEmpty()) pickUp else code))
    }

    @Provides
    fun providesSpecialEquipPrefs(extras: Extras): SpecialEquipPrefs {
        val list = arrayListOf<SpecialEquipPref>()
        // The !! throws a NullPointerException if the extras LiveData holds no value. Only extras
        // with a quantity other than 0 are sent, so quantities 0 and 2 produce one entry.
        extras.providerLiveData.value!!.forEach { extra ->
            if (extra.quantity != 0) {
                list.add(SpecialEquipPref(code = extra.code, quantity = extra.getCountString(useCTQuantity = false)))
            }
        }
        return SpecialEquipPrefs(list)
    }

    @Provides
    fun providesRateQualifier(rentalCore: RentalCore): RateQualifier? {
        // This is a nullable binding: there is a qualifier only when pay-later is selected, and
        // otherwise null reaches VehResRQCore.
        return if (rentalCore.payLaterOptionSelected == PaymentOptions.PAY_LATER) {
            RateQualifier(VehResRQCore.PAY_LATER)
         } else {
             null
        }

    }


    @Provides
    fun providesVehResRQCore(vehRentalCore: garnofen.api.booking.models.rq.VehRentalCore, customer: Customer,
                             driverType: DriverType, specialEquipPrefs: SpecialEquipPrefs,
                             rateQualifier: RateQualifier?): VehResRQCore {
        // Combines the shared reservation pieces; the same VehResRQCore shape is used by both the
        // reservation request and the payload.
        return VehResRQCore(
            status = "All",
            vehRentalCore = vehRentalCore,
            customer = customer,
            driverType = driverType,
            specialEquipPref = specialEquipPrefs,
            rateQualifier = rateQualifier
        )
    }

    @Provides
    fun providesArrivalDetails(ctPassenger: CTPassenger): ArrivalDetails? {

        val flightNumber = ctPassenger.flightNumber

        var flightNum: String
        var carrier: String

        // Null and empty input get the default "0000" and "XX" values. A whitespace-only string is
        // not empty, so it passes this test.
        if (flightNumber == null || flightNumber.isEmpty()) {
            flightNum = "0000"
            carrier = "XX"
        } else {
            // All whitespace is stripped first, so "LH 123" becomes "LH123".
            val cleanedNumber = flightNumber
                    .replace("""\s+""".toRegex(), "")
            // Two or fewer characters leave no flight number, so no ArrivalDetails is provided. "
            // " strips to "" and ends here, unlike "", which gets the defaults.
            if (cleanedNumber.length <= 2) {
                return null
            }
            // The first two characters are the carrier code, the rest is the flight number.
            flightNum = cleanedNumber.substring(2, cleanedNumber.length)
            // "LH123" gives the carrier "LH" and the number "123".
            carrier = cleanedNumber.substring(0, 2)
        }

        return ArrivalDetails(type = "14", number = flightNum, carrier = carrier)
    }

    @Provides
    fun providesReference(transport: Transport): Reference {
        // The rental item and its reference must be present, or the !! throws a
        // NullPointerException. rentalItem() is read once for each field.
        return Reference(type = "16", id = transport.rentalItem()!!.reference!!.id,
                id_context = "GARNOFEN", dateTime = transport.rentalItem()!!.reference!!.dateTime,
                url = transport.rentalItem()!!.reference!!.url)
    }

    /**
     * The qualifier keeps this nullable Reference apart from the unqualified rental Reference
     * binding above.
     */
    @Provides
    @Named("InsuranceReference")
    fun providesInsuranceReference(insurance: Insurance): Reference? {
        // Comparing with true treats a null LiveData value the same as unchecked, which yields no
        // insurance reference.
        return if (insurance.checked.value == true) {

            Reference(type = "16", id = insurance.id, id_context = "INSURANCE",
                    url = insurance.termsAndConditionsUrl, number = "${insurance.amount}",
                    currencyCode = insurance.planCostCurrencyCode)
        } else {
            null
        }
    }

    @Provides
    fun providesTPAExtensions(@Named("InsuranceReference") insuranceReference: Reference?,
                              @Named("AccountId") accountId: String,
                              @Named("VisitorId") visitorId: String,
                              engine: Engine, rentalCore: RentalCore): TPAExtensions {
        // The insurance reference may be null here when insurance is not checked. The benefits
        // code and insurance status come from RentalCore at injection time.
        return TPAExtensions(window = WINDOW,
                insuranceRef = insuranceReference,
                accountId = accountId,
                visitorID = visitorId,
                engine = engine,
                benefitsCode = rentalCore.benefitsCodeAppliedRequestObject,
                insuranceStatus = rentalCore.insuranceStatusRQ)
    }

    @Provides
    @Named("PaymentEnabledVehResRQInfo")
    fun providesPaymentEnabledVehResRQInfo(arrivalDetails:ArrivalDetails?,
                                           rentalPaymentPref: RentalPaymentPref,
                                           reference: Reference, tpaExtensions: TPAExtensions): VehResRQInfo {

        // The arrival details can be null (see providesArrivalDetails), while the reference and
        // payment preference are always present here.
        return VehResRQInfo(
                agentDutyCode = "1",
                arrivalDetails = arrivalDetails,
                rentalPaymentPref = rentalPaymentPref,
                reference = reference,
                tpaExtensions = tpaExtensions,
                isPaymentEnabled = true
        )
    }

    @Provides
    @Named("PaymentEnabledVehResRQ")
    fun providesPaymentEnabledVehicleReservationRQ(@Named("PaymentTarget") paymentTarget: String,
                                                   pos: Pos, vehResRQCore: VehResRQCore,
                                                   @Named("PaymentEnabledVehResRQInfo") vehResRQInfo: VehResRQInfo,
                                                   locale: Locale,
                                                   engine: Engine): VehicleReservationRQ {
        // The locale is sent as a BCP 47 tag, so Locale("en", "US") becomes "en-US". ver and
        // apiTarget match those of PayloadRequest.
        return VehicleReservationRQ(ver = "3.000", apiTarget = paymentTarget, pos = pos, vehResRQCore = vehResRQCore,
                vehResRQInfoWrapper = vehResRQInfo, engine = engine,localeQualifier = locale.toLanguageTag())
    }


    @Provides
    fun providesPayloadRequest(@Named("PaymentTarget") paymentTarget: String,
                               pos: Pos, vehResRQCore: VehResRQCore,
                               @Named("PaymentEnabledVehResRQInfo") paymentEnableVehResRQInfo: VehResRQInfo,
                               @Named("localeLanguage") localeLanguage: String): PayloadRequest {
        // The apiType field receives the localeLanguage binding. Each injection builds its own
        // Pos, core and info from current state rather than reusing the VehicleReservationRQ
        // instance.
        return PayloadRequest(target = paymentTarget, version = "3.000", apiType = localeLanguage,xmlns = "http://www.opentravel.org/OTA/2003/05",
                pos = pos, vehResRQCore = vehResRQCore, vehResRQInfo = paymentEnableVehResRQInfo)
    }

    @Provides
    @Named("PayloadRequestString")
    fun providesPayloadRequestString(@Named("GsonHelper") gson: Gson, payloadRequest: PayloadRequest): String {
        // Serialization uses the Gson instance bound as "GsonHelper", so its configuration decides
        // field naming and how nulls are written.
        return gson.toJson(payloadRequest)
    }


}
