/*
 * Shows one rating row as a title, an optional formatted value and a progress bar on a 0 to 10
 * scale, filled through bind from a VehicleRating.
 */
package garnofen.core.ui.modules.vehicle.detail.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.databinding.CtSupplierRatingsItemBinding
import garnofen.core.ui.modules.vehicle.detail.model.VehicleRating

class VehicleRatingsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding by viewBinding(CtSupplierRatingsItemBinding::class.java, CreateMethod.INFLATE, false)

    /**
     * Makes the row span its parent's width even when it is added without layout params.
     */
    init {
        layoutParams =
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun bind(rating: VehicleRating) {
        val titleId = rating.titleId
        val value = rating.value

        binding.title.text = context.getString(titleId)
        // With a null value the value text is left as it was.
        value?.let {
            binding.value.text = UnitsConverter.formatRating(it)
        }

        binding.progressIndicator.apply {
            max = 10
            // The value is truncated, so 8.7 shows as 8 of 10; a null value shows an empty bar.
            progress = value?.toInt() ?: 0
        }

    }
}
