/*
 * Fills one vehicle result card from a CarBlockData. The layout is inflated once at construction,
 * and each call to initCarBlockWithData pushes the data into the bound child views. Title, offers,
 * discounts, price, picture, ratings and loyalty chips go to CarBlockViewHelper together with the
 * matching child views. Seats, transmission, fuel, mileage and pickup are set directly here. The
 * binding is the only state, so repeated calls overwrite the same views.
 */
package garnofen.core.ui.modules.vehicle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import garnofen.core.databinding.CtCarBlockConstraintBinding
import garnofen.core.ui.modules.vehicle.CarBlockViewHelper
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.showDrawableStart

class CarBlockViewFull @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with attachToParent set to true, so the layout's views become children of this
     * FrameLayout at construction and are ready before any data call.
     */
    val binding: CtCarBlockConstraintBinding =
        CtCarBlockConstraintBinding.inflate(LayoutInflater.from(context), this, true)

    fun initCarBlockWithData(
        carBlockData: CarBlockData?,
        languages: Languages,
    ) {
        // A null carBlockData does nothing, so the views keep whatever a previous call set rather
        // than being cleared.
        carBlockData?.let {
            CarBlockViewHelper.showVehicleNameAndCategorySize(
                data = carBlockData,
                titleView = binding.vehicleTitle,
                categoryAndSizeView = binding.vehicleSubtitle
            )
            setCarFeatures(carBlockData = carBlockData)
            setPickUpLocation(carBlockData = carBlockData)
            CarBlockViewHelper.showSpecialOffers(
                carBlockData = carBlockData,
                initialDiscount = binding.specialOfferChip,
                cashDiscount = binding.cashOfferChip,
                specialOffer = binding.specialOfferWrapper
            )

            CarBlockViewHelper.showDiscountChip(
                carBlockData = carBlockData,
                percentDiscount = binding.percentageDiscountChip
            )
            CarBlockViewHelper.showPrice(
                context = context,
                carBlockData = carBlockData,
                languagesRepo = languages,
                priceTitle = binding.priceTitle,
                priceSubtitle = binding.priceSubtitle
            )
            CarBlockViewHelper.showVehiclePicture(
                context = context,
                vehicleImage = binding.vehicleImage,
                vehiclePicture = carBlockData.vehiclePicture
            )
            CarBlockViewHelper.showSupplierRatings(
                carBlockData = carBlockData,
                ratingsView = binding.supplierRatingView
            )
            CarBlockViewHelper.showLoyalty(
                carBlockData = carBlockData,
                chips = binding.resultsLoyaltyChipView,
                githChip = binding.resultsLoyaltyChipViewContainer
            )
        }
    }

    private fun setCarFeatures(carBlockData: CarBlockData) {
        binding.seatsText.text = carBlockData.seatQuantity
        binding.transmissionText.run {
            text = carBlockData.vehicleTransmission
            // The resource id goes into the start slot, which follows layout direction, so the
            // icon sits on the right in right-to-left locales; the zeros leave the other three
            // sides without a drawable.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this,
                carBlockData.vehicleTransmissionResId,
                0,
                0,
                0
            )
        }
        // Without a fuel policy item the row becomes GONE, so it takes no space and the
        // neighbouring views close up.
        carBlockData.vehicleFuelPolicyItem?.let {
            binding.fuelPolicyText.showDrawableStart(it.drawableResId)
            binding.fuelPolicyText.text = it.text
            binding.fuelPolicyText.setTextColor(it.textColor)
            binding.fuelPolicyText.isVisible = true
        } ?: run {
            binding.fuelPolicyText.isVisible = false
        }

        // Unlike the fuel row, a missing item makes this view INVISIBLE, so it still reserves its
        // space and the layout does not shift.
        carBlockData.ecoFriendlyOrMileageItem?.let {
            binding.ecoFriendlyOrMileage.showDrawableStart(it.drawableResId)
            binding.ecoFriendlyOrMileage.text = it.text
            binding.ecoFriendlyOrMileage.setTextColor(it.textColor)
            binding.ecoFriendlyOrMileage.isInvisible = false
        } ?: run {
            binding.ecoFriendlyOrMileage.isInvisible = true
        }
    }

    /**
     * Sets the pickup label and its start icon the same way as the transmission row, with no
     * change to visibility.
     */
    private fun setPickUpLocation(carBlockData: CarBlockData) {
        binding.pickupType.run {
            this.text = carBlockData.pickupText
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this,
                carBlockData.pickupDrawableResId,
                0,
                0,
                0
            )
        }
    }
}
