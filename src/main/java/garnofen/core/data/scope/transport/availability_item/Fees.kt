/*
 * Wraps a list of API fee records in two views. feesList is built once, at construction, with
 * parsed amounts. getFeesListUIData maps the raw records again on each call.
 */
package garnofen.core.data.scope.transport.availability_item

import garnofen.api.common.Enumerable
import garnofen.api.common.Extensions.tryParseDouble

import java.io.Serializable

class Fees(private val data: List<garnofen.api.ota.rental.vehicleAvailablity.models.rs.Fee>) : Serializable {
    /**
     * Here purpose holds the fee-type name, or "" when none is found, rather than the raw purpose
     * text.
     */
    val feesList: ArrayList<Fee> = arrayListOf<Fee>().also {
        data.forEach { fee ->
            it.add(
                Fee(
                    tryParseDouble(fee.amount),
                    fee.currencyCode!!,
                    Enumerable.getFeeType(fee.purpose)?.name ?: ""
                )
            )
        }
    }

    /**
     * Unlike feesList, this keeps the amount as unparsed text and carries both the fee-type name
     * and the raw purpose.
     */
    fun getFeesListUIData(): List<garnofen.core.data.internal.Fee> {
        return data.map { item ->
            garnofen.core.data.internal.Fee(
                item.amount ?: "",
                Enumerable.getFeeType(item.purpose)?.name ?: "",
                item.purpose ?: "",
                item.currencyCode!!,
                true
            )
        }
    }

    data class Fee(var amount: Double, var currencyCode: String, var purpose: String) : Serializable
}
