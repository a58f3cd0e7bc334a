/*
 * Holds the display-ready pieces of a car result card: texts, resource ids, a price block, an
 * optional supplier logo and loyalty data. Every type nested in CarBlockData is Serializable too,
 * because serializing it writes each field; RentalInformationData stands apart and is not
 * Serializable.
 */
package garnofen.core.ui.modules.vehicle.models

import java.io.Serializable

/**
 * UI model of a car block, built by CarBlockUseCase. Serializable so it can travel in a bundle
 * (PayLaterBottomSheet).
 */
data class CarBlockData(
    val title: String,
    val subtitle: String,
    val seatQuantity: String,
    val vehicleTransmission: String,
    val vehicleTransmissionResId: Int,
    val vehicleFuelPolicyItem: CarFeatureItem?,
    val ecoFriendlyOrMileageItem: CarFeatureItem?,
    val pickupText: String,
    val pickupDrawableResId: Int,
    val vehiclePicture: String,
    val customCashTreatment: String,
    val specialOfferText: String,
    val discount: String,
    val carBlockDataPriceDisplay: CarBlockDataPriceDisplay,
    val carBlockDataSupplierLogo: CarBlockDataSupplierLogo?,
    val ratingType: String,
    private val enableSupplierRatings: Boolean,
    val ratingStars: Float,
    val isBonusThresholdEnabled: Boolean,
    val loyalty: CarBlockDataLoyalty
) : Serializable {
    /**
     * enableSupplierRatings is private, so this getter is the only way to read it from outside.
     */
    fun isEnableSupplierRatings() = enableSupplierRatings
}

data class CarFeatureItem(val drawableResId: Int, val text: String, val textColor: Int) : Serializable

/**
 * Prices are held as preformatted strings, so whoever builds this does the currency formatting,
 * not the view.
 */
data class CarBlockDataPriceDisplay(
    val isDaily: Boolean,
    val totalPriceString: String,
    val totalPriceBeforeDiscountString: String,
    val isStrikethrough: Boolean,
    val perDayPriceString: String,
    val rentalDuration: Int,
    val isFreeCancellation: Boolean
) : Serializable

/**
 * Both URLs are non-null; only the logo object itself is nullable on CarBlockData.
 */
data class CarBlockDataSupplierLogo(val logoUrl: String, val fallbackLogoUrl: String) : Serializable

/**
 * Keeps both mode icons, so the choice between them can wait until display.
 */
data class CarBlockDataLoyalty(
    val isEnabled: Boolean,
    val darkModeIcon: String,
    val lightModeIcon: String,
    val redeemValue: String,
    val helpTextWithPoints: String
) : Serializable

data class RentalInformationData(
    val fuelPolicyType: String,
    val fuelPolicyDetails: String,
    val pickupLocation: String?,
    val pickupDetails: String,
    val mileageAllowanceType: String,
    val mileageAllowanceDetails: String,
    val insuranceCoverType: String
)
