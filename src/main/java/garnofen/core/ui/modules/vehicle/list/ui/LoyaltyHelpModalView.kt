/*
 * A vertical, padded layout that shows loyalty help text and a cancel button. Its content comes
 * from an inflated binding, and bind fills the text and wires the button to a caller-supplied
 * action.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtLoyaltyHelpModalBinding

class LoyaltyHelpModalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding: CtLoyaltyHelpModalBinding by viewBinding(CreateMethod.INFLATE)

    init {
        orientation = VERTICAL

        // The same full_spacing dimension, in pixels, is used as padding on all four sides.
        val padding =
            context.resources.getDimensionPixelSize(R.dimen.full_spacing)
        setPadding(padding, padding, padding, padding)
    }

    /**
     * Each call replaces the text and the click listener, so only the most recent callback runs.
     */
    fun bind(text: String, callback: () -> Unit) {
        binding.helpTextTv.text = text
        binding.cancelBtn.setOnClickListener {
            callback.invoke()
        }
    }
}
