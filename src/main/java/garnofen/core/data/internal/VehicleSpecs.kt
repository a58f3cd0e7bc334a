package garnofen.core.data.internal

import java.io.Serializable

/** The car of a stored booking; counts are kept as text. */
data class VehicleSpecs(
    val carModel: String? = null,
    val carImage: String? = null,
    val carSeats: String? = null,
    val carBags: String? = null,
    val carDoors: String? = null,
    val carTransmission: String? = null,
    val carCategoryName: String? = null,
    val carFuelType: String? = null,
    val fuelPolicyType: String? = null,
    val carGuaranteed: Boolean = false,
    val hasAc: Boolean = false,
    val newlyReleased: Boolean = false,
    val categoryCode: Int = 0
) : Serializable

/** The form the booking mapper builds vehicle specs in. */
fun VehicleSpecs(
    model: String?,
    photoUrl: String?,
    passengerQuantity: String?,
    baggageQuantity: String?,
    doorCount: String?,
    transmission: String?,
    has_ac: Boolean,
    categoryCode: Int,
    carClassType: String?,
    fuelType: String?,
    fuelPolicy: String?,
    guaranteedItem: Boolean,
    newlyReleasedItem: Boolean
) = VehicleSpecs(
    carModel = model, carImage = photoUrl, carSeats = passengerQuantity, carBags = baggageQuantity,
    carDoors = doorCount, carTransmission = transmission, hasAc = has_ac, categoryCode = categoryCode,
    carCategoryName = carClassType, carFuelType = fuelType, fuelPolicyType = fuelPolicy,
    carGuaranteed = guaranteedItem, newlyReleased = newlyReleasedItem
)
