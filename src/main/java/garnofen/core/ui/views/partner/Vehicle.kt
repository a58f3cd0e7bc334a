package garnofen.core.ui.views.partner

/** A car as the older partner widget API handed it out (CarShort.getVehicle, deprecated). */
data class Vehicle(
    val referenceId: String,
    val logo: String,
    val model: String,
    val image: String,
    val seats: String,
    val bags: String,
    val doors: String,
    val transmission: String,
    val isAircon: Boolean,
    val price: Double,
    val pricePerDay: Double,
    val currencyCode: String,
    val category: String,
    val supplier: String,
    val supplierRatingString: String,
    val supplierImageUrl: String
)
