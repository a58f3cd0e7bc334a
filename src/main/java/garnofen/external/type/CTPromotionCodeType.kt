package garnofen.external.type

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Whether the search form offers a promotion code field, optionally filled with a code. */
sealed class CTPromotionCodeType : Parcelable {
    @Parcelize
    object FeatureOffType : CTPromotionCodeType()

    @Parcelize
    data class WithCodeType(val promotionCode: String) : CTPromotionCodeType()
}
