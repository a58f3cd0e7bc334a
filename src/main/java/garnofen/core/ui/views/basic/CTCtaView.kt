/*
 * A frame layout that wraps one call-to-action button, whose label comes from the ctaText
 * attribute and can be changed later. Clicks are forwarded to a single callback.
 */
package garnofen.core.ui.views.basic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.databinding.CtCtaViewBinding

class CTCtaView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtCtaViewBinding by viewBinding(CreateMethod.INFLATE)

    // Reading this returns the button's current label. Assigning it goes through text(), so both
    // paths set the same button.
    var text: CharSequence
        get() = binding.ctaBtn.text
        set(value) { text(value) }

    init {
        val attrsArr =
            context.obtainStyledAttributes(attrs, R.styleable.CTCtaView, defStyleAttr, 0)

        try {
            text(attrsArr.getString(R.styleable.CTCtaView_ctaText) ?: "")
        } finally {
            attrsArr.recycle()
        }
    }

    fun text(text: CharSequence) {
        binding.ctaBtn.text = text
    }

    // Each call replaces the earlier listener, so only the latest callback runs.
    fun onClick(callback: () -> Unit) {
        binding.ctaBtn.setOnClickListener { callback() }
    }
}
