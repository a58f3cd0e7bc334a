/*
 * A compound layout that shows the contents of one insurance cover tier from a list of bundle
 * items. Each show method walks the items once and routes each item by its type string to a fixed
 * text view in the binding, setting its text and a start-edge icon. Types not named in that
 * method's when are skipped. Two tiers also pass a filtered subset to InsuranceBundleItemsAdapter
 * for a list. The private TextView extensions only ever make a view visible, so views for absent
 * types keep the visibility set by the layout, and no method clears text left by an earlier call.
 */
package garnofen.core.ui.modules.insurance.options.view.customview

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.databinding.CtInsuranceBundleViewBinding
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.insurance.options.view.adapter.InsuranceBundleItemsAdapter

class InsuranceBundleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Created on first access by inflating the layout; every show method writes into the views of
     * this one binding.
     */
    private val binding: CtInsuranceBundleViewBinding by viewBinding(CreateMethod.INFLATE)

    /**
     * Limited tier: EXCESS and DEPOSIT get an amount substituted into their string, while the
     * other three types use the plain string. If a type appears twice, the later item overwrites
     * the earlier one in the same view.
     */
    fun showLimitedCoverBundle(bundleItems: List<BundleItem>) {

        bundleItems.forEach {
            when (it.type) {
                "LIMITED_THEFT_PROTECTION" -> {
                    binding.limitedTheftProtection.setText(it.textId)
                    binding.limitedTheftProtection.setDrawable(it.iconId)
                }

                "LIABILITY" -> {
                    binding.liabilityText.setText(it.textId)
                    binding.liabilityText.setDrawable(it.iconId)
                }

                "LIMITED_DAMAGE" -> {
                    binding.limitedDamageProtection.setText(it.textId)
                    binding.limitedDamageProtection.setDrawable(it.iconId)
                }

                "EXCESS" -> {
                    // For a string "Excess ${x}" with localisedAmount "€500" the view shows
                    // "Excess €500"; a null amount gives "Excess ".
                    binding.excessAmountText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.excessAmountText.setDrawable(it.iconId)
                }

                "DEPOSIT" -> {
                    binding.depositText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.depositText.setDrawable(it.iconId)
                }
            }
        }
    }

    /**
     * Premium tier: the excess row comes from type EXCESS_COVER rather than EXCESS, yet it fills
     * the same excessAmountText view as the other tiers.
     */
    fun showPremiumCoverBundle(bundleItems: List<BundleItem>) {
        bundleItems.forEach {
            when (it.type) {
                "POSSESSIONS_PROTECTION" -> {
                    binding.personalProtectionText.setText(it.textId)
                    binding.personalProtectionText.setDrawable(it.iconId)
                }

                "DAMAGE_PROTECTION" -> {
                    binding.premiumDamageTheftText.setText(it.textId)
                    binding.premiumDamageTheftText.setDrawable(it.iconId)
                }

                "DISCLAIMER" -> {
                    binding.disclaimerText.setText(it.textId)
                    binding.disclaimerText.setDrawable(it.iconId)
                }

                "WINDOWS_PROTECTION" -> {
                    binding.windowsProtectionText.setText(it.textId)
                    binding.windowsProtectionText.setDrawable(it.iconId)
                }

                "EXCESS_COVER" -> {
                    binding.excessAmountText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.excessAmountText.setDrawable(it.iconId)
                }

                "DEPOSIT" -> {
                    binding.depositText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.depositText.setDrawable(it.iconId)
                }

                "THEFT_PROTECTION" -> {
                    binding.premiumTheftProtectionText.setText(it.textId)
                    binding.premiumTheftProtectionText.setDrawable(it.iconId)
                }

                "LIABILITY" -> {
                    binding.liabilityText.setText(it.textId)
                    binding.liabilityText.setDrawable(it.iconId)
                }
            }
        }
        // US_ADDITIONAL_COVER has no branch in the when above, so these items appear only in this
        // list.
        val usBundleItems = bundleItems.filter { it.type == "US_ADDITIONAL_COVER" }
        val adapter = InsuranceBundleItemsAdapter(usBundleItems)
        binding.insuranceBundleUSView.apply {
            // With no US items the list is hidden; it is still given an adapter, which is then
            // simply empty.
            isVisible = usBundleItems.isNotEmpty()
            this.adapter = adapter
        }
    }

    /**
     * Zero-excess tier: ZERO_EXCESS fills the shared excess row, and DEBIT_CARD fills
     * creditCardText.
     */
    fun showZeroExcessBundle(bundleItems: List<BundleItem>) {
        bundleItems.forEach {
            when (it.type) {
                "ZERO_EXCESS" -> {
                    binding.excessAmountText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.excessAmountText.setDrawable(it.iconId)
                }

                "DEPOSIT" -> {
                    binding.depositText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.depositText.setDrawable(it.iconId)
                }

                "LIABILITY" -> {
                    binding.liabilityText.setText(it.textId)
                    binding.liabilityText.setDrawable(it.iconId)
                }

                "DAMAGE_PROTECTION" -> {
                    binding.premiumDamageTheftText.setText(it.textId)
                    binding.premiumDamageTheftText.setDrawable(it.iconId)
                }

                "THEFT_PROTECTION" -> {
                    binding.premiumTheftProtectionText.setText(it.textId)
                    binding.premiumTheftProtectionText.setDrawable(it.iconId)
                }

                "DEBIT_CARD" -> {
                    binding.creditCardText.setText(it.textId)
                    binding.creditCardText.setDrawable(it.iconId)
                }
            }
        }
        // INCLUDED_EXTRA items go only to the extras list. Unlike the premium tier, this list's
        // visibility is not changed here, so with no extras it shows an empty adapter.
        val extrasItems = bundleItems.filter { it.type == "INCLUDED_EXTRA" }
        val adapter = InsuranceBundleItemsAdapter(extrasItems)

        binding.extrasRecyclerView.apply {
            this.adapter = adapter
            setRecycledViewPool(recycledViewPool)
        }
    }

    /**
     * No-cover tier: only four types are mapped, and no list adapter is set.
     */
    fun showNoCover(bundleItems: List<BundleItem>) {
        bundleItems.forEach {
            when (it.type) {
                "EXCESS" -> {
                    binding.excessAmountText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.excessAmountText.setDrawable(it.iconId)
                }

                "DEPOSIT" -> {
                    binding.depositText.setTextWithAmount(it.textId, it.localisedAmount)
                    binding.depositText.setDrawable(it.iconId)
                }

                "LIABILITY" -> {
                    binding.liabilityText.setText(it.textId)
                    binding.liabilityText.setDrawable(it.iconId)
                }

                "DAMAGE_PROTECTION" -> {
                    binding.premiumDamageTheftText.setText(it.textId)
                    binding.premiumDamageTheftText.setDrawable(it.iconId)
                }
            }
        }
    }

    /**
     * Places the icon on the start edge, which is the right side in right-to-left layouts, and
     * passes 0 to clear the other three edges. A null iconId leaves any existing drawable
     * unchanged.
     */
    private fun TextView.setDrawable(iconId: Int?) {
        iconId?.let {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
                this,
                it,
                0,
                0,
                0
            )
        }
    }

    // Fills the "${x}" placeholder of the string resource with the given amount
    private fun TextView.setTextWithAmount(@StringRes textId: Int?, value: String?) {
        // The view is shown even when textId is null, which leaves it visible with empty text.
        this.isVisible = true
        // The backslash escapes the Kotlin string template, so the literal "${x}" is replaced; a
        // null value becomes an empty string.
        val text = textId?.let { context.getString(it).replace("\${x}", value.orEmpty()) }
        this.text = text
    }

    /**
     * Works like setTextWithAmount without the placeholder step, so a null textId also leaves a
     * visible view with no text.
     */
    private fun TextView.setText(@StringRes textId: Int?) {
        this.isVisible = true
        this.text = textId?.let { context.getString(it) }
    }
}
