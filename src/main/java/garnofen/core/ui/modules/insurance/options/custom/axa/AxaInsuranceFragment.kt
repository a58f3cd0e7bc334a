/*
 * Turns the shared custom insurance screen into the AXA option, in a standard or a Swiss variant.
 * newInstance stores the UI data under "insurance_bundles", and onCreate reads it and sets
 * axaInsuranceType from isSwiss. That type then picks the Swiss details text, the fallback logo
 * and the type passed to the base click listeners. The premium view shows the free-cancellation
 * banner and the IPID link and inflates the AXA bundle layout; the Swiss variant then hides the
 * IPID link again.
 */
package garnofen.core.ui.modules.insurance.options.custom.axa

import android.os.Bundle
import android.view.View
import garnofen.core.R
import garnofen.core.ui.modules.insurance.options.custom.CustomInsuranceFragment
import garnofen.core.ui.modules.insurance.options.model.AxaInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.model.PremiumInsuranceBundle

internal class AxaInsuranceFragment : CustomInsuranceFragment() {

    private var axaInsuranceUIData: AxaInsuranceUIData? = null
    // Standard AXA or Swiss
    private var axaInsuranceType = InsuranceModelData.PREMIUM_TYPE

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The key has to match the one newInstance writes.
        axaInsuranceUIData = arguments?.getSerializable("insurance_bundles") as AxaInsuranceUIData
        axaInsuranceUIData?.let {
            axaInsuranceType = if (it.isSwiss) {
                InsuranceModelData.PREMIUM_TYPE_SWISS
            } else InsuranceModelData.PREMIUM_TYPE
        } ?: viewModel.onSkipInsurance()
    }

    override fun setUpPremiumView(premiumBundle: PremiumInsuranceBundle) {
        super.setUpPremiumView(premiumBundle)
        with (binding.insurancePremiumOption) {
            freeCancellationBanner.visibility = View.VISIBLE
            insuranceLinks.ipidLink.visibility = View.VISIBLE
            insurancePremiumBundle.apply {
                layoutResource = R.layout.ct_insurance_axa_bundle
                inflate()
            }
        }
        // Swiss changes come after the common setup so they override it, for example the IPID link
        // made visible above is hidden again here.
        if (axaInsuranceType == InsuranceModelData.PREMIUM_TYPE_SWISS) {
            setUpSwissView()
        }
    }

    private fun setUpSwissView() {
        with (binding.insurancePremiumOption) {
            premiumDetailsText.text = getString(R.string.Swiss_Premium_Insurance_Details)
            insuranceLinks.ipidLink.visibility = View.GONE
        }
    }

    override fun setUpPremiumLogo(iconUrl: String?, iconRes: Int, defaultIconRes: Int) {
        // iconUrl and iconRes pass through unchanged, and only the fallback icon is replaced by
        // the variant's drawable.
        super.setUpPremiumLogo(iconUrl, iconRes, if (axaInsuranceType == InsuranceModelData.PREMIUM_TYPE_SWISS) {
            R.drawable.ct_axa_tsm_icon
        } else {
            R.drawable.ct_axa_logo
        })
    }

    override fun setUpPremiumClickListeners(insuranceType: Int) {
        // Passes this fragment's own type (standard or Swiss), not insuranceType.
        super.setUpPremiumClickListeners(axaInsuranceType)
        // A tap on the IPID link does nothing when ipidUrl is null.
        binding.insurancePremiumOption.insuranceLinks.ipidLink.setOnClickListener {
            axaInsuranceUIData?.ipidUrl?.let { viewModel.onIPIDLinkClick(it) }
        }
    }

    companion object {
        /**
         * Any caller should create the fragment here so onCreate finds its data under the expected
         * key.
         */
        fun newInstance(axaInsuranceUIData: AxaInsuranceUIData) =
            AxaInsuranceFragment().apply {
                val args = Bundle().apply {
                    putSerializable("insurance_bundles", axaInsuranceUIData)
                }
                arguments = args
            }
    }
}
