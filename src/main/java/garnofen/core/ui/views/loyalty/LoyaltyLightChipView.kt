/*
 * Chip that shows a loyalty icon, loaded from a string source, next to a points label, with an
 * optional info icon drawn at the end of the label.
 */
package garnofen.core.ui.views.loyalty

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtLoyaltyLightChipViewBinding
import garnofen.core.ui.helpers.load
import garnofen.core.utils.extensions.hideDrawable
import garnofen.core.utils.extensions.showDrawableEnd

class LoyaltyLightChipView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CtLoyaltyLightChipViewBinding by viewBinding(
        CtLoyaltyLightChipViewBinding::class.java,
        CreateMethod.INFLATE,
        false
    )

    fun init(
        icon: String,
        points: String,
        showInfoIcon: Boolean = false
    ) {
        binding.loyaltyIv.load(context, icon)
        binding.loyaltyPointsTv.text = points
        // The else branch clears the end drawable, so calling init again with showInfoIcon false
        // removes an icon left by an earlier call with true.
        with(binding.loyaltyPointsTv) {
            if (showInfoIcon) showDrawableEnd(R.drawable.ct_info_loyalty_primary)
            else hideDrawable()
        }
    }
}
