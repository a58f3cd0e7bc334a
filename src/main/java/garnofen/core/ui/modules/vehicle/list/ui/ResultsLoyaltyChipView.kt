/*
 * A chip that shows a loyalty icon and redeem value inside a result card. At construction it reads
 * two enum attributes from XML or the style: a theme value that picks dark or light icons, and a
 * chip size that sets vertical padding. setupLoyaltyInCarBlock applies the padding, picks the icon
 * URL and, unless it is empty or already ends in png, asks for a PNG. It loads that icon and shows
 * the redeem value. When asked, it adds a trailing info icon, and when help text exists, a tap
 * opens LoyaltyHelpDialog with it.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.widget.TextViewCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtResultsLoyaltyChipBinding
import garnofen.core.ui.helpers.load
import garnofen.core.ui.modules.vehicle.models.CarBlockDataLoyalty
import garnofen.core.utils.ThemeUtil

internal class ResultsLoyaltyChipView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defaultStyle: Int = 0) : FrameLayout(context, attrs, defaultStyle) {

    private val binding by viewBinding<CtResultsLoyaltyChipBinding>(createMethod = CreateMethod.INFLATE)
    // Replaced in init; only the value 1 selects the dark-mode icon.
    private var themeId: Int? = 0
    // Replaced in init by the padding derived from the chip-size attribute.
    private var imageTopBottomPadding: Int = resources.getDimension(R.dimen.quarter_spacing).toInt()

    init {
        themeId = ThemeUtil.getAttributeEnumValue(context, attrs, defaultStyle, R.styleable.CTLoyaltyTheme, R.styleable.CTLoyaltyTheme_CTLoyaltyTheme)
        imageTopBottomPadding = getChipSize(context, attrs, defaultStyle)
    }

    fun setupLoyaltyInCarBlock(carBlockDataLoyalty: CarBlockDataLoyalty, displayHelpIcon: Boolean = false) {
        // Horizontal padding is always half_spacing, and vertical padding depends on the chip
        // size.
        val padding = resources.getDimension(R.dimen.half_spacing).toInt()
        binding.loyaltyChipView.setPadding(padding, imageTopBottomPadding, padding, imageTopBottomPadding)

        // A null or any other theme value falls back to the light-mode icon.
        var iconUrl = when (themeId) {
            1 -> { carBlockDataLoyalty.darkModeIcon }
            else -> { carBlockDataLoyalty.lightModeIcon }
        }

        // Add PNG file format
        if (!iconUrl.endsWith("png")) {
            // The png check runs on the untrimmed URL, then the trimmed URL gets ?fm=png appended,
            // while an empty URL is left empty.
            iconUrl =
                if (iconUrl.isNotEmpty()) {
                    "${iconUrl.trim()}?fm=png"
                } else {
                    iconUrl
                }
        }

        binding.loyaltyChipIv.load(context, iconUrl)
        binding.loyaltyChipEarningUnitTv.text = carBlockDataLoyalty.redeemValue
        val helpText = carBlockDataLoyalty.helpTextWithPoints
        if (displayHelpIcon) {
            // The info drawable goes in the end slot, so it follows the text in both layout
            // directions.
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(binding.loyaltyChipEarningUnitTv, 0, 0, R.drawable.ct_info_loyalty_primary, 0)
        }
        if (helpText.isNotEmpty()) {
            // With empty help text no click handler is set here.
            binding.loyaltyChipView.setOnClickListener { LoyaltyHelpDialog.show(context, helpText) }
        }
    }

    // Size value 1 gives half_spacing, and anything else gives quarter_spacing, used as the chip's
    // top and bottom padding.
    private fun getChipSize(context: Context, attrs: AttributeSet?, defaultStyle: Int): Int {
        val attributeEnumValue = ThemeUtil.getAttributeEnumValue(context, attrs, defaultStyle, R.styleable.ctLoyaltyChipSize, R.styleable.ctLoyaltyChipSize_ctLoyaltyChipSize)
        return when (attributeEnumValue) {
            1 -> resources.getDimension(R.dimen.half_spacing)
            else -> resources.getDimension(R.dimen.quarter_spacing)
        }.toInt()
    }
}
