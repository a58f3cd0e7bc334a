/*
 * Shows loyalty points in one of two styles: a dark layout that gets its chip image and text set
 * directly, or a light layout filled through its own init call. Each show method makes its layout
 * visible and pads it with middle_spacing on the left and right and quarter_spacing on the top and
 * bottom. It fills the content only when both strings are non-empty. Neither method hides the
 * other layout, so calling both shows both.
 */
package garnofen.core.ui.views.loyalty

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtLoyaltyBasketViewBinding
import garnofen.core.ui.helpers.load

class LoyaltyBasketView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtLoyaltyBasketViewBinding by viewBinding(
        CtLoyaltyBasketViewBinding::class.java,
        CreateMethod.INFLATE,
        false
    )
    private var customPadding =
        resources.getDimension(R.dimen.quarter_spacing).toInt()
    private val defaultPadding =
        resources.getDimension(R.dimen.middle_spacing).toInt()

    fun showDarkView(loyaltyValues: Pair<String, String>) {
        binding.loyaltyDarkView.visibility = View.VISIBLE
        binding.loyaltyDarkView.setPadding(
            defaultPadding,
            customPadding,
            defaultPadding,
            customPadding
        )
        // The pair is read as (chip image source, points text). When either part is empty, the
        // layout still becomes visible but keeps whatever content it already had.
        loyaltyValues.let { (loyaltyChipImage, loyaltyPointsText) ->
            if (assertValues(loyaltyChipImage, loyaltyPointsText)) {
                binding.loyaltyChipImage.load(context, loyaltyChipImage)
                binding.loyaltyPointsText.text = loyaltyPointsText
            }
        }
    }

    fun showLightView(loyaltyValues: Pair<String, String>) {
        binding.loyaltyLightView.visibility = View.VISIBLE
        binding.loyaltyLightView.setPadding(
            defaultPadding,
            customPadding,
            defaultPadding,
            customPadding
        )
        loyaltyValues.let { (loyaltyChipImage, loyaltyPointsText) ->
            if (assertValues(loyaltyChipImage, loyaltyPointsText)) {
                binding.loyaltyLightView.init(loyaltyChipImage, loyaltyPointsText)
            }
        }
    }

    /**
     * Both strings must be non-empty, so ("", "120") fails and the content is not filled.
     */
    private fun assertValues(icon: String, points: String) =
        icon.isNotEmpty() && points.isNotEmpty()
}
