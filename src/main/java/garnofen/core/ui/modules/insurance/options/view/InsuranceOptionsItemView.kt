/*
 * Renders one insurance option card from an InsuranceModelData and wires its buttons and links to
 * the caller's InsuranceItemCallbacks. bind runs a fixed sequence of setup steps. Most steps act
 * only when details.titleId matches one particular cover string resource, so a card is laid out as
 * premium, limited, zero-excess or no-cover, depending on that id. Steps mostly switch child views
 * visible and never hide what an earlier step showed. The steps also share linksView, addButton
 * and continueButton, so when two steps set the same link or button, the later step's text and
 * click handler are the ones applied.
 */
package garnofen.core.ui.modules.insurance.options.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.core.view.isGone
import androidx.core.view.isVisible
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.databinding.CtInsuranceOptionsItemBinding
import garnofen.core.ui.modules.insurance.options.model.InsuranceDetails
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.view.adapter.InsuranceItemCallbacks
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

class InsuranceOptionsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflates the card layout through the view-binding delegate, which attaches it to this
     * FrameLayout instead of reading it from an existing hierarchy.
     */
    private val binding: CtInsuranceOptionsItemBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    init {
        // Fills the parent's width and wraps its content's height, so the card is sized sensibly
        // before any parent supplies its own params.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * The call order matters: moreInformation runs last, so its secondary link text and click are
     * applied after any set earlier by premiumTypeLinks.
     */
    fun bind(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        setupInsuranceDetails(insuranceModelData)
        setupPremiumView(insuranceModelData, insuranceItemCallbacks)
        setupLimitedCoverView(insuranceModelData, insuranceItemCallbacks)
        setupAddAndContinueButton(insuranceModelData)
        setupZeroExcessView(insuranceModelData, insuranceItemCallbacks)
        setupNoCoverView(insuranceModelData, insuranceItemCallbacks)
        moreInformation(insuranceModelData, insuranceItemCallbacks)
    }

    private fun setupInsuranceDetails(insuranceModelData: InsuranceModelData) {
        // Without details, no title or description is set at all.
        val insuranceDetails = insuranceModelData.details ?: return
        binding.name.text = context.getString(insuranceDetails.titleId)

        // The subtitle is only ever made visible here, never hidden, and it is skipped for both
        // null and empty text.
        if (insuranceDetails.subTitleText?.isNotEmpty() == true) {
            binding.subTitleText.isVisible = true
            binding.subTitleText.text = insuranceDetails.subTitleText
        }

        // A zero resource id means no string resource exists, so the raw descriptionText is used
        // as is.
        if (insuranceDetails.descriptionTitleId == 0) {
            binding.descriptionText.text =
                insuranceDetails.descriptionText
        } else {
            val defaultDescription = context.getString(insuranceDetails.descriptionTitleId)
            // For the listed premium ids, the resource text has its ${x} placeholder filled with a
            // fixed provider name; every other id shows the resource text unchanged.
            when (insuranceModelData.id) {
                InsuranceModelData.PREMIUM_TYPE -> premiumTypeDescription(insuranceDetails, "AXA")
                InsuranceModelData.PREMIUM_TYPE_ALLIANZ_US -> premiumTypeDescription(insuranceDetails, "Allianz")
                InsuranceModelData.PREMIUM_TYPE_CA_CDW,
                InsuranceModelData.PREMIUM_TYPE_CA,
                InsuranceModelData.PREMIUM_TYPE_AWN_NZ -> premiumTypeDescription(insuranceDetails, "AWN")
                else -> {
                    binding.descriptionText.text = defaultDescription
                }
            }
        }
    }

    private fun premiumTypeDescription(
        insuranceDetails: InsuranceDetails,
        title: String,
    ) {
        val defaultDescription = context.getString(insuranceDetails.descriptionTitleId)
        // The escaped pattern matches the literal characters ${x}; for example, "Cover by ${x}"
        // becomes "Cover by " followed by the given name, and every occurrence is replaced.
        binding.descriptionText.text = defaultDescription.replace("\${x}", title)
    }

    private fun setupPremiumView(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // Runs only for the premium cover title; other cards keep the default visibility of these
        // views.
        if (insuranceModelData.details?.titleId != R.string.payment_premium_cover) return

        val amount = UnitsConverter.doubleToMoney(
            insuranceModelData.insuranceAmount?.amount,
            insuranceModelData.insuranceAmount?.currency
        )
        // The formatted amount fills the total_price_plus_format string; a null insuranceAmount
        // still passes nulls through to the converter.
        val premiumTotalPriceMessage = context.getString(R.string.total_price_plus_format, amount)
        binding.totalPriceText.text = premiumTotalPriceMessage

        binding.premiumLogo.isVisible = true
        binding.includedChip.isGone = true
        binding.totalPriceText.isVisible = true
        premiumTypeLinks(insuranceModelData, insuranceItemCallbacks)
        // The first UNDERWRITER_TEXT action swaps the IPID line for underwriter text, taking the
        // action's literal text when it is non-empty and its textId otherwise.
        insuranceModelData.actions?.firstOrNull { it.type == "UNDERWRITER_TEXT" }?.let {
            binding.ipidText.isGone = true
            binding.underWriterText.isVisible = true
            if (it.text.isNullOrEmpty()) {
                binding.underWriterText.text = context.getString(it.textId ?: 0)
            } else {
                binding.underWriterText.text = it.text
            }
        }

        insuranceModelData.bundleItems?.run {
            binding.insuranceBundleView.showPremiumCoverBundle(this)
        }

        // Must run only for premium cards, because setupZeroExcessView sets a different listener
        // on this same addButton.
        binding.addButton.setOnClickListener {
            insuranceItemCallbacks.onPremiumClick?.invoke()
        }

        insuranceModelData.details?.apply {
            // A nonzero local icon wins; otherwise the icon is loaded from iconUrl with a
            // cross-fade, with the plain shield drawable shown if loading fails.
            if (iconRes != 0) {
                binding.premiumLogo.setImageResource(iconRes)
            } else {
                Glide.with(context)
                    .load(insuranceModelData.details?.iconUrl)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.ct_insurance_shield_plain)
                    .into(binding.premiumLogo)
            }
        }
    }

    private fun premiumTypeLinks(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // Only the first action of each type is used. The IPID link is set up first and the terms
        // link after it, and both use the primary link slot.
        val ipidLinkClickedAction =
            insuranceModelData.actions?.firstOrNull { it.type == "IPID_LINK" }
        binding.linksView.apply {
            // The IPID link and its caption are shown only when the action has a non-empty url.
            if (ipidLinkClickedAction?.url.isNullOrEmpty().not()) {
                showPrimaryLink()
                binding.ipidText.isVisible = true
                primaryLinkText(ipidLinkClickedAction?.textId ?: 0)
                primaryLinkClick {
                    // The url is read again when the click happens, through the captured nullable
                    // action.
                    insuranceItemCallbacks.onLinkClick?.invoke(ipidLinkClickedAction?.url ?: "")
                }

                val ipidDocumentName = context.getString(R.string.Insurance_IPID_Document)
                val ipidLinkText = context.getString(R.string.Insurance_IPID_App)
                    .replace("\${x}", ipidDocumentName)
                binding.ipidText.text = ipidLinkText
            }

            // When a TERMS_CONDITIONS action exists, it sets the primary link again after the IPID
            // step, so its text and url are the ones applied.
            val termAndCondition =
                insuranceModelData.actions?.firstOrNull { it.type == "TERMS_CONDITIONS" }
            termAndCondition?.let {
                showPrimaryLink()
                primaryLinkText(it.textId ?: 0)
                val termsUrl = it.url ?: ""
                primaryLinkClick {
                    insuranceItemCallbacks.onLinkClick?.invoke(termsUrl)
                }
            }

            // A COVID_MESSAGING action takes the secondary link slot; moreInformation may set that
            // slot again later in bind.
            val covidMessagingLink =
                insuranceModelData.actions?.firstOrNull { it.type == "COVID_MESSAGING" }
            covidMessagingLink?.let {
                showSecondaryLink()
                secondaryLinkText(it.textId ?: 0)
                val covidUrl = it.url ?: ""
                secondaryCtaClick {
                    insuranceItemCallbacks.onLinkClick?.invoke(covidUrl)
                }
            }
        }
    }

    private fun setupLimitedCoverView(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // Limited cover replaces the description with the included chip and a continue button.
        if (insuranceModelData.details?.titleId != R.string.Limited_Cover_Title) return

        binding.includedChip.isVisible = true
        binding.descriptionText.isGone = true
        binding.continueButton.isVisible = true
        binding.linksView.showSecondaryLink()
        // A missing CONTINUE action or textId leaves the button text null.
        val message =
            insuranceModelData.actions?.firstOrNull { it.type == "CONTINUE" }?.textId?.run {
                context.getString(this)
            }
        binding.continueButton.text = message
        binding.continueButton.setOnClickListener {
            insuranceItemCallbacks.onLimitedContinueClick?.invoke()
        }

        // The cast assumes the button's layout params support margins; the params are assigned
        // back so the new top margin takes effect.
        val continueButtonLayoutParams = binding.continueButton.layoutParams as
                MarginLayoutParams
        continueButtonLayoutParams.topMargin =
            binding.linksView.resources.getDimensionPixelSize(R.dimen.full_spacing)
        binding.continueButton.layoutParams = continueButtonLayoutParams

        insuranceModelData.bundleItems?.run {
            binding.insuranceBundleView.showLimitedCoverBundle(this)
        }
    }

    private fun setupZeroExcessView(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // Zero-excess cards show the total price and route addButton to onZeroExcessClick;
        // setupAddAndContinueButton makes that button visible.
        if (insuranceModelData.details?.titleId == R.string.ZeroExcess_Title) {
            binding.totalPriceText.isVisible = true
            binding.linksView.showSecondaryLink()
            binding.addButton.setOnClickListener {
                insuranceItemCallbacks.onZeroExcessClick?.invoke()
            }

            insuranceModelData.bundleItems?.run {
                binding.insuranceBundleView.showZeroExcessBundle(this)
            }
            val amount = UnitsConverter.doubleToMoney(
                insuranceModelData.insuranceAmount?.amount,
                insuranceModelData.insuranceAmount?.currency
            )
            val premiumTotalPriceMessage =
                context.getString(R.string.total_price_plus_format, amount)

            binding.totalPriceText.text = premiumTotalPriceMessage
        }
    }

    private fun setupNoCoverView(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // No-cover cards reuse the CONTINUE action text and the onLimitedContinueClick callback,
        // like the limited cover card.
        if (insuranceModelData.details?.titleId != R.string.no_cover_title) return
        binding.descriptionText.isGone = true
        binding.continueButton.isVisible = true
        val message =
            insuranceModelData.actions?.firstOrNull { it.type == "CONTINUE" }?.textId?.run {
                context.getString(this)
            }
        binding.continueButton.text = message
        binding.continueButton.setOnClickListener {
            insuranceItemCallbacks.onLimitedContinueClick?.invoke()
        }

        insuranceModelData.bundleItems?.run {
            binding.insuranceBundleView.showNoCover(this)
        }
    }

    private fun moreInformation(
        insuranceModelData: InsuranceModelData,
        insuranceItemCallbacks: InsuranceItemCallbacks
    ) {
        // Applies to any card type. The click handler passes the whole model rather than a url.
        val moreInfoAction =
            insuranceModelData.actions?.firstOrNull { it.type == "INSURANCE_EXPLAINED" }
        moreInfoAction?.let {
            binding.linksView.apply {
                showSecondaryLink()
                secondaryLinkText(it.textId ?: 0)
                secondaryCtaClick {
                    insuranceItemCallbacks.onMoreInformationClick?.invoke(insuranceModelData)
                }
            }
        }
    }

    private fun setupAddAndContinueButton(insuranceModelData: InsuranceModelData) {
        // The add button is shown for the premium, generic Insurance_Cover and zero-excess titles;
        // it is never hidden here, so other cards keep the layout's default visibility.
        val shouldDisplayPremiumButton =
            (
                insuranceModelData.details != null &&
                    (
                        insuranceModelData.details?.titleId == R.string.payment_premium_cover ||
                            insuranceModelData.details?.titleId == R.string.Insurance_Cover
                        )
                )
        val zeroExcessButton = (insuranceModelData.details?.titleId == R.string.ZeroExcess_Title)
        if (shouldDisplayPremiumButton || zeroExcessButton) {
            binding.addButton.isVisible = true
        }
    }
}
