/*
 * Converts the vehicle of the session's rental item into an ordered list of feature chips for the
 * detail screen. With a vehicle present, seats, doors and transmission are always added. A
 * supported fuel type follows, and then the air conditioning, GPS, USB and Bluetooth chips, each
 * only when the rental item flags it. Hybrid and electric fuel chips are moved to the front and
 * tinted green. With no vehicle, the result is an empty list.
 */
package garnofen.core.ui.modules.vehicle.detail.usecase

import garnofen.api.common.Enumerable.transmissionType
import garnofen.core.R
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.vehicle.detail.model.VehicleFeature
import garnofen.core.utils.SupportedFuelTypes
import garnofen.core.utils.exhaustive

import javax.inject.Inject

class VehicleFeaturesUseCase @Inject constructor(
    private val sessionData: SessionData
) {

    fun buildVehicleFeatures(): List<VehicleFeature> {
        val vehicleFeatures = ArrayList<VehicleFeature>()
        val rentalItem = sessionData.transport().rentalItem()
        val vehicle = rentalItem?.vehicle
        // The block runs only for a non-null vehicle, and inside it `this` is the vehicle. Plain
        // names such as `passenger` and `fuelType` therefore read vehicle fields, while
        // `rentalItem` still refers to the outer item.
        with(vehicle) {
            this?.run {
                // Seats is the only chip built with highlighted set to true.
                val seats = VehicleFeature(
                    value = passenger.toString(),
                    iconRes = R.drawable.ct_person_black_16dp,
                    labelRes = R.string.vehicle_seats_number,
                    highlighted = true
                )
                // Null doors count as 0 when choosing the label, which gives the singular form.
                val doors = VehicleFeature(
                    value = this.doors.toString(),
                    iconRes = R.drawable.ct_doors_quantity,
                    labelRes = doorsString(this.doors ?: 0),
                    highlighted = false
                )
                // The icon and label pair is unpacked into a chip with default values for the
                // other fields.
                val transmission = transmission(this.transmission).run {
                    VehicleFeature(
                        iconRes = first,
                        labelRes = second
                    )
                }

                vehicleFeatures.addAll(listOf(seats, doors, transmission))

                val fuelType = this.fuelType
                if (SupportedFuelTypes.isSupportedFuelType(fuelType)) {
                    val fuelTypeFeature: VehicleFeature = fuelFeature(fuelType)
                    // Eco chips go to index HYBRID_ELECTRIC_POSITION, ahead of seats. For example,
                    // an electric car gives [fuel, seats, doors, transmission, ...]. Other
                    // supported fuels are appended after transmission.
                    if (isEcoCar(fuelType)) {
                        vehicleFeatures.add(HYBRID_ELECTRIC_POSITION, fuelTypeFeature.copy(tint = R.color.ct_green_ecologic))
                    } else {
                        vehicleFeatures.add(fuelTypeFeature)
                    }
                }

                // These equipment flags come from the rental item, not the vehicle. Comparing with
                // true treats null as absent.
                if (rentalItem?.isAircon == true) {
                    vehicleFeatures.add(
                        VehicleFeature(
                            iconRes = R.drawable.ct_aircon,
                            labelRes = R.string.vehicle_air_conditioning
                        )
                    )
                }
                if (rentalItem?.isGPS == true) {
                    vehicleFeatures.add(
                        VehicleFeature(
                            iconRes = R.drawable.ct_gps_feature,
                            labelRes = R.string.feature_gps
                        )
                    )
                }
                if (rentalItem?.isUsbConnection == true) {
                    vehicleFeatures.add(
                        VehicleFeature(
                            iconRes = R.drawable.ct_usb_feature,
                            labelRes = R.string.feature_usb
                        )
                    )
                }
                if (rentalItem?.isBlueTooth == true) {
                    vehicleFeatures.add(
                        VehicleFeature(
                            iconRes = R.drawable.ct_bluetooth_black_16dp,
                            labelRes = R.string.feature_bluetooth
                        )
                    )
                }
            }
        }
        return vehicleFeatures
    }

    private fun doorsString(doors: Int): Int {
        // More than one door gives the plural label; 0 or 1 gives the singular.
        return if (doors > 1) {
            R.string.vehicle_doors
        } else {
            R.string.vehicle_door
        }
    }

    private fun fuelFeature(fuelType: String?) = VehicleFeature(
        iconRes = fuelIcon(fuelType),
        labelRes = StringBuilders.fuelTypeString(fuelType)
    )

    /**
     * Matching is exact and case-sensitive, so "hybrid" in lower case does not count as eco.
     */
    private fun isEcoCar(type: String?): Boolean =
        type == "Hybrid" || type == "Electric"

    private fun fuelIcon(type: String?): Int {
        return if (this.isEcoCar(type)) {
            R.drawable.ct_eco_friendly_icon
        } else {
            R.drawable.ct_local_gas_station_black_16dp
        }
    }

    /**
     * A null or unrecognized transmission reuses the manual gearbox icon but with the unknown
     * label.
     */
    private fun transmission(transmission: transmissionType?) = when (transmission) {
        transmissionType.Manual -> Pair(
            R.drawable.ct_gearbox,
            R.string.vehicle_transmission_manual
        )
        transmissionType.Automatic -> Pair(
            R.drawable.ct_gearbox_auto,
            R.string.vehicle_transmission_auto
        )
        else -> Pair(
            R.drawable.ct_gearbox,
            R.string.vehicle_pickup_unknown
        )
    }.exhaustive

    companion object {
        /**
         * Index 0 places eco fuel chips before every other chip.
         */
        const val HYBRID_ELECTRIC_POSITION = 0
    }
}
