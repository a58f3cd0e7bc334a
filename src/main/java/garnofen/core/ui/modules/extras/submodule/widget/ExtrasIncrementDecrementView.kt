/*
 * Plus/minus control that shows an Extra's count and changes it in place within bounds from
 * ExtrasEquipmentTypeMapper. The maximum depends on the extra's code and the minimum on whether it
 * is included in the rate. Each click is tagged first, then the Extra is changed with addCount or
 * removeCount, the count text and button colours are redrawn, and the callback gets the new
 * quantity. A click at a bound is still tagged but changes nothing, and no callback is made.
 */
package garnofen.core.ui.modules.extras.submodule.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.databinding.CtExtrasIncrementDecrementLayoutBinding
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.tagging.Tagging

class ExtrasIncrementDecrementView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attributeSet, defStyleAttr) {

    private val binding: CtExtrasIncrementDecrementLayoutBinding by viewBinding(CreateMethod.INFLATE)

    fun bindView(
        extra: Extra,
        tagging: Tagging,
        onExtrasChanged: ExtrasIncrementDecrementViewCallback
    ) {
        // Listeners are replaced on every bind, so a recycled view acts only on the Extra it was
        // last bound to.
        binding.apply {
            countTv.text = extra.getCountString()
            addBtn.setOnClickListener {
                tagging.addTag(ExtrasAdapter.TAG, ITEM_TAG)
                increment(extra, onExtrasChanged)
            }
            removeBtn.setOnClickListener {
                tagging.addTag(ExtrasAdapter.TAG, ITEM_TAG)
                decrement(extra, onExtrasChanged)
            }
        }

        updateButtonsStyle(extra)
    }

    private fun increment(extra: Extra, onExtrasChanged: ExtrasIncrementDecrementViewCallback) {
        // For example, with a maximum of 2 and a quantity of 2 this returns, and no count change
        // or callback follows.
        if (extra.quantity >= ExtrasEquipmentTypeMapper.maxValue(extra.code)) return

        extra.addCount()
        updateUi(extra)
        onExtrasChanged.onIncrement(extra.quantity)
    }

    private fun decrement(extra: Extra, onExtrasChanged: ExtrasIncrementDecrementViewCallback) {
        // An extra included in the rate can have a different floor, so its count cannot drop below
        // that minimum.
        if (extra.quantity <= ExtrasEquipmentTypeMapper.minValue(extra.isIncludedInRate)) return

        extra.removeCount()
        updateUi(extra)
        onExtrasChanged.onDecrement(extra.quantity)
    }

    private fun updateUi(extra: Extra) {
        binding.countTv.text = extra.getCountString()
        updateButtonsStyle(extra)
    }

    private fun updateButtonsStyle(extra: Extra) {
        binding.addBtn.setColorFilter(
            if (extra.quantity >= ExtrasEquipmentTypeMapper.maxValue(extra.code)) {
                ContextCompat.getColor(context, R.color.ct_grey_darker)
            } else {
                ThemeUtil.getSecondaryActionColor(context)
            }
        )
        binding.removeBtn.setColorFilter(
            if (extra.quantity == ExtrasEquipmentTypeMapper.minValue(extra.isIncludedInRate)) {
                ContextCompat.getColor(context, R.color.ct_grey_darker)
            } else {
                ThemeUtil.getSecondaryActionColor(context)
            }
        )
    }

    companion object {
        /**
         * Both buttons send this same tag under the adapter's TAG, so increments and decrements
         * are not told apart in tagging.
         */
        private const val ITEM_TAG = "scroll_clk"
    }
}
