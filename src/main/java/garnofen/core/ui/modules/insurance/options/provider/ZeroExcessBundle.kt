/*
 * Builds the display model for the zero-excess insurance option from the session's rental item of
 * type ZERO_EXCESS_CAR. The model holds title and description resources, a checklist of bundle
 * items, a price and two actions. build gathers the checklist from bundleItems and the buttons
 * from actionItems. The checklist comes out in a fixed order: the zero-excess row, an optional
 * deposit row, three protection rows, one row per included extra, then an optional debit-card row.
 */
package garnofen.core.ui.modules.insurance.options.provider

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Deposit
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.model.Action
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.insurance.options.model.InsuranceAmount
import garnofen.core.ui.modules.insurance.options.model.InsuranceDetails
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.usecase.DepositUseCase
import garnofen.core.utils.Languages

import javax.inject.Inject

class ZeroExcessBundle @Inject constructor(
        private val sessionData: SessionData,
        private val languages: Languages,
        private val depositUseCase: DepositUseCase
) : InsuranceProvider {
    override fun build(): InsuranceModelData {
        val transport = sessionData.transport()
        // This may be null. The currency is then null, while the amount still comes from the
        // transport's zeroExcessTotalPrice.
        val zeroExcessItem = transport.rentalItemByType("ZERO_EXCESS_CAR")
        return InsuranceModelData(
                id = InsuranceModelData.ZERO_EXCESS_TYPE,
                details = InsuranceDetails(
                        titleId = R.string.ZeroExcess_Title,
                        descriptionTitleId = R.string.ZeroExcess_Insurance_Details
                ),
                bundleItems = bundleItems(sessionData),
                insuranceAmount = InsuranceAmount(
                        amount = transport.zeroExcessTotalPrice,
                        currency = zeroExcessItem?.totalPriceCurrency()
                ),
                actions = actionItems()
        )
    }

    /**
     * The rental item is looked up again here by the same type, so a null item leaves only the
     * zero-excess row and the three protection rows.
     */
    private fun bundleItems(sessionData: SessionData): List<BundleItem> {
        val rentalItem = sessionData.transport().rentalItemByType("ZERO_EXCESS_CAR")
        val features = arrayListOf<BundleItem>()

        // The excess is always shown as 0.0, formatted in the item's currency.
        features.add(BundleItem(
                titleId = R.string.ZeroExcess_Checklist_Item1,
                imageId = R.drawable.ct_check_green,
                amount = UnitsConverter.doubleToMoney(0.0, rentalItem?.totalPriceCurrency(), false),
                action = "ZERO_EXCESS"
        ))

        val deposit: Deposit? = rentalItem?.deposit
        if (deposit != null) {
            // DepositUseCase returns the deposit's amount when it is positive and otherwise its
            // max amount, with missing values counted as 0.0.
            val depositAmount = depositUseCase.depositAmount(deposit)
            val bundleItem = BundleItem(
                titleId = R.string.Insurance_Checklist_Desk_Deposit,
                imageId = R.drawable.ct_warning,
                amount = UnitsConverter.doubleToMoney(depositAmount, deposit.currencyCode, false),
                action = "DEPOSIT"
            )
            // The row is built every time but added only when the amount is nonzero. For example,
            // a null amount and a null max amount give 0.0, so the deposit row is left out.
            if (depositAmount != 0.0) features.add(bundleItem)
        }

        listOf(BundleItem(
                titleId = R.string.Insurance_Checklist_Item1_1,
                imageId = R.drawable.ct_check_green,
                action = "DAMAGE_PROTECTION"),
                BundleItem(
                        titleId = R.string.Insurance_Checklist_Item1_2,
                        imageId = R.drawable.ct_check_green,
                        action = "THEFT_PROTECTION"),
                BundleItem(
                        titleId = R.string.Insurance_Checklist_Third_Party,
                        imageId = R.drawable.ct_check_green,
                        action = "LIABILITY")).let { features.addAll(it) }

        // Included extras carry a ready-made text instead of a string resource
        rentalItem?.includedEquipment?.equipmentItems?.forEach {
            // These are positional arguments: a null title, the add icon, the free-text label made
            // by formatting Payment_Summary_Free with the equipment description, a null amount,
            // and the action.
            features.add(BundleItem(
                    null,
                    R.drawable.ct_add,
                    languages.get(R.string.Payment_Summary_Free, it.description),
                    null,
                    "INCLUDED_EXTRA"
            ))
        }

        rentalItem?.let {
            // The debit-card row is appended last, and only for an existing item whose
            // isDebitCardSupported flag is set.
            if (it.isDebitCardSupported) {
                features.add(BundleItem(
                    titleId = R.string.ZeroExcess_CC_Required,
                    imageId = R.drawable.ct_check_green,
                    action = "DEBIT_CARD"
                ))
            }
        }

        return features
    }

    private fun actionItems(): List<Action> {
        // The more-info action comes before the add-and-continue action.
        return listOf(Action(
                actionType = "INSURANCE_EXPLAINED",
                label = R.string.Insurance_More_Info),
            Action(
                actionType = "ADD",
                label = R.string.CTA_Add_Continue)
        )
    }

}
