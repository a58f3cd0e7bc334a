/*
 * Adapts the specs, costs and vendor data of a stored booking to the VehicleDetailsVO interface.
 * Each method reads one stored field, parsing numeric text or capitalising the category name where
 * needed.
 */
package garnofen.core.vo.vehicleWidget

import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import garnofen.core.utils.capitalize

class VehicleDetailsFromStoredBooking(
    private val vehicleSpecs: VehicleSpecs,
    private val costingsInfo: CostingsInfo,
    private val vendorInfo: VendorInfo
) :
    VehicleDetailsVO {
    override fun carImage(): String? = vehicleSpecs.carImage

    override fun supplierLogo(): String? = vendorInfo.vendorLogo

    /**
     * Seats, bags and doors are stored as text. toIntOrNull gives null for a missing or
     * non-numeric value such as "4+" instead of throwing.
     */
    override fun carSeats(): Int? = vehicleSpecs.carSeats?.toIntOrNull()

    override fun carModel(): String? = vehicleSpecs.carModel

    override fun isGuaranteedCarModel(): Boolean = vehicleSpecs.carGuaranteed

    /**
     * A null category name stays null and is never passed to capitalize.
     */
    override fun carCategory(): String? = vehicleSpecs.carCategoryName?.let { capitalize(it) }

    override fun bagQuantity(): Int? = vehicleSpecs.carBags?.toIntOrNull()

    override fun doorQuantity(): Int? = vehicleSpecs.carDoors?.toIntOrNull()

    override fun transmissionType(): String? = vehicleSpecs.carTransmission

    override fun rentalPrice(): Double? = costingsInfo.rentalPrice

    override fun currency(): String? = costingsInfo.customerCurrency
}
