package garnofen.core.ui.modules.extras.submodule.widget

/**
 * Told the new quantity after a +/- click changed it.
 */
interface ExtrasIncrementDecrementViewCallback {
    fun onIncrement(quantity: Int)
    fun onDecrement(quantity: Int)
}
