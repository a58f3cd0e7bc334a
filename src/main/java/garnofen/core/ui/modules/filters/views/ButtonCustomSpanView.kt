package garnofen.core.ui.modules.filters.views

import android.text.TextPaint
import android.text.style.CharacterStyle

/**
 * Draws its text with the given alpha (0-255); animated through setAlpha.
 */
class ButtonCustomSpanView : CharacterStyle() {

    var alpha: Int = 255

    override fun updateDrawState(tp: TextPaint) {
        tp.alpha = alpha
    }
}
