/*
 * Turns rental vehicle data into display text: most helpers map a raw value (transmission enum,
 * fuel policy code, fuel type name, pickup location name, charge purpose code) to an Android
 * string resource id, and a few build plain strings. Every mapping has a fallback branch, so null
 * or unlisted input still gives a resource id. The helpers share no state and can be called in any
 * order; pickupLocation and pickupLocationDetails switch on the same location name and codes, so a
 * code added to one needs a matching entry in the other.
 */
package garnofen.core.data.helpers

import garnofen.api.common.Enumerable
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehicleCharge
import garnofen.core.R
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.Info

object StringBuilders {

    /**
     * Null gives "". The whole text is lowercased first, then the first character and any letter
     * right after a space are uppercased; only the space character counts as a word break, so "nEW
     * york-city" becomes "New York-city".
     */
    fun capitalizeEveryWord(source: String?): String {
        if (source == null) return ""

        val result = source.toLowerCase().toCharArray()

        if (result.isNotEmpty() && result[0].isLetter()) {
            result[0] = result[0].uppercaseChar()
        }

        // The i < size - 1 check keeps result[i + 1] in range when the text ends with a space.
        for (i in 0..result.size - 1) {
            if (' ' == result[i] && (i < result.size - 1) && result[i + 1].isLetter()) {
                result[i + 1] = result[i + 1].uppercaseChar()
            }
        }

        return String(result)
    }

    fun getTransmissionType(type: Enumerable.transmissionType?): Int {
        return when (type) {
            Enumerable.transmissionType.Manual -> R.string.vehicle_transmission_manual
            Enumerable.transmissionType.Automatic -> R.string.vehicle_transmission_auto
            else -> R.string.vehicle_type_other
        }
    }

    /**
     * Codes match exactly and case-sensitively; null or any unlisted code gets the same UNKNOWN
     * label as the explicit "UNKNOWN" code.
     */
    fun getFuelPolicyType(value: String?): Int {
        return when (value) {
            "FULLFULLHYBRID" -> R.string.vehicle_fuel_policy_type_FULLFULLHYBRID
            "CHAUFFUELINC" -> R.string.vehicle_fuel_policy_type_CHAUFFUELINC
            "FULLEMPTYREFUND" -> R.string.vehicle_fuel_policy_type_FULLEMPTYREFUND
            "SAMESAME" -> R.string.vehicle_fuel_policy_type_SAMESAME
            "CHAUFFULFUL" -> R.string.vehicle_fuel_policy_type_CHAUFFULFUL
            "FREETANK" -> R.string.vehicle_fuel_policy_type_FREETANK
            "EMPTYEMPTY" -> R.string.vehicle_fuel_policy_type_EMPTYEMPTY
            "QUARTERQUARTER" -> R.string.vehicle_fuel_policy_type_QUARTERQUARTER
            "UNKNOWN" -> R.string.vehicle_fuel_policy_type_UNKNOWN
            "HALFHALF" -> R.string.vehicle_fuel_policy_type_HALFHALF
            "FULLEMPTY" -> R.string.vehicle_fuel_policy_type_FULLEMPTY
            "HALFEMPTY" -> R.string.vehicle_fuel_policy_type_HALFEMPTY
            "QUARTEREMPTY" -> R.string.vehicle_fuel_policy_type_QUARTEREMPTY
            "ELECTRICVEHICLE" -> R.string.vehicle_fuel_policy_type_ELECTRICVEHICLE
            "FULLFULL" -> R.string.vehicle_fuel_policy_type_FULLFULL
            else -> R.string.vehicle_fuel_policy_type_UNKNOWN
        }
    }

    /**
     * Pairs with getFuelPolicyType, so both tables need the same codes for a policy's name and
     * description to stay matched.
     */
    fun getFuelPolicyDescription(value: String?): Int {
        return when (value) {
            "FULLFULLHYBRID" -> R.string.vehicle_fuel_policy_desc_FULLFULLHYBRID
            "CHAUFFUELINC" -> R.string.vehicle_fuel_policy_desc_CHAUFFUELINC
            "FULLEMPTYREFUND" -> R.string.vehicle_fuel_policy_desc_FULLEMPTYREFUND
            "SAMESAME" -> R.string.vehicle_fuel_policy_desc_SAMESAME
            "CHAUFFULFUL" -> R.string.vehicle_fuel_policy_desc_CHAUFFULFUL
            "FREETANK" -> R.string.vehicle_fuel_policy_desc_FREETANK
            "EMPTYEMPTY" -> R.string.vehicle_fuel_policy_desc_EMPTYEMPTY
            "QUARTERQUARTER" -> R.string.vehicle_fuel_policy_desc_QUARTERQUARTER
            "UNKNOWN" -> R.string.vehicle_fuel_policy_desc_UNKNOWN
            "HALFHALF" -> R.string.vehicle_fuel_policy_desc_HALFHALF
            "FULLEMPTY" -> R.string.vehicle_fuel_policy_desc_FULLEMPTY
            "HALFEMPTY" -> R.string.vehicle_fuel_policy_desc_HALFEMPTY
            "QUARTEREMPTY" -> R.string.vehicle_fuel_policy_desc_QUARTEREMPTY
            "ELECTRICVEHICLE" -> R.string.vehicle_fuel_policy_desc_ELECTRICVEHICLE
            "FULLFULL" -> R.string.vehicle_fuel_policy_desc_FULLFULL
            else -> R.string.vehicle_fuel_policy_desc_UNKNOWN
        }
    }

    /**
     * Names match case-sensitively, so "diesel" or null falls to the same other label that
     * getTransmissionType uses.
     */
    fun fuelTypeString(type: String?): Int {
        return when (type) {
            "Hybrid" -> R.string.vehicle_fuel_hybrid
            "Petrol" -> R.string.vehicle_fuel_petrol
            "Hydrogen" -> R.string.vehicle_fuel_hydrogen
            "LPG" -> R.string.vehicle_fuel_lpg
            "Electric" -> R.string.vehicle_fuel_electric
            "Ethanol" -> R.string.vehicle_fuel_ethanol
            "MultiFuel" -> R.string.vehicle_fuel_multifuel
            "Diesel" -> R.string.vehicle_fuel_diesel
            // Other
            else -> R.string.vehicle_type_other
        }
    }

    /**
     * Gives the measure followed directly by the unit, with no separator, only for a pickup
     * location that is not at an airport; airport or missing locations give "".
     */
    fun getSupplierPickUpLocation(item: AvailabilityItem):String {
        return if (item.infoWrapper?.pickupLocation != null && !item.infoWrapper?.pickupLocation?.atAirport!!) {
            "${item.infoWrapper?.measure}${item.infoWrapper?.unit}"
        }else{
            ""
        }
    }

    /**
     * Null and airport locations both give "" rather than null; only an off-airport location
     * returns its address.
     */
    fun getSupplierAddress(location: Info.PickupLocation?): String? {
        return if (location != null && !location.atAirport) {
            location.address
        } else {
            ""
        }
    }

    /**
     * A null location makes the subject null and lands in the else branch, so the terminal label
     * is the default; several codes share one label.
     */
    fun pickupLocation(location: Info.PickupLocation?): Int {
        return when (location?.name) {
            "VWF_1.VWF.X" -> R.string.PickupType_Terminal
            "VWF_6.VWF.X" -> R.string.PickupType_CarDriver
            "VWF_2.VWF.X" -> R.string.PickupType_ShuttleBus_Terminal
            "VWF_14.VWF.X" -> R.string.PickupType_OnAirport
            "VWF_3.VWF.X" -> R.string.PickupType_ShuttleBus_Terminal
            "VWF_15.VWF.X" -> R.string.PickupType_Rail
            "VWF_4.VWF.X" -> R.string.PickupType_MeetNGreet
            "VWF_9.VWF.X" -> R.string.PickupType_HoppaShuttleBus
            "VWF_11.VWF.X" -> R.string.PickupType_OnAirport
            "VWF_5.VWF.X" -> R.string.PickupType_Terminal

            else -> {
                R.string.PickupType_Terminal
            }
        }
    }

    fun pickupLocationDetails(location: Info.PickupLocation?): Int {
        return when (location?.name) {
            "VWF_1.VWF.X" -> R.string.PickupType_Terminal_Tooltip
            "VWF_6.VWF.X" -> R.string.PickupType_CarDriver_Info
            "VWF_2.VWF.X" -> R.string.PickupType_ShuttleBus_Terminal_Tooltip
            "VWF_14.VWF.X" -> R.string.PickupType_OnAirport_Info
            "VWF_3.VWF.X" -> R.string.PickupType_ShuttleBus_Terminal_Tooltip
            "VWF_15.VWF.X" -> R.string.PickupType_Rail_Info
            "VWF_4.VWF.X" -> R.string.PickupType_MeetNGreet_Info
            "VWF_9.VWF.X" -> R.string.PickupType_HoppaShuttleBus_Info
            "VWF_11.VWF.X" -> R.string.PickupType_OnAirport_Info
            "VWF_5.VWF.X" -> R.string.PickupType_Terminal_Tooltip
            else -> R.string.PickupType_Terminal_Tooltip
        }
    }

    /**
     * Charges are read in list order and the first whose purpose matches either code, ignoring
     * case, decides the result by returning from the function; a null list, an empty list or no
     * match gives the unknown resource.
     */
    fun getMileageAllowanceType(vehicleCharges: List<VehicleCharge>?): Int {
        vehicleCharges?.forEach {
            when {
                it.purpose.equals("618.VCP.X", ignoreCase = true) -> {
                    return R.string.mileage_limited
                }
                it.purpose.equals(("609.VCP.X"), ignoreCase = true) -> {
                    return R.string.mileage_unlimited
                }
            }
        }
        return R.string.vehicle_pickup_unknown
    }

    /**
     * Replaces every literal "${x}", then every "${y}"; a null y erases its placeholder, so "From
     * ${x} to ${y}" with x "A" and y null gives "From A to ". Since x goes first, a "${y}" inside
     * x's value is replaced too.
     */
    fun format(source: String, x: String, y: String?): String {
        return source.replace("\${x}", x).replace("\${y}", y ?: "")
    }

}
