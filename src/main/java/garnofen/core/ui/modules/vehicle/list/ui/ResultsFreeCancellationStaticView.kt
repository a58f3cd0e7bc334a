/*
 * A full-width banner that inflates its own binding and shows a free-cancellation message. bind
 * fills a string resource's placeholder with the localised hour count and parses the result as
 * legacy-mode HTML into styled text.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import android.text.Spanned
import android.text.SpannedString
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.databinding.CtCarBlockFreeCancellationBannerBinding

internal class ResultsFreeCancellationStaticView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding by viewBinding<CtCarBlockFreeCancellationBannerBinding>(createMethod = CreateMethod.INFLATE)

    init {
        // The banner takes the full parent width and only the height its content needs.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bind(freeCancellationHours: Int) {
        // Zero or negative hours fall back to 48.
        if (freeCancellationHours > 0) binding.freeCancellationText.text = styledText(freeCancellationHours)
        else binding.freeCancellationText.text = styledText(48)
    }

    // If parsing returns null, an empty Spanned is shown instead.
    private fun styledText(freeCancellationHours: Int): Spanned =
            getStyled(R.string.Priority_Messaging_Native_Details, freeCancellationHours.toLocalisedString()) ?: SpannedString.valueOf("")

    private fun getStyled(@StringRes id: Int, xParam: String): Spanned? {
        val freeCancellationText = context.getString(id)
        // Only the literal text ${x} is replaced; the escaped dollar sign stops Kotlin from
        // treating it as a template.
        return HtmlCompat.fromHtml(freeCancellationText.replace("\${x}", xParam), HtmlCompat.FROM_HTML_MODE_LEGACY)
    }
}
