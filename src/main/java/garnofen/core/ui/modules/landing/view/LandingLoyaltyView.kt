/*
 * Shows a loyalty banner whose heading, sub-heading and icon come from the LandingLoyaltyUiData
 * passed to bind. The theme value is read once from the CTLoyaltyTheme styleable attribute when
 * the view is built, and bind later uses it to choose which icon URL to load.
 */
package garnofen.core.ui.modules.landing.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.databinding.CtLandingLoyaltyViewBinding
import garnofen.core.ui.helpers.load
import garnofen.core.ui.modules.landing.model.LandingLoyaltyUiData
import garnofen.core.utils.ThemeUtil

internal class LandingLoyaltyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtLandingLoyaltyViewBinding by viewBinding(createMethod = CreateMethod.INFLATE)
    /**
     * Starts at 0 but is always overwritten in init; a null result from ThemeUtil never equals 1,
     * so it leads to the light icon.
     */
    private var themeId: Int? = 0

    init {
        // Stretches the banner to the parent's width and lets its height wrap the content.
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        themeId = ThemeUtil.getAttributeEnumValue(
            context,
            attrs,
            defStyleAttr,
            R.styleable.CTLoyaltyTheme,
            R.styleable.CTLoyaltyTheme_CTLoyaltyTheme
        )
    }

    fun bind(uiData: LandingLoyaltyUiData) {
        binding.apply {
            loyaltyBannerHeadingTv.text = uiData.heading
            loyaltyBannerSubHeadingTv.text = uiData.description
            // Theme id 1 takes the dark icon, any other theme the light one
            val iconUrl = if (themeId == 1) {
                uiData.darkIconUrl
            } else {
                uiData.lightIconUrl
            }
            loyaltyIv.load(context, iconUrl)
        }
    }
}
