/*
 * Reports a new lower or upper price bound, one method for each end.
 */
package garnofen.core.ui.modules.filters.views

interface PriceRangeCallback {
    fun onStartPriceChange(value: Double)
    fun onEndPriceChange(value: Double)
}
