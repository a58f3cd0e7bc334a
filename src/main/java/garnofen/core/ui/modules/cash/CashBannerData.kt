/*
 * Parcelable banner data whose getters expose the fields again under the names that CashBannerVO
 * also uses.
 */
package garnofen.core.ui.modules.cash

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CashBannerData(
    val showContent: Boolean,
    val title: String,
    val subtitle: String,
    val value: Double,
    val currency: String?
) : Parcelable {
    val isUsesGarnofenCash get() = showContent
    val message get() = subtitle
    val discount get() = value
    val currencyCode get() = currency
}
