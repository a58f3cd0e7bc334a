/*
 * Accessors for the vehicle data the widget shows; every one except isGuaranteedCarModel may
 * return null.
 */
package garnofen.core.vo.vehicleWidget

/** What CTVehicleWidget shows of a vehicle. */
interface VehicleDetailsVO {
    fun carImage(): String?
    fun supplierLogo(): String?
    fun carSeats(): Int?
    fun carModel(): String?
    fun isGuaranteedCarModel(): Boolean
    fun carCategory(): String?
    fun bagQuantity(): Int?
    fun doorQuantity(): Int?
    fun transmissionType(): String?
    fun rentalPrice(): Double?
    fun currency(): String?
}
