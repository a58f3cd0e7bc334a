/*
 * Builds the two lowest covers as InsuranceModelData. LimitedCover lists three included
 * protections and NoCover none, and both then append excess and deposit rows for the current
 * rental. Those rows carry the warning icon, which InsuranceOptionsFragment uses to place them
 * among the warnings of the more-information sheet. The rental is read from the session on each
 * build call.
 */
package garnofen.core.ui.modules.insurance.options.provider

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.model.Action
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.insurance.options.model.InsuranceDetails
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.usecase.DepositUseCase

import javax.inject.Inject

/**
 * The cover that comes with the rental (third-party liability included): the user continues
 * with the rental's own excess and deposit.
 */
class LimitedCover @Inject constructor(
    private val sessionData: SessionData,
    private val depositUseCase: DepositUseCase
) : InsuranceProvider {
    /**
     * The plus puts the excess and deposit rows after the included protections.
     */
    override fun build() = InsuranceModelData(
        id = InsuranceModelData.LIMITED_TYPE,
        details = InsuranceDetails(R.string.Limited_Cover_Title, 0),
        bundleItems = listOf(
            BundleItem(R.string.Insurance_Checklist_Third_Party, R.drawable.ct_check_green, action = "LIABILITY"),
            BundleItem(R.string.Limited_Checklist_Damage, R.drawable.ct_check_green, action = "LIMITED_DAMAGE"),
            BundleItem(R.string.Limited_Checklist_Theft, R.drawable.ct_check_green, action = "LIMITED_THEFT_PROTECTION")
        ) + excessAndDeposit(sessionData, depositUseCase),
        actions = listOf(
            Action("CONTINUE", R.string.CTA_Continue_Limited),
            Action("INSURANCE_EXPLAINED", R.string.Insurance_More_Info)
        )
    )
}

/**
 * No cover beyond what the law requires: only the excess and deposit the user stays liable for.
 */
class NoCover @Inject constructor(
    private val sessionData: SessionData,
    private val depositUseCase: DepositUseCase
) : InsuranceProvider {
    /**
     * This cover has only a continue action. Its checklist is empty when the rental has neither an
     * excess nor a deposit.
     */
    override fun build() = InsuranceModelData(
        id = InsuranceModelData.NO_COVER_TYPE,
        details = InsuranceDetails(R.string.no_cover_title, 0),
        bundleItems = excessAndDeposit(sessionData, depositUseCase),
        actions = listOf(Action("CONTINUE", R.string.CTA_Continue_No_Cover))
    )
}

// Rows are left out when the rental has no excess or no deposit.
private fun excessAndDeposit(sessionData: SessionData, depositUseCase: DepositUseCase): List<BundleItem> {
    // With no rental item, both amounts fall back to 0 and no rows are made.
    val item = sessionData.transport().rentalItem()
    val excess = item?.excessAmount ?: 0.0
    val deposit = item?.deposit?.let { depositUseCase.depositAmount(it) } ?: 0.0
    // takeIf gives null for amounts of zero or below, and listOfNotNull drops those: excess 0 with
    // deposit 300 yields only the deposit row.
    return listOfNotNull(
        BundleItem(R.string.Insurance_Checklist_Excess, R.drawable.ct_warning,
            amount = UnitsConverter.doubleToMoney(excess, item?.excessCurrencyCode, false), action = "EXCESS")
            .takeIf { excess > 0 },
        BundleItem(R.string.Insurance_Checklist_Desk_Deposit, R.drawable.ct_warning,
            amount = UnitsConverter.doubleToMoney(deposit, item?.deposit?.currencyCode, false), action = "DEPOSIT")
            .takeIf { deposit > 0 }
    )
}
