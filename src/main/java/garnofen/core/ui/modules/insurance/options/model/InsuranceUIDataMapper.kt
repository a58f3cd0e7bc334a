/*
 * Builds screen data for one chosen premium type from the insurance options, the optional
 * availability item and the optional quote response. Each option is mapped once into a premium,
 * limited or zero-excess bundle, using quote charges and bundle items. The injected default
 * currency is used wherever a charge or amount has no currency. The premium type then decides
 * which wrapper holds the bundles.
 */
package garnofen.core.ui.modules.insurance.options.model

import garnofen.api.ota.rental.insuranceQuote.models.rs.InsuranceQuoteRS
import garnofen.core.data.helpers.doubleToMoney
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData.Companion.LIMITED_TYPE
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData.Companion.PREMIUM_TYPE
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData.Companion.PREMIUM_TYPE_AWN_AU
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData.Companion.PREMIUM_TYPE_SWISS
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData.Companion.ZERO_EXCESS_TYPE
import garnofen.core.utils.safeDouble
import javax.inject.Inject
import javax.inject.Named

/**
 * defaultCurrency is used by every price format here whenever the source value lacks a currency.
 */
class InsuranceUIDataMapper @Inject constructor(
        @Named("Currency") private val defaultCurrency: String
) {
    fun mapToInsuranceUIData(
            insuranceData: List<InsuranceModelData>,
            availabilityItem: AvailabilityItem?,
            insuranceQuoteRS: InsuranceQuoteRS?,
            premiumType: Int
    ): InsuranceUIData? {
        // find keeps only the first "policy.limit" charge, and a missing quote gives null; both
        // the premium and limited bundles format this same charge.
        val insuranceCharge = insuranceQuoteRS
                ?.tpaExtensions
                ?.charges
                ?.find { it.type == "policy.limit" }

        // The link comes from the option whose id equals premiumType; with no such option or
        // action, it becomes an empty string.
        val ipidUrl = insuranceData.find { it.id == premiumType }
                ?.actions?.find { it.type == "IPID_LINK" }?.url.orEmpty()

        // Only the first data entry of the quote is searched, for the paragraph that matches both
        // the order id and the "SUBFOOTER" type.
        val awnDesc = insuranceQuoteRS?.tpaExtensions?.data?.firstOrNull()?.paragraph?.find {
            it.orderId == 8 && it.type == "SUBFOOTER"
        }?.text.orEmpty()

        // The item matching the requested premium type becomes the premium bundle; other unknown ids map to Unit
        val bundles = insuranceData.map { modelData ->
            when (modelData.id) {
                // This branch is checked first, so if premiumType is 0 (LIMITED_TYPE), that option
                // becomes a premium bundle, not a limited one.
                premiumType -> PremiumInsuranceBundle(
                        insuranceAmount = safeDouble(insuranceCharge?.amount).doubleToMoney(insuranceCharge?.currency
                                ?: defaultCurrency),
                        dailyPrice = dailyPrice(insuranceQuoteRS),
                        totalPrice = totalPrice(modelData),
                        iconUrl = modelData.details?.iconUrl,
                        iconRes = modelData.details?.iconRes ?: 0
                )
                LIMITED_TYPE -> {
                    val insuranceAmount = safeDouble(insuranceCharge?.amount)
                            .doubleToMoney(insuranceCharge?.currency ?: defaultCurrency)
                    // Liability counts as free only when some vehicle charge has the given purpose
                    // and includedInRate reads true, while a missing item gives false for both
                    // flags.
                    LimitedInsuranceBundle(
                            insuranceAmount = insuranceAmount,
                            isFreeInsLia = availabilityItem?.rentalRate?.vehicleCharges?.any { it.purpose == "602.VCP.X" && it.includedInRate.toBoolean() }
                                    ?: false,
                            isFreeInsCol = availabilityItem?.hasCarDamageWavier ?: false
                    )
                }
                // Each value is the first bundle item of its type, and a missing item gives an
                // empty string.
                ZERO_EXCESS_TYPE -> {
                    val zeroExcessValue = modelData.bundleItems
                            ?.find { it.type == "ZERO_EXCESS" }?.localisedAmount.orEmpty()
                    val depositValue = modelData.bundleItems
                            ?.find { it.type == "DEPOSIT" }?.localisedAmount.orEmpty()
                    ZeroExcessInsuranceBundle(
                            totalPrice = totalPrice(modelData),
                            depositValue = depositValue,
                            zeroExcessValue = zeroExcessValue
                    )
                }
                else -> Unit
            }
        }.toList()

        // PREMIUM_TYPE and PREMIUM_TYPE_SWISS share one wrapper, told apart by the swiss flag; for
        // any other type, such as ZERO_EXCESS_TYPE, the bundles are built but the function returns
        // null.
        return when (premiumType) {
            PREMIUM_TYPE, PREMIUM_TYPE_SWISS -> AxaInsuranceUIData(bundles, ipidUrl, premiumType == PREMIUM_TYPE_SWISS)
            PREMIUM_TYPE_AWN_AU -> AwnInsuranceUIData(bundles, awnDesc)
            else -> null
        }
    }

    /**
     * Formats the first "daily.price" charge of the quote in its own currency, falling back to
     * defaultCurrency.
     */
    private fun dailyPrice(insuranceQuoteRS: InsuranceQuoteRS?): String {
        val dailyCharge = insuranceQuoteRS
                ?.tpaExtensions
                ?.charges
                ?.find { it.type == "daily.price" }
        return safeDouble(dailyCharge?.amount)
                .doubleToMoney(dailyCharge?.currency ?: defaultCurrency)
    }

    /**
     * Formats the option's own insuranceAmount, not the quote; a null amount is still passed on,
     * with its currency set to defaultCurrency.
     */
    private fun totalPrice(modelData: InsuranceModelData): String {
        return modelData.insuranceAmount
                .let { modelInsuranceAmount ->
                    val value = modelInsuranceAmount?.amount
                    val currency = modelInsuranceAmount?.currency ?: defaultCurrency
                    value.doubleToMoney(currency)
                }
    }
}
