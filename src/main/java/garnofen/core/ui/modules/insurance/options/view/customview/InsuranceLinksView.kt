/*
 * Wraps the inflated links layout and exposes two links, each with its own method to show it,
 * relabel it and set its click handler. The show methods only ever make a link visible and never
 * hide it.
 */
package garnofen.core.ui.modules.insurance.options.view.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.StringRes
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.databinding.CtInsuranceLinksBinding

/**
 * The primary link (IPID or terms) and the secondary link (more info or COVID) of a cover.
 */
class InsuranceLinksView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: CtInsuranceLinksBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    fun showPrimaryLink() {
        binding.ipidLink.isVisible = true
    }

    fun primaryLinkText(@StringRes textId: Int) {
        // A text id of 0 keeps the label the layout already has, so a caller can pass 0 to leave
        // it unchanged.
        if (textId != 0) binding.ipidLink.setText(textId)
    }

    /**
     * Each call replaces the previous listener.
     */
    fun primaryLinkClick(onClick: () -> Unit) = binding.ipidLink.setOnClickListener { onClick() }

    fun showSecondaryLink() {
        binding.secondaryLink.isVisible = true
    }

    fun secondaryLinkText(@StringRes textId: Int) {
        if (textId != 0) binding.secondaryLink.setText(textId)
    }

    fun secondaryCtaClick(onClick: () -> Unit) = binding.secondaryLink.setOnClickListener { onClick() }
}
