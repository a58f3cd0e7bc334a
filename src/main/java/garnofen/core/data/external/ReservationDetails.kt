/*
 * A mutable bean that is filled field by field; every property starts as null and any of them may
 * stay null.
 */
package garnofen.core.data.external

import garnofen.core.data.scope.VehicleDetails
import garnofen.core.ui.modules.supplierbenefits.SupplierBenefitCodeApplied
import java.io.Serializable

/** The confirmed reservation, returned to the host as RESERVATION_DETAILS. */
class ReservationDetails : Serializable {
    var status: String? = null
    var givenName: String? = null
    var surname: String? = null
    var resId: String? = null
    var resuid: String? = null
    var clientId: String? = null
    var pickUpDateTime: String? = null
    var returnDateTime: String? = null
    /**
     * Both locations use the host-facing LocationDetails of this package.
     */
    var pickupLocation: LocationDetails? = null
    var returnLocation: LocationDetails? = null
    var insurance: Insurance? = null
    var rentalInfo: RentalInfo? = null
    var vehicle: VehicleDetails? = null
    var custLoyalty: CustLoyalty? = null
    var supplierBenefitCodesApplied: Set<SupplierBenefitCodeApplied>? = null
}
