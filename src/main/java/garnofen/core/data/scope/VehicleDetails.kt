package garnofen.core.data.scope

import java.io.Serializable

/** The chosen car, returned to the host as VEHICLE_DETAILS. */
data class VehicleDetails(
    val referenceId: String,
    val name: String,
    val orSimilar: String?,
    val code: String?,
    val asset: String?,
    val picture: String?,
    val noPassengers: Int?,
    val doors: Int?,
    val baggage: Int?,
    val fuelType: String?,
    val driveType: String?,
    val aircon: Boolean?,
    val transmission: String?,
    val size: String,
    val supplier: String,
    val supplierRating: Double,
    val supplierImageUrl: String,
    val seats: String,
    val bags: String,
    val doorsText: String,
    val transmissionText: String,
    val sizeText: String,
    val categoryText: String,
    val price: Double,
    val pricePerDay: Double,
    val currencyCode: String,
    val isPreferredSupplier: Boolean = false,
    val preferredSupplierText: String? = null,
    val preferredSupplierTextColor: String? = null,
    val preferredSupplierBorderColor: String? = null,
    val preferredSupplierLogoURL: String? = null
) : Serializable
