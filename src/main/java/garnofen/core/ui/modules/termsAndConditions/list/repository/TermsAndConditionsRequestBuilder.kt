/*
 * Builds the rental conditions request from the current session. Rental dates and map positions
 * come from the rental core, currency and country come from settings, and location codes and the
 * reference come from the rental item held by transport. build reads these three session parts
 * once and hands them to three private helpers, each producing one section of the request. It then
 * adds a fixed version, the injected payment target and the locale language. Nothing is cached, so
 * each call reflects the session as it stands at that moment.
 */
package garnofen.core.ui.modules.termsAndConditions.list.repository

import garnofen.api.common.rq.Pos
import garnofen.api.ota.rental.rentalConditions.rq.Reference
import garnofen.api.ota.rental.rentalConditions.rq.RentalConditionsRQ
import garnofen.api.ota.rental.rentalConditions.rq.VehResRQCore
import garnofen.api.ota.rental.rentalConditions.rq.VehResRQInfo
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehRentalCore
import garnofen.core.data.Settings
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.Engine
import garnofen.core.data.scope.RentalCore
import garnofen.core.data.scope.transport.Transport
import garnofen.core.data.session.SessionData

import javax.inject.Inject
import javax.inject.Named

/**
 * Client id, locale language and payment target arrive as named strings from dependency injection,
 * so a binding with each matching name must exist.
 */
internal class TermsAndConditionsRequestBuilder @Inject constructor(
    private val sessionData: SessionData,
    @Named("ClientId") private val clientId: String,
    @Named("localeLanguage") private val localeLanguage: String,
    private val engine: Engine,
    @Named("PaymentTarget") private val paymentTarget: String
) {

    fun build(): RentalConditionsRQ {

        val rentalCore = sessionData.rentalCore()
        val settings = sessionData.settings()
        val transport = sessionData.transport()

        return RentalConditionsRQ(
            pos = pos(settings),
            vehResRQCore = vehResRQCore(rentalCore, transport, settings),
            vehResRQInfo = vehResRQInfo(transport),
            version = "1.005",
            target = paymentTarget,
            primaryLangId = localeLanguage
        )
    }

    /**
     * The point-of-sale block takes currency and country codes from settings and the injected
     * client id, and it reads the unique and load ids from engine at build time.
     */
    private fun pos(settings: Settings) =
        with(settings) {
            Pos(
                currencyCode = currency,
                countryCode = country,
                clientId = clientId,
                uid = engine.uniqueID,
                loadId = engine.engineLoadID
            )
        }


    /**
     * Dates are formatted to whole seconds with no zone offset, e.g. 2 pm pickup ends in
     * "T14:00:00". Location code contexts and status are always sent as fixed literals.
     */
    private fun vehResRQCore(rentalCore: RentalCore, transport: Transport, settings: Settings) =
        VehResRQCore(
            vehRentalCore = VehRentalCore(
                pickupDateTime = UnitsConverter.calendarToString(
                    rentalCore.pickupDateTime,
                    "yyyy-MM-dd'T'HH:mm:ss"
                ),
                returnDateTime = UnitsConverter.calendarToString(
                    rentalCore.dropOffDateTime,
                    "yyyy-MM-dd'T'HH:mm:ss"
                ),
                pickUpLocationCodeContext = "GARNOFEN",
                pickUpLocationCode = transport.rentalItem()?.infoWrapper?.pickupLocationCode,
                returnLocationCodeContext = "GARNOFEN",
                // Falls back to the pickup location when no return location code is set
                returnLocationCode =
                if (transport.rentalItem()?.infoWrapper?.returnLocationCode.isNullOrBlank())
                    transport.rentalItem()?.infoWrapper?.pickupLocationCode
                else transport.rentalItem()?.infoWrapper?.returnLocationCode,
                pickUpCoordinates = rentalCore.pickupLocation?.latitude + "," +
                    rentalCore.pickupLocation?.longitude,
                dropOffCoordinates = rentalCore.dropOffLocationObservable.value?.latitude + "," +
                    rentalCore.dropOffLocationObservable.value?.longitude
            ),
            customerPrimaryCode = settings.country,
            status = "All"
        )

    /**
     * Copies the rental item's reference and sends a missing id, id context or url as an empty
     * string, so the block is built even when no rental item is present.
     */
    private fun vehResRQInfo(transport: Transport) =
        VehResRQInfo(
            Reference(
                type = transport.rentalItem()?.reference?.type.toString(),
                id = transport.rentalItem()?.reference?.id ?: "",
                idContext = transport.rentalItem()?.reference?.idContext
                    ?: "",
                url = transport.rentalItem()?.reference?.url
                    ?: ""
            )
        )

}
