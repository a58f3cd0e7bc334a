/*
 * Custom FrameLayout that inflates the bottom sheet layout through a view binding and exposes
 * setters for the title, subtitle, icon, both button click handlers and the secondary button's
 * visibility, which ActionsBottomSheetDialogFactory calls before placing the view in a dialog.
 */
package garnofen.core.ui.views.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.databinding.ActionsBottomsheetDialogBinding
import garnofen.core.ui.helpers.load

internal class ActionsBottomSheetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding: ActionsBottomsheetDialogBinding by viewBinding(
        ActionsBottomsheetDialogBinding::class.java,
        CreateMethod.INFLATE,
        false
    )

    /**
     * Resolves the resource through ContextCompat with this view's context, while the String
     * overload below hands the value to the load helper.
     */
    fun icon(@DrawableRes drawableResId: Int) {
        binding.iconIv.setImageDrawable(ContextCompat.getDrawable(context, drawableResId))
    }

    fun icon(url: String) {
        binding.iconIv.load(context, url)
    }

    fun title(text: String) {
        binding.titleTv.text = text
    }

    fun subtitle(text: String) {
        binding.subTitleTv.text = text
    }

    fun onCtaClicked(callback: () -> Unit) {
        binding.ctaBtn.setOnClickListener { callback.invoke() }
    }

    /**
     * A new listener replaces the earlier one, so only the last callback passed runs.
     */
    fun onSecondaryCtaClicked(callback: () -> Unit) {
        binding.secondaryCtaBtn.setOnClickListener { callback.invoke() }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden button frees its layout space.
     */
    fun showSecondaryCta(show: Boolean) {
        binding.secondaryCtaBtn.visibility = if (show) View.VISIBLE else View.GONE
    }
}
