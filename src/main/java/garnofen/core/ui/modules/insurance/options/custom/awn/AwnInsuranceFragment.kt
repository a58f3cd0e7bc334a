/*
 * Turns the shared custom insurance screen into the AWN AU option. newInstance stores the UI data
 * as a serializable argument under "insurance_bundles", and onCreate reads it back into
 * awnInsuranceUIData. The overridden hooks then write AWN strings, layout and icon into the shared
 * binding, in place of or after the base class setup. onViewCreated shows the footer disclaimer
 * only when that data carries a non-blank footer.
 */
package garnofen.core.ui.modules.insurance.options.custom.awn

import android.os.Bundle
import android.text.Spannable
import android.view.View
import androidx.core.text.HtmlCompat
import garnofen.core.R
import garnofen.core.ui.modules.insurance.options.custom.CustomInsuranceFragment
import garnofen.core.ui.modules.insurance.options.model.AwnInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.model.PremiumInsuranceBundle
import garnofen.core.utils.escapeHtmlTagsAndReplace
import garnofen.core.utils.getColorFromAttr
import garnofen.core.utils.extensions.setUpLink

internal class AwnInsuranceFragment : CustomInsuranceFragment() {

    /**
     * Set in onCreate from the arguments and read later only for the footer disclaimer.
     */
    private var awnInsuranceUIData: AwnInsuranceUIData? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key has to match the one newInstance writes.
        awnInsuranceUIData = arguments?.getSerializable("insurance_bundles") as AwnInsuranceUIData
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or blank footer leaves the disclaimer at whatever visibility the layout gives it.
        awnInsuranceUIData?.footer?.let {
            if (it.isNotBlank()) {
                with (binding.insuranceDisclaimer) {
                    text = awnInsuranceUIData?.footer
                    visibility = View.VISIBLE
                }
            }
        }
    }

    override fun setUpLimitedHeader(excessValue: String) {
        with(binding.insuranceHeader) {
            insuranceOptionsTitle.text = getString(R.string.insurance_options_awn_au_header)
            with(limitedText) {
                visibility = View.VISIBLE
                // The limited body string is filled with the excess value and the bold tags, then
                // parsed as HTML so the excess can show in bold.
                val text = this@AwnInsuranceFragment.resources.escapeHtmlTagsAndReplace(
                    R.string.insurance_options_awn_au_limited_body,
                    excessValue,
                    arrayOf("<b>", "</b>"))
                val html = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                // trim drops leading and trailing whitespace that the HTML conversion can leave,
                // so the text view keeps no empty lines.
                setText(html.trim())
            }
        }
    }

    override fun setUpPremiumHeader(excessValue: String) {
        with(binding.insuranceHeader.premiumText) {
            visibility = View.VISIBLE
            // Same build as the limited header, but from the premium body string.
            val text = resources.escapeHtmlTagsAndReplace(R.string.insurance_options_awn_au_body,
                excessValue, arrayOf("<b>", "</b>"))
            val html = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            setText(html.trim())
        }
    }

    override fun setUpPremiumView(premiumBundle: PremiumInsuranceBundle) {
        // The base setup runs first, so the AWN title, caption and link text below overwrite what
        // it set.
        super.setUpPremiumView(premiumBundle)
        with (binding.insurancePremiumOption) {
            insuranceTitle.text = getString(R.string.insurance_awn_au_title)
            descriptionText.text = getString(R.string.insurance_awn_au_caption)
            premiumDetailsText.text = insuranceDetailsLinkText()
            insurancePremiumBundle.apply {
                // layoutResource has to be set before inflate, which swaps the stub for the AWN
                // bundle layout.
                layoutResource = R.layout.ct_insurance_awn_bundle
                inflate()
            }
        }
    }

    override fun setUpPremiumLogo(iconUrl: String?, iconRes: Int, defaultIconRes: Int) {
        // The passed iconUrl and defaultIconRes are ignored: an empty URL and the AWN drawable go
        // to the base, and only iconRes passes through.
        super.setUpPremiumLogo("", iconRes, R.drawable.ct_insurance_awn_icon)
    }

    override fun setUpPremiumClickListeners(insuranceType: Int) {
        // Both the option and the details text report the AWN AU type, whatever insuranceType the
        // caller passes.
        super.setUpPremiumClickListeners(InsuranceModelData.PREMIUM_TYPE_AWN_AU)
        // setOnClickListener replaces any listener the base put on the details text, so a tap
        // opens the AWN AU more-info flow.
        binding.insurancePremiumOption.premiumDetailsText.setOnClickListener {
            viewModel.onMoreInfoClick(InsuranceModelData.PREMIUM_TYPE_AWN_AU)
        }
    }

    /**
     * Builds the details text, for example a terms string containing the literal "${x}" gets the
     * link text put in its place, then setUpLink is given that link text and the theme's link
     * color.
     */
    private fun insuranceDetailsLinkText(): Spannable {
        val linkText = getString(R.string.insurance_awn_au_terms_link)
        val link = requireContext().getColorFromAttr(R.attr.ctTextLinkColor)
        val text = getString(R.string.insurance_awn_au_terms)
        return text.replace("\${x}", linkText).setUpLink(linkText, link)
    }

    companion object {
        /**
         * Any caller should create the fragment here so onCreate finds its data under the expected
         * key.
         */
        fun newInstance(insuranceUIData: AwnInsuranceUIData) =
            AwnInsuranceFragment().apply {
                val args = Bundle().apply {
                    putSerializable("insurance_bundles", insuranceUIData)
                }
                arguments = args
            }
    }
}
