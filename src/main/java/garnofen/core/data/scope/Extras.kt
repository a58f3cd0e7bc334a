/*
 * Turns the equipment of the chosen AvailabilityItem into Extra objects and publishes the offered
 * list through providerLiveData. Until setExtras runs, values and the LiveData hold an empty list.
 * Quantities change on the shared Extra objects themselves, and notifyDataChanged republishes the
 * same list.
 */
package garnofen.core.data.scope

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.Equipment
import java.io.Serializable
import javax.inject.Inject
import javax.inject.Singleton

/** The extras of the selected car: those on offer, with the quantities chosen, and those included. */
@Singleton
class Extras @Inject constructor() : Serializable {
    @Transient
    val providerLiveData = MutableLiveData<List<Extra>>(emptyList())
    private var offered: List<Extra> = emptyList()
    var includedExtras: List<Extra> = emptyList()
        private set

    fun setExtras(item: AvailabilityItem) {
        // An offered item already included in the rate starts at quantity 1, the others at 0; null
        // equipment gives an empty list.
        offered = item.equipment?.equipmentItems.orEmpty().map { it.toExtra(it.includedInRate) }
        includedExtras = item.includedEquipment?.equipmentItems.orEmpty().map { it.toExtra(true) }
        notifyDataChanged()
    }

    fun values(): List<Extra> = offered

    fun notifyDataChanged() {
        // setValue delivers at once on the main thread; postValue hands the value to the main
        // thread later, and of several posts made before it runs only the last reaches observers.
        if (Looper.myLooper() == Looper.getMainLooper()) providerLiveData.value = offered else providerLiveData.postValue(offered)
    }

    /** The selected extras plus the included ones not among them. */
    fun mergeExtras(selected: List<Extra>, included: List<Extra>): List<Extra> =
        selected + included.filter { extra -> selected.none { it.code == extra.code } }

    private fun Equipment.Item.toExtra(included: Boolean) = Extra(
        description = description,
        price = UnitsConverter.doubleToMoney(amount ?: 0.0, currency),
        quantity = if (included) 1 else 0,
        isIncludedInRate = included,
        value = amount ?: 0.0,
        currency = currency.orEmpty(),
        code = code
    )
}
