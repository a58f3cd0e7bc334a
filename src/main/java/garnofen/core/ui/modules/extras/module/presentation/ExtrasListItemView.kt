/*
 * Shows one full-width row for a single Extra, with its heading, price, an optional free or
 * included badge, a localized description and an increment/decrement control. The view inflates
 * its own layout. Each bindView call sets every field again, because the adapter reuses the same
 * view for other extras. A tap on the control first calls the extra-specific callback, then the
 * optional quantity-changed callback.
 */
package garnofen.core.ui.modules.extras.module.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.internal.Extra
import garnofen.core.databinding.CtExtrasListItemBinding
import garnofen.core.ui.modules.extras.submodule.widget.ExtrasEquipmentTypeMapper
import garnofen.core.ui.modules.extras.submodule.widget.ExtrasIncrementDecrementViewCallback
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

internal class ExtrasListItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtExtrasListItemBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    init {
        // Sets full width and content height so each row spans the list.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bindView(
        extra: Extra,
        tagging: Tagging,
        languages: Languages,
        onExtrasQuantityChanged: (() -> Unit)?,
        onIncrementClickEvent: (extra: Extra) -> Unit,
        onDecrementClickEvent: (extra: Extra) -> Unit
    ) {

        binding.apply {
            extraHeadingTv.text = extra.description
            extraSubheadTv.text = extra.formattedPrice

            if (extra.isIncludedInRate) {
                extraFreeCounterTv.apply {
                    // If maxValue for the code is 1 the badge reads Included; any other limit
                    // shows the X Free text with a count of "1".
                    text = if (ExtrasEquipmentTypeMapper.maxValue(extra.code) == 1) languages.get(R.string.Extras_Included)
                    else languages.get(R.string.Extras_X_Free, "1")
                    isVisible = true
                }
            } else {
                // Hides the badge explicitly so a reused row does not keep one from an extra bound
                // earlier.
                extraFreeCounterTv.isGone = true
            }

            // Falls back to the extra's own description when no untranslated text exists for its code
            val desc: String = Languages.getNoTrans(context, "extras_" + extra.code.replace(".", "_"))
            extraDescriptionTv.text = desc.ifEmpty { extra.description }

            extraIncrementDecrementView.bindView(
                extra, tagging,
                object : ExtrasIncrementDecrementViewCallback {
                    // The owner's handler runs before the list refresh, so the refresh shows any
                    // state that handler changed.
                    override fun onIncrement(quantity: Int) {
                        onIncrementClickEvent(extra)
                        // Safe call: a null onExtrasQuantityChanged skips the refresh step.
                        onExtrasQuantityChanged?.invoke()
                    }

                    override fun onDecrement(quantity: Int) {
                        onDecrementClickEvent(extra)
                        onExtrasQuantityChanged?.invoke()
                    }
                }
            )
        }

    }
}
