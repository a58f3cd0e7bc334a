/*
 * Builds a vehicle availability-and-rate request from the session's rental details and settings,
 * sends it through RentalService and returns the reply as a Result. fetchOTAAvailabilityResults
 * switches to the IO dispatcher and wraps the call in safeApiCall. availability sends the request
 * that buildAvailRQ makes and turns the HTTP response into Success or Error. buildAvailRQ starts
 * from the injected template request and copies its pos, core and info parts. It replaces only the
 * fields that depend on the session and keeps every other template value.
 */
package garnofen.core.ui.modules.vehicle.list.repository

import garnofen.api.ota.rental.service.RentalService
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.OTAVehAvailRateRQ
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehRentalCore
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehAvailRateRS
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.session.SessionData
import garnofen.core.loyalty.mapper.LoyaltyRequestBuilder
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Result
import garnofen.core.utils.safeApiCall
import garnofen.external.GarnofenSDK
import javax.inject.Inject
import kotlinx.coroutines.withContext

class AvailabilityRepository @Inject constructor(
    private val rentalService: RentalService,
    private val sessionData: SessionData,
    private val otaVehAvailRateRQ: OTAVehAvailRateRQ,
    private val dispatchers: CoroutinesDispatcherProvider,
    private val loyaltyRequestBuilder: LoyaltyRequestBuilder
) {
    /**
     * This is the public entry point. The network work runs on dispatchers.io, and safeApiCall is
     * given a fixed error message to use for failures.
     */
    suspend fun fetchOTAAvailabilityResults(): Result<VehAvailRateRS> {
        return withContext(dispatchers.io) {
            safeApiCall(
                errorMessage = "Failed to load availability!",
                apiCallBlock = { availability() }
            )
        }
    }

    private suspend fun availability(): Result<VehAvailRateRS> {
        val response = rentalService
            .getAvailability(buildAvailRQ())
        val rs = response.body()
        // The result is Success only when the status is successful and the body is present. A
        // successful status with no body still becomes an Error, and that message includes the
        // status code and status message.
        return if (response.isSuccessful && rs != null) {
            Result.Success(rs)
        } else {
            Result.Error(
                GarnofenSDK.ConnectionError(
                    "Failed to retrieve availability ${response.code()} -> ${response.message()}"
                )
            )
        }
    }

    private fun buildAvailRQ(): OTAVehAvailRateRQ {
        val core = sessionData.rentalCore()
        val pickupDate =
            UnitsConverter.calendarToString(core.pickupDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        val dropOffDate =
            UnitsConverter.calendarToString(core.dropOffDateTime, "yyyy-MM-dd'T'HH:mm:ss")
        // This is null when no pickup location is set.
        val pickupCode = core.pickupLocation?.code?.toString()

        val dropOffLocation = core.dropOffLocationObservable.value
        // The return location is read from the observable's current value. When there is none, the
        // return code falls back to the pickup code, so the trip is sent as a same-location
        // return.
        val dropOffCode = dropOffLocation?.code?.toString() ?: pickupCode

        // The coordinates are formatted as "lat,lon". A missing location is interpolated as
        // "null,null".
        val pickUpCoordinates =
            "${core.pickupLocation?.latitude},${core.pickupLocation?.longitude}"
        // Unlike the return code, the return coordinates do not fall back to the pickup location.
        val dropOffCoordinates =
            "${dropOffLocation?.latitude},${dropOffLocation?.longitude}"

        // Locations of type "1" send "GARNOFEN" as their code context instead of their own.
        val dropOffCodeContext =
            if (dropOffLocation?.type == "1") "GARNOFEN" else dropOffLocation?.codeContext
        // The pickup context follows the same type "1" rule as the drop-off.
        val pickUpCodeContext =
            if (core.pickupLocation?.type == "1") "GARNOFEN" else core.pickupLocation?.codeContext

        val vehRentalCore = VehRentalCore(
            pickupDateTime = pickupDate,
            returnDateTime = dropOffDate,
            pickUpLocationCodeContext = pickUpCodeContext,
            pickUpLocationCode = pickupCode,
            returnLocationCodeContext = dropOffCodeContext,
            returnLocationCode = dropOffCode,
            pickUpCoordinates = pickUpCoordinates,
            dropOffCoordinates = dropOffCoordinates
        )

        // The driver age is sent as a string, and the promotion code comes straight from the
        // rental core.
        val vehAvailRQCore = otaVehAvailRateRQ.vehAvailRQCore.copy(
            vehRentalCore = vehRentalCore,
            driverAge = core.age.toString(),
            promotionCode = core.promotionCodeType
        )

        // rentalCore() is read again here instead of reusing core. The settings country becomes
        // the targetName in both the info and pos parts.
        val vehAvailRQInfo = otaVehAvailRateRQ.vehAvailRQInfo.copy(
            customerLoyalty = loyaltyRequestBuilder.build(),
            supplierBenefitCodeAppliedCRQ = sessionData.rentalCore().benefitsCodeAppliedRequestObject,
            targetName = sessionData.settings().country
        )

        val pos = otaVehAvailRateRQ.pos.copy(
            targetName = sessionData.settings().country
        )

        return otaVehAvailRateRQ.copy(
            pos = pos, vehAvailRQCore = vehAvailRQCore, vehAvailRQInfo = vehAvailRQInfo
        )
    }
}
