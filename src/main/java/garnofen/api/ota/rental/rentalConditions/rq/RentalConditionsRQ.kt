/*
 * Request body of the rental conditions: version, target, language, point of sale, the rental core
 * and a reference.
 */
package garnofen.api.ota.rental.rentalConditions.rq

import garnofen.api.common.rq.Pos
import garnofen.api.ota.rental.vehicleAvailablity.models.rq.VehRentalCore

/** Written by RentalConditionsSerializer, VehResRQCoreSerializer and ReferenceSerializer. */
class RentalConditionsRQ(
    val version: String,
    val target: String,
    val primaryLangId: String,
    val pos: Pos,
    val vehResRQCore: VehResRQCore,
    val vehResRQInfo: VehResRQInfo
)

/**
 * status defaults to null and customerPrimaryCode may be null.
 */
class VehResRQCore(val status: String? = null, val vehRentalCore: VehRentalCore, val customerPrimaryCode: String?)

class VehResRQInfo(val reference: Reference)

/**
 * All four reference fields are required here, unlike the nullable availability Reference.
 */
class Reference(val type: String, val id: String, val idContext: String, val url: String)
