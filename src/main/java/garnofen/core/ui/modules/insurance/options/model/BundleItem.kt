package garnofen.core.ui.modules.insurance.options.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * One checklist row of a cover. Readers use textId/iconId/localisedAmount/type; the row text is
 * either the resource (with "${x}" filled by the amount) or the ready-made description.
 */
class BundleItem(
    @StringRes titleId: Int? = null,
    @DrawableRes imageId: Int? = null,
    val description: String? = null,
    amount: String? = null,
    action: String = ""
) {
    val textId: Int? = titleId
    val iconId: Int? = imageId
    val localisedAmount: String? = amount
    val type: String = action
}
