package garnofen.core.ui.modules.vehicle.detail.model

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One feature row. With highlighted set, value fills the label's placeholder; otherwise it leads
 * the label. tint is a colour resource for the text.
 */
data class VehicleFeature(
    val value: String? = null,
    @DrawableRes val iconRes: Int,
    @StringRes val labelRes: Int,
    val highlighted: Boolean = false,
    @ColorRes val tint: Int? = null
)
