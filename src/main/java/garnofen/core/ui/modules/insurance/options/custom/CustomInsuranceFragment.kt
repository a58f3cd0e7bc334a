/*
 * Base for insurer pages. It reads the bundles passed in its arguments, fills the header, the
 * premium card and the skip button from them, and sends clicks to the parent's view model. Bundles
 * are handled by type: a limited bundle fills the limited header text, while a premium bundle
 * fills the premium header, the card, the logo and the click listeners, in that order. Other types
 * are ignored. The open set-up methods are the points where subclasses change this.
 */
package garnofen.core.ui.modules.insurance.options.custom

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import garnofen.core.R
import garnofen.core.databinding.CtInsuranceCustomOptionsBinding
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.model.InsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.LimitedInsuranceBundle
import garnofen.core.ui.modules.insurance.options.model.PremiumInsuranceBundle
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsViewModel

/**
 * An insurer's own insurance page, shown inside InsuranceOptionsFragment and sharing its view
 * model. Subclasses restyle the header, the premium card and its logo.
 */
internal abstract class CustomInsuranceFragment : Fragment(R.layout.ct_insurance_custom_options) {

    protected val binding by viewBinding(CtInsuranceCustomOptionsBinding::bind)

    /**
     * Scoped to the parent fragment, so this page shares InsuranceOptionsFragment's instance and
     * must be its child. No factory is passed here, so the instance has to exist in the parent's
     * store already.
     */
    protected val viewModel: InsuranceOptionsViewModel by viewModels({ requireParentFragment() })

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument, or one of another type, leaves the header and card empty; the skip
        // button still works.
        val uiData = arguments?.getSerializable("insurance_bundles") as? InsuranceUIData
        // bundles is List<Any>, so entries are picked out by type. A second bundle of the same
        // type overwrites the texts set by the first.
        uiData?.bundles?.forEach {
            when (it) {
                is LimitedInsuranceBundle -> setUpLimitedHeader(it.insuranceAmount)
                is PremiumInsuranceBundle -> {
                    setUpPremiumHeader(it.insuranceAmount)
                    setUpPremiumView(it)
                    setUpPremiumLogo(it.iconUrl, it.iconRes, R.drawable.ct_insurance_shield_plain)
                    setUpPremiumClickListeners(InsuranceModelData.PREMIUM_TYPE)
                }
            }
        }
        // The skip button calls the same view model method as the limited cover's continue button
        // in the list.
        binding.insuranceSkipButton.setOnClickListener { viewModel.onSkipInsurance() }
    }

    open fun setUpLimitedHeader(excessValue: String) {
        with(binding.insuranceHeader.limitedText) {
            visibility = View.VISIBLE
            // ${x} is replaced by hand with the excess text rather than through format arguments.
            text = getString(R.string.insurance_options_limited_body).replace("\${x}", excessValue)
        }
    }

    open fun setUpPremiumHeader(excessValue: String) {
        with(binding.insuranceHeader.premiumText) {
            visibility = View.VISIBLE
            text = getString(R.string.insurance_options_premium_body).replace("\${x}", excessValue)
        }
    }

    open fun setUpPremiumView(premiumBundle: PremiumInsuranceBundle) {
        with(binding.insurancePremiumOption) {
            descriptionText.text = getString(R.string.Premium_Insurance_Checklist_Item1)
                .replace("\${x}", premiumBundle.insuranceAmount)
            pricePerDayText.text = premiumBundle.dailyPrice
            // Unlike the replace() lines, the total goes in through the string's format arguments.
            priceTotalText.text = getString(R.string.total_price_plus_format, premiumBundle.totalPrice)
        }
    }

    /**
     * A bundled icon wins; otherwise the remote icon is loaded, and defaultIconRes shows if it fails.
     */
    open fun setUpPremiumLogo(iconUrl: String?, iconRes: Int, defaultIconRes: Int) {
        val logo = binding.insurancePremiumOption.premiumLogo
        // 0 stands for "no resource", so only a non-zero id counts as a bundled icon.
        if (iconRes != 0) logo.setImageResource(iconRes)
        else Glide.with(this).load(iconUrl).error(defaultIconRes).into(logo)
    }

    open fun setUpPremiumClickListeners(insuranceType: Int) {
        with(binding.insurancePremiumOption) {
            addButton.setOnClickListener { viewModel.onPremiumClick() }
            // The cover type passed in decides which cover's details the view model opens.
            premiumDetailsText.setOnClickListener { viewModel.onMoreInfoClick(insuranceType) }
        }
    }
}
