/*
 * Assembles the supplier rating panel for the session's current rental item: category scores,
 * overall score, review count, logo URL and waiting time. Each helper reads the rental item from
 * the session again rather than sharing one lookup. Missing supplier info yields an empty rating
 * list, zero numbers and an empty logo URL, not an error.
 */
package garnofen.core.ui.modules.vehicle.detail.usecase

import garnofen.core.R
import garnofen.core.data.scope.transport.availability_item.Info
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.vehicle.detail.model.VehicleRating
import garnofen.core.ui.modules.vehicle.detail.model.VehicleRatingUiData

import java.util.Locale

import javax.inject.Inject

class SupplierRatingsUseCase @Inject constructor(
    private val sessionData: SessionData
) {

    fun vehicleRatingUiData(): VehicleRatingUiData {
        val supplierInfo = sessionData.transport().rentalItem()?.infoWrapper
        return VehicleRatingUiData(
            buildRatings(),
            overallReviewRating(supplierInfo),
            totalReviews(supplierInfo),
            supplierLogo(),
            waitingTime(supplierInfo)
        )
    }

    /**
     * Null info gives an empty list. Otherwise the list has exactly five entries in a fixed order:
     * price, car, desk, pickup, dropoff.
     */
    private fun buildRatings(): List<VehicleRating> {
        val ratings = ArrayList<VehicleRating>()
        val info = sessionData.transport().rentalItem()?.infoWrapper
        info?.let {
            ratings.addAll(
                listOf(
                    VehicleRating(R.string.supplier_price, it.priceReview),
                    VehicleRating(R.string.supplier_car, it.carReview),
                    VehicleRating(R.string.supplier_desk, it.deskReview),
                    VehicleRating(R.string.supplier_pickup, it.pickupReview),
                    VehicleRating(R.string.supplier_dropoff, it.dropoffReview)
                )
            )
        }
        return ratings
    }

    private fun overallReviewRating(info: Info?) = info?.overallReview ?: 0.0

    private fun totalReviews(info: Info?) = info?.totalReviews ?: 0

    private fun waitingTime(info: Info?) = info?.waitingTime ?: 0

    /**
     * A URL is built only when the vendor short name is non-empty; otherwise the result is "". The
     * supplier logo from the info wins when present.
     */
    private fun supplierLogo(): String {
        val vendorName = sessionData.transport().rentalItem()?.vendor?.companyShortName
        var logoUrl = ""
        if (!vendorName.isNullOrEmpty()) {
            val supplierImage = sessionData.transport().rentalItem()?.infoWrapper?.logo
            // This is formatted before the emptiness check, but it is overwritten below whenever
            // the logo is null or empty.
            logoUrl = String.format("https://supplier-images.example/car/%s.pdf?h=72&w=180&dpr=2", supplierImage)
            // Without a supplier logo, fall back to the image named after the vendor
            if (supplierImage.isNullOrEmpty()) {
                // The fallback file name drops spaces and lowercases with the default locale, e.g.
                // "Ab Cd" becomes "abcd".
                val stringName = vendorName.replace(" ", "")
                logoUrl = String.format(
                    "https://cdn.example/otaimages/vendor/large/%s.jpg",
                    stringName.toLowerCase(Locale.getDefault())
                )
            }
        }
        return logoUrl
    }
}
