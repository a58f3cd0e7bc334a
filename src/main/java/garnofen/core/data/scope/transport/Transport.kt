/*
 * Keeps two availability items for one rental: a base item, set through baseRentalItem(...), and a
 * selected item, set through rentalItem(...). A car-type flag chooses which of the two
 * rentalItem() returns. Each setter that receives a non-null item rebuilds carShort from it and
 * passes it to extras, so carShort and extras follow whichever item was stored last, not the one
 * the flag picks. Setting the base item switches the flag to ZERO_EXCESS_CAR. Setting the selected
 * item switches it back only in one case, explained below.
 */
package garnofen.core.data.scope.transport

import android.content.Context

import garnofen.core.data.scope.Extras
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.engine.CarShort

import java.io.Serializable

/**
 * The context field is marked transient, so it is left out of Java serialization.
 */
class Transport(@Transient private val context: Context, val extras: Extras) : Serializable {
    private var baseRentalItem : AvailabilityItem? = null

    private fun setBaseRentalItem(rentalItem: AvailabilityItem?) {
        this.baseRentalItem = rentalItem
        // A null item still clears the field, but carShort and extras keep their previous values.
        rentalItem ?: return
        this.carShort = CarShort(rentalItem, context)
        extras.setExtras(rentalItem)
    }

    private var rentalItem : AvailabilityItem? = null

    var carShort: CarShort? = null
        private set

    private fun setRentalItem(rentalItem: AvailabilityItem?) {
        this.rentalItem = rentalItem
        rentalItem ?: return
        this.carShort = CarShort(rentalItem, context)
        extras.setExtras(rentalItem)

    }

    private var rentalCarType: String = SELECTED_CAR

    fun setCarType(type: String) {
        this.rentalCarType = type
    }

    fun carType(): String {
        return this.rentalCarType
    }

    fun rentalItem(): AvailabilityItem? {
        return when {
            // In zero-excess mode this falls back to the selected item when no base item is
            // stored.
            rentalCarType == ZERO_EXCESS_CAR -> baseRentalItem ?: rentalItem
            rentalCarType == SELECTED_CAR -> rentalItem
            else -> rentalItem
        }
    }

    /**
     * Unlike rentalItem(), there is no fallback here: ZERO_EXCESS_CAR returns the base item even
     * when it is null, and any unknown type gives the selected item.
     */
    fun rentalItemByType(type: String): AvailabilityItem? {
        return when {
            (type == ZERO_EXCESS_CAR) -> baseRentalItem
            (type == SELECTED_CAR) -> rentalItem
            else -> rentalItem
        }
    }

    fun baseRentalItem(availabilityItem: AvailabilityItem?) {
        setBaseRentalItem(availabilityItem)
        setCarType(ZERO_EXCESS_CAR)
    }

    fun rentalItem(availabilityItem: AvailabilityItem?) {
        // Passing null never satisfies the check below, so the car type stays unchanged.
        setRentalItem(availabilityItem)

        // Only an item that carries a non-zero zero-excess id switches back to the selected car
        if (rentalItem?.zeroExcessId != null && rentalItem?.zeroExcessId != 0) {
            setCarType(SELECTED_CAR)
        }
    }

    val zeroExcessTotalPrice: Double get() {
        val itemWithExcess = rentalItemByType(ZERO_EXCESS_CAR)
        val itemWithoutExcess = rentalItemByType(SELECTED_CAR)
        // A missing item counts as 0.0. For example, base 120.0 and selected 100.0 give 20.0; with
        // only the base item set, the result is its full price.
        return (itemWithExcess?.getTotalPrice() ?: 0.0) - (itemWithoutExcess?.getTotalPrice() ?: 0.0)
    }

    companion object {
        const val SELECTED_CAR : String = "SELECTED_CAR"
        const val ZERO_EXCESS_CAR : String = "ZERO_EXCESS_CAR"
    }

}
