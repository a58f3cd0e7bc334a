/*
 * Flattens an OTA vehicle record and its offer reference into typed fields at construction,
 * turning numeric text into Int? and flags into Booleans. The string for the size group is looked
 * up by field name on R.string at runtime; a null group or a missing field falls back to
 * vehicle_type_other.
 */
package garnofen.core.data.scope.transport.availability_item

import garnofen.api.common.Enumerable
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Reference
import garnofen.core.R
import garnofen.core.utils.safeInt
import java.io.Serializable

/** The car of an offer (or of a booking), from its OTA vehicle record. */
class Vehicle(
    reference: Reference,
    vehicle: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Vehicle
) : Serializable {
    val referenceId: String? = reference.id
    val code: String? = vehicle.code
    /**
     * True for "true" in any case or for "1"; null or any other text gives false.
     */
    val aircon: Boolean = vehicle.airConditionInd.toBoolean() || vehicle.airConditionInd == "1"
    /**
     * Only "Automatic", in any case, maps to Automatic; null or any other value gives Manual.
     */
    val transmission: Enumerable.transmissionType =
        if (vehicle.transmissionType.equals("Automatic", true)) Enumerable.transmissionType.Automatic
        else Enumerable.transmissionType.Manual
    val fuelType: String? = vehicle.fuelType
    val driveType: String? = vehicle.driveType
    val picture: String = vehicle.pictureURL.orEmpty()
    /**
     * The last path segment of the picture URL, e.g. ".../cars/abc.png" gives "abc.png"; a URL
     * without '/' is kept whole, and a null URL gives null.
     */
    val asset: String? = vehicle.pictureURL?.substringAfterLast('/')
    var name: String? = vehicle.vehMakeModel?.name
    var orSimilar: String? = vehicle.vehMakeModel?.orSimiliar
    val group: String? = vehicle.vehType?.vehicleCategory
    val passenger: Int? = vehicle.passengerQuantity?.toIntOrNull()
    val baggage: Int? = vehicle.baggageQuantity?.toIntOrNull()
    val doors: Int? = vehicle.vehType?.doorCount?.toIntOrNull()
    val noPassengers: Int = passenger.safeInt()
    val noBags: Int = baggage.safeInt()

    /** OTA vehicle class size code ("1".."11"). */
    val size: Int? = vehicle.vehClass?.size?.toIntOrNull()

    /** The string naming the car's size group, e.g. "vehicle_type_<group>". */
    val categorySizeResId: Int? = Enumerable.CarGroup.getCarGroup(size)?.let { group ->
        runCatching { R.string::class.java.getField("vehicle_type_$group").getInt(null) }.getOrNull()
    } ?: R.string.vehicle_type_other
}
