/*
 * Availability request body. The target, version, language and point of sale wrap a core (status,
 * rental dates and places, driver age, promotion code) and an info block (loyalty, reviews switch,
 * device, channel, engine, client type). Gson writes apiTarget as "Target" and language as
 * "PrimaryLangID".
 */
package garnofen.api.ota.rental.vehicleAvailablity.models.rq

import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.api.common.rq.Pos
import garnofen.core.data.scope.Engine
import garnofen.external.type.CTPromotionCodeType
import com.google.gson.annotations.SerializedName

data class OTAVehAvailRateRQ(
    @SerializedName("Target") val apiTarget: String,
    val version: String,
    @SerializedName("PrimaryLangID") val language: String,
    val pos: Pos,
    val vehAvailRQCore: VehAvailRQCore,
    val vehAvailRQInfo: VehAvailRQInfo
)

/** Built from the session's RentalCore (status, rentalCore, age) and copied per search (vehRentalCore, driverAge). */
class VehAvailRQCore(
    val status: String,
    rentalCore: VehRentalCore,
    age: String,
    val promotionCode: CTPromotionCodeType?
) {
    /**
     * The rentalCore and age parameters are stored in fields with these names, so Gson writes
     * these names rather than the parameter names.
     */
    val vehRentalCore: VehRentalCore = rentalCore
    val driverAge: String = age

    /**
     * Works like a data class copy: status is always kept and the other three can be replaced,
     * e.g. copy(driverAge = "30") keeps the same dates, places and promotion code.
     */
    fun copy(
        vehRentalCore: VehRentalCore = this.vehRentalCore,
        driverAge: String = this.driverAge,
        promotionCode: CTPromotionCodeType? = this.promotionCode
    ) = VehAvailRQCore(status, vehRentalCore, driverAge, promotionCode)
}

/** Dates are local "yyyy-MM-dd'T'HH:mm:ss"; coordinates "lat,lng". */
data class VehRentalCore(
    val pickupDateTime: String?,
    val returnDateTime: String?,
    val pickUpLocationCodeContext: String?,
    val pickUpLocationCode: String?,
    val returnLocationCodeContext: String?,
    val returnLocationCode: String?,
    val pickUpCoordinates: String?,
    val dropOffCoordinates: String?
)

/**
 * includeReviews and maxRecommended are non-null primitives, while both loyalty fields may be
 * null.
 */
data class VehAvailRQInfo(
    val customerLoyalty: CustLoyalty?,
    val targetName: String?,
    val referenceId: String?,
    val includeReviews: Boolean,
    val maxRecommended: Int,
    val device: String,
    val channel: String,
    val cashback: String?,
    val visitorId: String?,
    val accountId: String?,
    val engine: Engine,
    val sdkVersion: String,
    val clientType: String,
    val supplierBenefitCodeAppliedCRQ: List<CustLoyalty>?
)
