/*
 * Describes the results screen in UI terms: a sealed set of availability states, a sort summary,
 * quick-filter chips, and payment types grouped by vendor.
 */
package garnofen.core.ui.modules.vehicle.list.model

import garnofen.core.data.scope.transport.availability_item.VehicleType

sealed class AvailabilityUiState {
    object Loading : AvailabilityUiState()
    data class Configuring(val isInvalidImplementationID: Boolean) : AvailabilityUiState()
    /**
     * data is nullable here and in Filtered, so a consumer must handle null as well as an empty
     * list; the separate Empty states carry no rows.
     */
    data class Success(val data: List<VehicleType>?) : AvailabilityUiState()
    object Error : AvailabilityUiState()
    object ErrorNoInternetConnection : AvailabilityUiState()
    object EmptyResult : AvailabilityUiState()
    object EmptyList : AvailabilityUiState()
    object Filtering : AvailabilityUiState()
    data class Filtered(val data: List<VehicleType>?) : AvailabilityUiState()
    object EmptyFilteredResult : AvailabilityUiState()
}

data class ResultSummaryUIData(
    val sortOrder: String,
    val sortedAvailableCarsCount: Int,
    val shouldShowRecommendedExplanation: Boolean
)

/** A quick-filter chip; option is the value of the filter option it toggles. */
data class QuickFilterUiData(
    val iconResId: Int,
    val descriptionResId: Int,
    var isChecked: Boolean,
    val option: String
)

/**
 * Both codes sit on the sealed base, so any subtype can be read as PaymentTypesByVendor; only
 * AlternativePaymentType adds merchant, currency and descriptor.
 */
sealed class PaymentTypesByVendor(val vendorCode: String, val paymentCode: String) {
    class CardPaymentType(vendorCode: String, paymentCode: String) : PaymentTypesByVendor(vendorCode, paymentCode)

    class AlternativePaymentType(
        vendorCode: String,
        paymentCode: String,
        val merchantId: String,
        val currency: String,
        val descriptor: String
    ) : PaymentTypesByVendor(vendorCode, paymentCode)
}
