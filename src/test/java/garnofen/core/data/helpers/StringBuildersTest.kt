/*
 * Pins the behaviour of StringBuilders' helpers. It covers word capitalization and ${} placeholder
 * filling. It also covers the mapping of transmission, fuel, mileage and pickup codes to string
 * resources, including the fallbacks for null, unknown or differently cased input.
 */
package garnofen.core.data.helpers

import garnofen.api.common.Enumerable
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehicleCharge
import garnofen.core.R
import org.junit.Assert.assertEquals
import org.junit.Test

class StringBuildersTest {
    @Test
    fun capitalizeEveryWordAndPlaceholders() {
        // Only each word's first character is upper-cased and the rest are lowered, so "1ST"
        // becomes "1st". A hyphen does not start a new word, and spaces are kept as they are,
        // trailing ones included.
        assertEquals("New York-city", StringBuilders.capitalizeEveryWord("NEW yORK-city"))
        assertEquals("A  B ", StringBuilders.capitalizeEveryWord("a  b "))
        assertEquals("1st Street", StringBuilders.capitalizeEveryWord("1ST street"))
        assertEquals("", StringBuilders.capitalizeEveryWord(null))
        assertEquals("", StringBuilders.capitalizeEveryWord(""))

        assertEquals("From A to B", StringBuilders.format("From \${x} to \${y}", "A", "B"))
        // Placeholders are filled in order whatever their names, and a null argument becomes empty
        // text.
        assertEquals("From A to ", StringBuilders.format("From \${x} to \${y}", "A", null))
    }

    @Test
    fun codesToTexts() {
        assertEquals(listOf(R.string.vehicle_transmission_manual, R.string.vehicle_transmission_auto, R.string.vehicle_type_other),
            listOf(Enumerable.transmissionType.Manual, Enumerable.transmissionType.Automatic, null)
                .map { StringBuilders.getTransmissionType(it) })
        // Codes match only in exact case: "fullempty" falls to UNKNOWN, as "diesel" does to other.
        assertEquals(listOf(R.string.vehicle_fuel_policy_type_FULLEMPTY, R.string.vehicle_fuel_policy_type_UNKNOWN),
            listOf("FULLEMPTY", "fullempty").map { StringBuilders.getFuelPolicyType(it) })
        assertEquals(listOf(R.string.vehicle_fuel_policy_desc_FULLEMPTY, R.string.vehicle_fuel_policy_desc_UNKNOWN),
            listOf("FULLEMPTY", null).map { StringBuilders.getFuelPolicyDescription(it) })
        assertEquals(listOf(R.string.vehicle_fuel_diesel, R.string.vehicle_type_other),
            listOf("Diesel", "diesel").map { StringBuilders.fuelTypeString(it) })

        fun charge(purpose: String) = VehicleCharge(purpose, null, null, null, null, null, null, null, "")
        // One qualifying charge among several is enough for unlimited mileage. The lone 618 charge
        // gives limited, and a null list falls back to the unknown-pickup string.
        assertEquals(R.string.mileage_unlimited,
            StringBuilders.getMileageAllowanceType(listOf(charge("1.VCP.X"), charge("609.vcp.x"), charge("618.VCP.X"))))
        assertEquals(R.string.mileage_limited, StringBuilders.getMileageAllowanceType(listOf(charge("618.VCP.X"))))
        assertEquals(R.string.vehicle_pickup_unknown, StringBuilders.getMileageAllowanceType(null))
        assertEquals(R.string.PickupType_Terminal, StringBuilders.pickupLocation(null))
    }
}
