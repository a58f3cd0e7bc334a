package garnofen.core.ui.modules.insurance.options.model

import androidx.annotation.StringRes

/**
 * A link or button of a cover: text is ready-made, label a string resource read as textId.
 */
class Action(
    actionType: String,
    @StringRes label: Int? = null,
    val url: String? = null,
    val text: String? = null
) {
    val type: String = actionType
    val textId: Int? = label
}
