/*
 * Texts of a confirmation dialog: the title, the message and both button labels.
 */
package garnofen.core.ui.modules.countrysearch.model

data class DialogContent(
    val title: String,
    val message: String,
    val confirmText: String,
    val cancelText: String
)
