/*
 * Plain holder for one insurance option's title, description, subtitle and icon, with optional
 * text and icon fields.
 */
package garnofen.core.ui.modules.insurance.options.model

data class InsuranceDetails(
        var titleId: Int,
        var descriptionTitleId: Int,
        val descriptionText: String? = null,
        val subTitleText: String? = null,
        val iconUrl: String? = null,
        val iconRes: Int = 0
)
