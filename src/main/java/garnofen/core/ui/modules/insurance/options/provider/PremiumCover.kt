/*
 * Builds the display model for the premium insurance option of a rental, reading the policy from
 * the session and branching on the premium type that the resolver returns. build() collects a
 * title, description, subtitle, icon, price, a list of covered items and a list of actions, and
 * each of these comes from its own helper that asks the resolver again. The two AdditionalCoverUS
 * types and AllianzUS take their covered items from the policy's list items. Every other type gets
 * a fixed checklist, led by excess and deposit amounts taken from the rental item. The action list
 * always ends with an "ADD" action, and underwriter text is made by filling link texts into a
 * paragraph template.
 */
package garnofen.core.ui.modules.insurance.options.provider

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.Insurance
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.model.Action
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.insurance.options.model.InsuranceAmount
import garnofen.core.ui.modules.insurance.options.model.InsuranceDetails
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AllianzType
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AllianzType.AllianzUS
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AwnPremiumType
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AxaPremiumType
import garnofen.core.ui.modules.insurance.options.usecase.DepositUseCase
import garnofen.core.utils.CTSettings

import javax.inject.Inject

/**
 * Insurance provider whose output depends on the session's current insurance and rental item, the
 * resolved premium type and the app configuration.
 */
internal class PremiumCover @Inject constructor(
    private val sessionData: SessionData,
    private val premiumTypeResolver: PremiumTypeResolver,
    private val depositUseCase: DepositUseCase,
    private val ctSettings: CTSettings
) : InsuranceProvider {

    /**
     * Assembles the model in one pass. Each helper reads the session and the resolver on its own,
     * so the values come from whatever they hold while this call runs.
     */
    override fun build(): InsuranceModelData {
        val insurance = sessionData.insurance()
        // descriptionText stays null when the policy has no summary.
        val details = InsuranceDetails(
            titleId = R.string.payment_premium_cover,
            descriptionTitleId = description(),
            descriptionText = sessionData.insurance().summary()?.text,
            subTitleText = subTitle(),
            iconUrl = imageUrl(),
            iconRes = icon()
        )
        val amount = InsuranceAmount(
            amount = insurance.amount,
            currency = insurance.planCostCurrencyCode
        )
        return InsuranceModelData(
            id = premiumTypeId(),
            details = details,
            bundleItems = bundleItems(),
            insuranceAmount = amount,
            actions = actions(ctSettings),
        )
    }

    /**
     * The flag passed to imageUrl is true only for AllianzUS.
     */
    private fun imageUrl() = sessionData.insurance().imageUrl(premiumTypeResolver.resolve() == AllianzUS)

    /**
     * Only the two AdditionalCoverUS types show a subtitle. It is the policy's list-item title, or
     * empty when that list is missing.
     */
    private fun subTitle() = when (premiumTypeResolver.resolve()) {
        AwnPremiumType.AdditionalCoverUS, AxaPremiumType.AdditionalCoverUS -> sessionData.insurance().listItems()?.title ?: ""
        else -> ""
    }

    // 0 means the type has no description
    private fun description(): Int {
        // AustraliaToNorthAmerica and any unlisted type reach the else branch, so they get the
        // same title as the explicitly listed AWN types.
        return when (premiumTypeResolver.resolve()) {
            AwnPremiumType.Australian,
            AwnPremiumType.NewZealand,
            AwnPremiumType.Excess,
            AllianzUS -> R.string.Premium_Insurance_title
            AwnPremiumType.Cdw -> R.string.CDW_Insurance_title
            AxaPremiumType.Switzerland -> R.string.Swiss_Premium_Insurance_Details
            AxaPremiumType.Default -> R.string.Premium_Insurance_Details
            AwnPremiumType.AdditionalCoverUS,
            AxaPremiumType.AdditionalCoverUS -> 0
            else -> R.string.Premium_Insurance_title
        }
    }

    // 0 means no icon is shown
    private fun icon() = when (premiumTypeResolver.resolve()) {
        AxaPremiumType.Switzerland -> R.drawable.ct_axa_tsm_icon
        // The Axa Default and AdditionalCoverUS types share the plain logo, while Switzerland gets
        // its own icon.
        AxaPremiumType.Default, AxaPremiumType.AdditionalCoverUS -> R.drawable.ct_axa_logo
        // Every AWN type named here, plus AllianzUS, returns 0; only types matched by no branch
        // get the shield icon.
        AwnPremiumType.Cdw,
        AwnPremiumType.Excess,
        AwnPremiumType.Australian,
        AwnPremiumType.NewZealand,
        AwnPremiumType.AustraliaToNorthAmerica,
        AwnPremiumType.AdditionalCoverUS,
        AllianzUS -> 0
        else -> R.drawable.ct_axa_insurance_shield
    }

    // Numeric identifier of the premium insurance type
    private fun premiumTypeId() = when (premiumTypeResolver.resolve()) {
        // Unresolved types fall back to PREMIUM_TYPE, the same id as AxaPremiumType.Default.
        AxaPremiumType.Default -> InsuranceModelData.PREMIUM_TYPE
        AxaPremiumType.Switzerland -> InsuranceModelData.PREMIUM_TYPE_SWISS
        AwnPremiumType.Australian -> InsuranceModelData.PREMIUM_TYPE_AWN_AU
        AwnPremiumType.NewZealand -> InsuranceModelData.PREMIUM_TYPE_AWN_NZ
        AwnPremiumType.AustraliaToNorthAmerica -> InsuranceModelData.PREMIUM_TYPE_AWN_AU_TO_NA
        AwnPremiumType.Excess -> InsuranceModelData.PREMIUM_TYPE_CA
        AwnPremiumType.Cdw -> InsuranceModelData.PREMIUM_TYPE_CA_CDW
        // Both AdditionalCoverUS variants share one id.
        AwnPremiumType.AdditionalCoverUS,
        AxaPremiumType.AdditionalCoverUS -> InsuranceModelData.PREMIUM_TYPE_US_ADDITIONAL_COVER
        AllianzUS -> InsuranceModelData.PREMIUM_TYPE_ALLIANZ_US
        else -> InsuranceModelData.PREMIUM_TYPE
    }

    /**
     * Picks the US list or the default list, then may append a Quebec disclaimer, so the
     * disclaimer is always the last item.
     */
    private fun bundleItems(): List<BundleItem> = mutableListOf<BundleItem>().apply {
        // The same three types that get no description or icon logic of their own are treated as
        // US here. For example, AwnPremiumType.Excess gives false and takes the default list.
        val isUS = premiumTypeResolver.resolve() == AwnPremiumType.AdditionalCoverUS
                || premiumTypeResolver.resolve() == AxaPremiumType.AdditionalCoverUS
                || premiumTypeResolver.resolve() == AllianzType.AllianzUS
        when {
            isUS -> addAll(bundleItemsUS())
            else -> addAll(bundleItemsDefault())
        }
        // Only the AWN Excess and Cdw types get the Quebec disclaimer, and it follows the default
        // checklist.
        if (premiumTypeResolver.resolve() == AwnPremiumType.Excess ||
            premiumTypeResolver.resolve() == AwnPremiumType.Cdw) {
            add(
                BundleItem(
                    titleId = R.string.Disclaimer_Quebec,
                    imageId = R.drawable.ct_warning,
                    action = "DISCLAIMER"
                )
            )
        }
    }

    /**
     * Shows the smaller of the rental excess and the policy limit, each in its own currency.
     * Excess 1500 with limit 3000 shows 1500 in the excess currency. Excess 5000 with limit 3000
     * shows 3000 in the policy-limit currency. When the two are equal, the limit branch is used.
     */
    private fun premiumCoverAmount(sessionData: SessionData): String {
        val rentalItem = sessionData.transport().rentalItem()
        val insurance = sessionData.insurance()
        val excessAmount = rentalItem?.excessAmount ?: 0.0
        // With no rental item, the excess counts as 0.0 in the comparison, but the null excess and
        // currency are still what get formatted.
        return if (excessAmount < insurance.policyLimitAmount) {
            UnitsConverter.doubleToMoney(rentalItem?.excessAmount, rentalItem?.excessCurrencyCode, false)
        } else {
            UnitsConverter.doubleToMoney(insurance.policyLimitAmount, insurance.policyLimitCurrency, false)
        }
    }

    private fun bundleItemsUS(): List<BundleItem> {
        return sessionData.insurance().listItems()?.items?.map {
            // Only the strong tags are removed; any other markup in the item stays in the text.
            val text = it.replace("<strong>", "").replace("</strong>", "")
            BundleItem(
                imageId = R.drawable.ct_check_green,
                description = text,
                action = "US_ADDITIONAL_COVER"
            )
        } ?: emptyList()
    }

    private fun bundleItemsDefault(): MutableList<BundleItem> {
        val rentalItem = sessionData.transport().rentalItem()
        // This helper reads the rental item again through the session passed in, rather than using
        // the rentalItem value above.
        val excessCoverAmount = premiumCoverAmount(sessionData)
        val listBundle = mutableListOf<BundleItem>()
        // The excess item is skipped only when the formatted text is exactly "0.0". Any other
        // result of formatting adds the item.
        if (excessCoverAmount != "0.0") {
            listBundle.add(
                BundleItem(
                    titleId = R.string.Premium_Insurance_Checklist_Item1,
                    imageId = R.drawable.ct_check_green,
                    action = "EXCESS_COVER",
                    amount = excessCoverAmount
                )
            )
        }

        // A deposit item can appear only when the rental item exists and carries a deposit.
        rentalItem?.deposit?.let {
            val deposit = depositUseCase.depositAmount(it)
            val depositAmount = UnitsConverter.doubleToMoney(
                deposit,
                it.currencyCode,
                false
            )
            val item = BundleItem(
                titleId = R.string.Premium_Insurance_Checklist_Item2,
                imageId = R.drawable.ct_warning,
                amount = depositAmount,
                action = "DEPOSIT"
            )
            // The item is always built, but it is added only when the computed deposit is not
            // exactly zero.
            if (deposit != 0.0) {
                listBundle.add(item)
            }
        }
        // These five coverage items follow the optional excess and deposit items, in this fixed
        // order, for every non-US type.
        listBundle.addAll(
            listOf(
                BundleItem(
                    titleId = R.string.Insurance_Checklist_Item1_1,
                    imageId = R.drawable.ct_check_green,
                    action = "DAMAGE_PROTECTION"
                ),
                BundleItem(
                    titleId = R.string.Insurance_Checklist_Item1_2,
                    imageId = R.drawable.ct_check_green,
                    action = "THEFT_PROTECTION"
                ),
                BundleItem(
                    titleId = R.string.Insurance_Checklist_Third_Party,
                    imageId = R.drawable.ct_check_green,
                    action = "LIABILITY"
                ),
                BundleItem(
                    titleId = windowsProtectionItemText(),
                    imageId = R.drawable.ct_check_green,
                    action =  "WINDOWS_PROTECTION"
                ),
                BundleItem(
                    titleId = R.string.Premium_Insurance_Checklist_Item5,
                    imageId = R.drawable.ct_check_green,
                    action = "POSSESSIONS_PROTECTION"
                )
            )
        )
        return listBundle
    }

    /**
     * The AWN types listed here use the alternative windows wording; the Axa types,
     * AustraliaToNorthAmerica and AllianzUS use the premium checklist text.
     */
    private fun windowsProtectionItemText(): Int {
        val list = listOf(
            AwnPremiumType.AdditionalCoverUS,
            AwnPremiumType.Cdw,
            AwnPremiumType.Excess,
            AwnPremiumType.Australian,
            AwnPremiumType.NewZealand
        )
        return when {
            list.contains(premiumTypeResolver.resolve()) ->
                R.string.insurance_more_details_point2
            else -> R.string.Premium_Insurance_Checklist_Item4
        }
    }

    private fun actions(ctSettings: CTSettings): List<Action> {
        val insurance = sessionData.insurance()
        // The IPID document link is offered only for the three Axa types, and its URL may be null.
        val showIPID = listOf(AxaPremiumType.AdditionalCoverUS, AxaPremiumType.Switzerland, AxaPremiumType.Default)
            .contains(premiumTypeResolver.resolve())
        val isAllianz =  premiumTypeResolver.resolve() == AllianzUS
        val disclaimerText = underWriterCdwText(insurance)
        // Action order is IPID, underwriter text, the Allianz actions, insurance explained, then
        // ADD. For AwnPremiumType.Cdw with a paragraph present, the result is UNDERWRITER_TEXT,
        // INSURANCE_EXPLAINED, ADD.
        val list = mutableListOf<Action>().apply {

            if (showIPID) {
                add(
                    Action(
                        actionType =  "IPID_LINK",
                        label = R.string.Insurance_IPID_Document,
                        url = insurance.urlIPID
                    )
                )
            }

            // An empty result from underWriterCdwText adds no underwriter action, so types other
            // than the AWN Cdw and AdditionalCoverUS types never get this one.
            if (disclaimerText.isNotEmpty()) {
                add(
                    Action(
                        actionType = "UNDERWRITER_TEXT",
                        text = disclaimerText
                    )
                )
            }

            // AllianzUS gets a fixed disclosure label and a terms link taken from the first policy
            // link, which may be null when there are no links.
            if (isAllianz) {
                add(
                    Action(
                        actionType = "UNDERWRITER_TEXT",
                        label = R.string.Insurance_Disclosure_Allianz
                    )
                )
                add(
                    Action(
                        actionType = "TERMS_CONDITIONS",
                        label = R.string.Insurance_Disclosure_Allianz_Link,
                        url = insurance.links().firstOrNull()?.url
                    )
                )
                // The COVID message is added only when the configuration flag is on, and it uses
                // the URL from that same configuration.
                ctSettings.configs.run {
                    if (enableCovidInsuranceMessage) {
                        add(
                            Action(
                                actionType = "COVID_MESSAGING",
                                label = R.string.COVID_coverage_limitations,
                                url = covidInsuranceMessageURL
                            )
                        )
                    }
                }
            }

            // The INSURANCE_EXPLAINED action replaces the Allianz actions, so each type gets one
            // or the other.
            if (!isAllianz)
                add(
                    Action(
                        actionType = "INSURANCE_EXPLAINED",
                        label = R.string.Insurance_More_Info
                    )
                )
        }
        list.addAll(
            listOf(
                Action(
                    actionType = "ADD",
                    label = R.string.CTA_Add_Continue
                )
            )
        )
        return list
    }

    /**
     * Produces text only for the AWN Cdw and AdditionalCoverUS types. It fills link texts into the
     * paragraph template, and in every other case returns an empty string.
     */
    private fun underWriterCdwText(insurance: Insurance): String {
        val paragraph = insurance.paragraph()
        val links = insurance.links()
        val isAutomaticCdw = premiumTypeResolver.resolve() == AwnPremiumType.Cdw
        val isAdditionalCover = premiumTypeResolver.resolve() == AwnPremiumType.AdditionalCoverUS

        return when {
            isAutomaticCdw || isAdditionalCover -> {
                // The first link with each code supplies its text. When a code is missing, its
                // placeholder is replaced with an empty string.
                val link1 = links.firstOrNull { it.code == "link1" }?.text ?: ""
                val brokerDisclosure = links.firstOrNull { it.code == "brokerDisclosure" }?.text ?: ""
                val privacyPolicyCA = links.firstOrNull { it.code == "privacyPolicyCA" }?.text ?: ""

                // The escaped dollar signs make these literal "${name}" placeholders rather than
                // Kotlin templates. A null paragraph gives an empty string, so no underwriter
                // action is added.
                paragraph?.text?.run {
                    replace("\${brokerDisclosure}", brokerDisclosure)
                        .replace("\${privacyPolicyCA}", privacyPolicyCA)
                        .replace("\${link1}", link1)
                } ?: ""
            }
            else -> ""
        }
    }
}
