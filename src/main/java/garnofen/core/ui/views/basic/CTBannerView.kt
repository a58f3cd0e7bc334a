/*
 * A frame layout that shows one line of text beside an icon, both read from XML attributes when
 * the view is built. Callers can change either one later through text() and icon().
 */
package garnofen.core.ui.views.basic

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.DrawableRes

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.databinding.CtBannerViewBinding

class CTBannerView
@JvmOverloads
constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: CtBannerViewBinding by viewBinding(CreateMethod.INFLATE)

    init {
        val attrsArr =
            context.obtainStyledAttributes(attrs, R.styleable.CTBannerView, defStyleAttr, 0)

        try {
            // If bannerText is absent the banner starts with empty text. If bannerIcon is absent
            // the icon falls back to the info drawable.
            text(attrsArr.getString(R.styleable.CTBannerView_bannerText) ?: "")
            icon(
                attrsArr.getResourceId(
                    R.styleable.CTBannerView_bannerIcon,
                    R.drawable.ct_info_black_24dp
                )
            )
        } finally {
            // Recycling inside finally frees the typed array even if one of the setters throws.
            attrsArr.recycle()
        }
    }

    fun text(text: String) {
        binding.bannerTv.text = text
    }

    fun icon(@DrawableRes drawableResId: Int) {
        binding.bannerIv.setImageResource(drawableResId)
    }
}
