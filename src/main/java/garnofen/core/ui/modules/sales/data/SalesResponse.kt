package garnofen.core.ui.modules.sales.data

/*
 * An object containing information regarding the Sales feature.
 */
data class SalesResponse(
    val startDate: String?,
    val endDate: String?,
    val pickupStartDate: String?,
    val pickupEndDate: String?,
    val mechanicValue: Double?,
    val mechanicType: String?,
    val isClosedUserGroup: Boolean,
    val isPricePerDay: Boolean,
    val saleOn: Boolean,
    val countries: List<SalesCountryResponse>?,
    val error: String?
)
