/*
 * Stateless helpers that copy fields of a CarBlockData onto views passed in: name and category,
 * offer and discount labels, price, picture, supplier ratings and loyalty chips. Each label is
 * hidden when its text is empty, and a container view is shown when any of its parts is. The price
 * text comes from a display object chosen by the price factory and is formatted through Languages.
 */
package garnofen.core.ui.modules.vehicle

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.text.buildSpannedString
import androidx.core.text.strikeThrough
import androidx.core.view.isVisible
import garnofen.core.R
import garnofen.core.ui.helpers.load
import garnofen.core.ui.modules.vehicle.list.ui.ResultsLoyaltyChipView
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.ui.modules.vehicle.view.SupplierRatingView
import garnofen.core.utils.Languages
import garnofen.core.vo.priceDisplay.PriceDisplayDailyVO
import garnofen.core.vo.priceDisplay.PriceDisplayFactory
import garnofen.core.vo.priceDisplay.PriceDisplayTotalVO

/**
 * Fills the car-block views shared by the results card (CarBlockViewFull) and the vehicle page.
 */
internal object CarBlockViewHelper {

    fun showVehicleNameAndCategorySize(data: CarBlockData, titleView: TextView, categoryAndSizeView: TextView) {
        titleView.text = data.title
        categoryAndSizeView.text = data.subtitle
    }

    /**
     * specialOffer is the container, visible when either label is, so both labels are set before
     * it. For example, a cash treatment with no offer text shows the container with just the cash
     * label.
     */
    fun showSpecialOffers(carBlockData: CarBlockData, initialDiscount: TextView, cashDiscount: TextView, specialOffer: View) {
        initialDiscount.text = carBlockData.specialOfferText
        initialDiscount.isVisible = carBlockData.specialOfferText.isNotEmpty()
        cashDiscount.text = carBlockData.customCashTreatment
        cashDiscount.isVisible = carBlockData.customCashTreatment.isNotEmpty()
        specialOffer.isVisible = initialDiscount.isVisible || cashDiscount.isVisible
    }

    fun showDiscountChip(carBlockData: CarBlockData, percentDiscount: TextView) {
        percentDiscount.text = carBlockData.discount
        // An empty discount string hides the chip.
        percentDiscount.isVisible = carBlockData.discount.isNotEmpty()
    }

    /**
     * Daily layouts show the price per day with the total below; total layouts show the total with
     * the rental length below. A discount shows the earlier price struck through.
     */
    fun showPrice(context: Context, carBlockData: CarBlockData, languagesRepo: Languages, priceTitle: TextView, priceSubtitle: TextView) {
        val price = carBlockData.carBlockDataPriceDisplay
        // The factory picks the display kind from isDaily and the price fields. The when below
        // handles PriceDisplayDailyVO and PriceDisplayTotalVO as its only results.
        val vo = PriceDisplayFactory.createPriceDisplay(
            price.isDaily, price.totalPriceString, price.totalPriceBeforeDiscountString, price.isStrikethrough,
            price.perDayPriceString, price.rentalDuration, price.isFreeCancellation
        )
        // A daily display puts the per-day template in the title and the total template in the
        // subtitle. A total display puts the raw total string in the title and the day count,
        // turned to text, in the days template.
        val (title, subtitle) = when (vo) {
            is PriceDisplayDailyVO -> languagesRepo.get(R.string.carblock_price_per_day, vo.pricePerDay) to
                languagesRepo.get(R.string.carblock_price_total, vo.totalPrice)
            is PriceDisplayTotalVO -> vo.totalPrice to
                languagesRepo.get(R.string.carblock_price_for_days, vo.duration.toString())
        }
        priceTitle.text = title
        // With a discount, the subtitle starts with the earlier price struck through and a space,
        // then the per-day or days line. Without one, it is just that line.
        priceSubtitle.text = buildSpannedString {
            if (vo.hasDiscount) {
                strikeThrough { append(vo.priceBeforeDiscount) }
                append(" ")
            }
            append(subtitle)
        }
    }

    fun showVehiclePicture(context: Context, vehicleImage: ImageView, vehiclePicture: String) {
        vehicleImage.load(context, vehiclePicture)
    }

    fun showSupplierRatings(carBlockData: CarBlockData, ratingsView: SupplierRatingView) {
        // Passes the ratings flag, rating type, stars and supplier logo in that order.
        ratingsView.setupSupplier(
            carBlockData.isEnableSupplierRatings(),
            carBlockData.ratingType,
            carBlockData.ratingStars,
            carBlockData.carBlockDataSupplierLogo
        )
    }

    fun showLoyalty(carBlockData: CarBlockData, chips: ResultsLoyaltyChipView, githChip: View, showLoyaltyGgtMessages: Boolean = false) {
        // githChip is shown exactly when loyalty is enabled. The chips are configured only in that
        // case, with Ggt messages off unless the caller asks for them.
        githChip.isVisible = carBlockData.loyalty.isEnabled
        if (carBlockData.loyalty.isEnabled) chips.setupLoyaltyInCarBlock(carBlockData.loyalty, showLoyaltyGgtMessages)
    }
}
