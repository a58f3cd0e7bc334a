/*
 * Groups the rating lines with the overall score, review count, supplier logo and waiting time.
 */
package garnofen.core.ui.modules.vehicle.detail.model

data class VehicleRatingUiData(
    val ratings: List<VehicleRating>,
    val overallReview: Double,
    val totalReviews: Int,
    val supplierLogo: String,
    val waitingTime: Int
)
