/*
 * Chooses the deposit figure to show: the amount when it is positive, otherwise the max amount,
 * with missing values counted as 0.0.
 */
package garnofen.core.ui.modules.insurance.options.usecase

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Deposit

import javax.inject.Inject

class DepositUseCase @Inject constructor() {

    fun depositAmount(deposit: Deposit): Double {
        val rentalAmount = deposit.amount?.toDouble() ?: 0.0
        val maxAmount = deposit.maxAmount?.toDouble() ?: 0.0
        return if (rentalAmount > 0) rentalAmount else maxAmount
    }
}
