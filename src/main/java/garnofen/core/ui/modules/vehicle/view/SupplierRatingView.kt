/*
 * Shows a supplier's rating and logo inside a car card, with the layout inflated by the view
 * binding delegate. setupSupplier chooses star or decimal display from the rating type, then loads
 * the logo. Each part only fills views and makes them visible and never hides them, so earlier
 * state stays when a part is skipped.
 */
package garnofen.core.ui.modules.vehicle.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.text.bold
import androidx.core.text.buildSpannedString
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.databinding.CtCarBlockRatingBinding
import garnofen.core.ui.helpers.loadSupplierLogo
import garnofen.core.ui.modules.vehicle.models.CarBlockDataSupplierLogo

class SupplierRatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CtCarBlockRatingBinding by viewBinding(CreateMethod.INFLATE)

    fun setupSupplier(
        isRatingsEnabled: Boolean,
        ratingType: String,
        rating: Float,
        carBlockDataSupplierLogo: CarBlockDataSupplierLogo?
    ) {
        // When ratings are disabled the rating views are not touched. Any type other than exactly
        // "STARS" falls to the decimal form.
        if (isRatingsEnabled) {
            when (ratingType) {
                TYPE_STARS -> initViewAsRatingStars(rating)
                else -> initViewAsRatingDecimal(rating)
            }
        }
        carBlockDataSupplierLogo?.let {
            binding.supplierLogo.loadSupplierLogo(
                imageUrl = it.logoUrl,
                fallbackUrl = it.fallbackLogoUrl
            )
        }
    }

    /**
     * The ranges are checked in order, so 8.0 gives 5 stars and 7.5 gives 4, while scores below 6
     * or above 10 give 3.
     */
    private fun initViewAsRatingStars(rating: Float) {
        // Maps a 0-10 score to a star count
        val rate = when (rating.toDouble()) {
            in 8.0..10.0 -> 5f
            in 6.0..8.0 -> 4f
            else -> 3f
        }
        if (rate > 0) {
            with(binding.starRating) {
                this.rating = rate
                isVisible = true
            }
        }
    }

    private fun initViewAsRatingDecimal(rating: Float) {
        // A rating of zero or below leaves the text untouched. 8.46 becomes a bold "8.5" in the
        // default locale's format, then a space, then the template filled with a localised 10.
        if (rating > 0) {
            with(binding.supplierRating) {
                val spannedString = buildSpannedString {
                    bold {
                        append(String.format("%1$,.1f", rating))
                    }
                    append(" ")
                    append(context.getString(R.string.rating_max_value_template, 10.toLocalisedString()))
                }
                text = spannedString
                isVisible = true
            }
        }
    }

    companion object {
        private const val TYPE_STARS = "STARS"
    }
}
