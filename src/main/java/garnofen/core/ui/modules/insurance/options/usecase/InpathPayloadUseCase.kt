/*
 * Assembles the data that the in-path flow needs from the session. This covers a payment request
 * serialised to JSON, the trip details (dates, locations, extras, vehicle charges, loyalty), the
 * payment totals and the vehicle details. tripDetails refills partnerExtras through setupExtras
 * and collects the included before-pick-up vehicle charges, then builds TripDetails from them.
 * Extras get a translated description looked up by resource name, which falls back to the extra's
 * own description when no text is found.
 */
package garnofen.core.ui.modules.insurance.options.usecase

import android.content.Context

import garnofen.core.data.external.Extra
import garnofen.core.data.external.LocationDetails
import garnofen.core.data.external.Loyalty
import garnofen.core.data.external.Payment
import garnofen.core.data.external.TripDetails
import garnofen.core.data.external.VehicleCharge
import garnofen.core.data.helpers.GsonHelper
import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.VehicleDetails
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.payment.model.PaymentRequest
import garnofen.external.GarnofenSDK
import garnofen.core.data.internal.Extra as CoreExtra

import java.util.ArrayList

import javax.inject.Inject
import javax.inject.Named

class InpathPayloadUseCase @Inject constructor(
    @param:GarnofenSDK.Type.TypeEnum
    @param:Named("EngineType")
    private val engineType: String,
    private val sessionData: SessionData,
    private val paymentRequest: PaymentRequest
) {
    /**
     * Refilled by setupExtras each time tripDetails runs, and passed as the trip's extras.
     */
    private val partnerExtras = mutableListOf<Extra>()

    /**
     * Only the exact engine type "IN_PATH" counts as the in-path flow.
     */
    fun isInPathFlow(): Boolean = engineType == "IN_PATH"

    fun paymentRequest(): String {
        val item = sessionData.transport().rentalItem()
        // A null checked value counts as unchecked.
        val addInsuranceToPreauthorisation = sessionData.insurance().checked.value ?: false
        // The flag is true unless the item is post-paid and insurance is unchecked. A null item
        // counts as not post-paid, so it also gives true.
        return paymentRequest.paymentRequest(
                !isPostPaid(item) || addInsuranceToPreauthorisation).let { GsonHelper.gson.toJson(it) }
    }

    fun tripDetails(context: Context): TripDetails {
        val extras = sessionData.extras()
        val core = sessionData.rentalCore()
        val item = sessionData.transport().rentalItem()
        val loyalty = item?.extensions?.loyalty

        // The first value is null when there is no airport code and false when the code is empty.
        val location = core.mPickupLocation?.let {
            LocationDetails(
                it.airportCode?.let { code -> code.isNotEmpty() },
                it.airportCode,
                it.toString(),
                it.descriptiveLocation
            )
        }
        val dropoff = core.dropOffLocation?.let {
            // Unlike the pick-up location, this passes the drop-off's code as text rather than the
            // location itself.
            LocationDetails(
                it.airportCode?.let { code -> code.isNotEmpty() },
                it.airportCode,
                it.code.toString(),
                it.descriptiveLocation
            )
        }

        val partnerCharges = arrayListOf<VehicleCharge>()

        // This must run before TripDetails is built, because extras reads partnerExtras, which
        // this call clears and fills.
        setupExtras(context, extras)
        setupVehicleCharges(partnerCharges)

        // Loyalty points that are missing or not a valid integer become null.
        return TripDetails(
            startDate = core.pickupDateStringOTAFormat,
            endDate = core.dropoffDateStringOTAFormat,
            pickupLocation = location,
            // Without a separate drop-off location the pick-up location is reused
            dropoffLocation = dropoff ?: location,
            extras = partnerExtras,
            vehicleCharges = partnerCharges,
            loyalty = loyalty?.let { Loyalty(it.programId, it.pointsEarned?.toIntOrNull()) }
        )
    }

    fun paymentTotal(): Payment {
        val transport = sessionData.transport()
        val insurance = sessionData.insurance()
        val extras = sessionData.extras()

        // The totals use the selected extras only, not the merged included extras.
        return Payment(transport.rentalItem(), insurance, extras.values())
    }

    fun vehicleDetails(): VehicleDetails? = sessionData.transport().carShort?.vehicleDetails

    private fun setupExtras(context: Context, extras: Extras) {
        partnerExtras.clear()
        val selectedExtras = extras.values().toMutableList()
        val includedExtras = extras.includedExtras
        // With no included extras only the selected ones are sent. Otherwise mergeExtras decides
        // the combined list.
        if (includedExtras.isEmpty()) {
            addPartnerExtras(context, selectedExtras)
        } else {
            val mergedExtras = extras.mergeExtras(selectedExtras, includedExtras)
            addPartnerExtras(context, mergedExtras)
        }
    }

    private fun addPartnerExtras(context: Context, extras: List<CoreExtra>) {
        // Extras with a quantity of zero or below are dropped.
        extras.filter { it.quantity > 0 }.forEach {
            var description = translatedExtraDescription(context, it.code)
            // A blank translation falls back to the extra's description. The Extra then carries
            // both the original and the chosen text.
            if (description.trim().isEmpty()) {
                description = it.description
            }
            partnerExtras.add(Extra(it.price, it.currency, it.description, description, it.code, it.quantity, it.isIncludedInRate, it.isPrePayExtra))
        }
    }

    private fun isPostPaid(item: AvailabilityItem?) = item?.isPostPaid ?: false

    private fun translatedExtraDescription(context: Context, code: String): String {
        // Dots in the code become underscores, so the code "a.b" looks up the string resource
        // extras_a_b.
        val stringId = "extras_${code.replace(".", "_")}"
        val packageName = context.packageName
        val identifier: Int = context.resources.getIdentifier(stringId, "string", packageName)
        // getIdentifier returns 0 when no such resource exists. The empty string returned then
        // makes the caller use the fallback description.
        if (identifier == 0) {
            return ""
        }
        return context.getString(identifier)
    }

    private fun setupVehicleCharges(vehicleCharges: ArrayList<VehicleCharge>) {
        // Only charges whose includedInRate is the string "true" and whose applicability is
        // "BeforePickup" are kept. A null anywhere in the chain adds nothing.
        sessionData.transport().rentalItem()?.rentalRate?.vehicleCharges?.filter {
            it.includedInRate == "true" &&
                it.calculation?.applicability == "BeforePickup"
        }?.forEach {
            // An amount that can't be parsed becomes 0.0, and a missing applicability becomes an
            // empty string.
            vehicleCharges.add(
                VehicleCharge(
                    name = it.description,
                    taxInclusive = it.taxInclusive,
                    includedInRate = it.includedInRate,
                    purpose = it.purpose,
                    calculation = it.calculation?.applicability ?: "",
                    amount = it.amount?.toDoubleOrNull() ?: 0.0,
                    currencyCode = it.currencyCode
                )
            )
        }
    }

}
