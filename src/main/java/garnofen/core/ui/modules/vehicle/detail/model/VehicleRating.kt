/*
 * Holds one rating line: a title string resource and a score that may be missing.
 */
package garnofen.core.ui.modules.vehicle.detail.model

import androidx.annotation.StringRes

data class VehicleRating(@StringRes val titleId: Int, val value: Double?)
