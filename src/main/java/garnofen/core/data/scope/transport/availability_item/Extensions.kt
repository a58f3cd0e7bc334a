/*
 * Flattens a TPAExtensions response block into serializable fields, parsing numeric strings into
 * Ints and copying nested objects such as the deposit and loyalty. Every assignment runs inside
 * one try block, so an exception stops at that step: earlier fields keep their parsed values and
 * later fields keep their defaults. The failure is only logged. A source value that is absent
 * usually replaces the non-null default with null.
 */
package garnofen.core.data.scope.transport.availability_item

import android.util.Log

import garnofen.api.common.Extensions.tryParseInt
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Deposit
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Loyalty
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.TPAExtensions

import java.io.Serializable

class Extensions(data: TPAExtensions) : Serializable {
    var fuelPolicy: String? = ""
    var duration: Int? = 0
    var relevance: Int? = 0
    var upsell: Int? = 0
    var isDebitCardSupported: Boolean? = false
    var zeroExcessId: Int? = 0
    var deposit: Deposit? = null
    var shadowClientId: String? = null
    var merchandisingTag: String? = null
    var hasLoyalty: Boolean = false
    var loyalty: Loyalty? = null

    init {
        try {
            this.fuelPolicy = data.fuelPolicy?.type
            this.duration = tryParseInt(data.duration?.days)
            this.relevance = tryParseInt(data.config?.relevance)
            this.upsell = tryParseInt(data.upSell?.insurance)
            this.deposit = data.deposit
            // String.toBoolean() gives true only for "true" in any case and false for any other
            // text; a missing onArrival gives null.
            this.isDebitCardSupported = data.debitCard?.onArrival?.toBoolean()

            // With no zero-excess option the id keeps its default of 0; with an option whose id is
            // not numeric, it becomes null.
            data.zeroExcessOption?.let {
                this.zeroExcessId = it.id?.toIntOrNull()
            }

            data.shadow?.let {
                this.shadowClientId = it.child
            }

            // Only the first tag is read; an empty tag list leaves it null.
            data.merchandisingTag?.let {
                this.merchandisingTag = it.firstOrNull()?.value
            }

            // Only pointsEarned decides the flag, while the loyalty object is kept even when that
            // value is null.
            this.hasLoyalty = (data.loyalty?.pointsEarned != null)

            this.loyalty = data.loyalty

        } catch (e: Exception) {
            Log.e("TPA_Extensions", e.message ?: "")
        }
    }
}
