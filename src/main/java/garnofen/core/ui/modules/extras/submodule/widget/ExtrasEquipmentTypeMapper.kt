package garnofen.core.ui.modules.extras.submodule.widget

/**
 * Limits of the +/- counters per equipment code (OTA special equipment types).
 */
object ExtrasEquipmentTypeMapper {

    // Child and booster seats may be taken several times; other equipment once
    private val multiple = setOf("7.EQP.X", "8.EQP.X", "9.EQP.X")

    fun maxValue(code: String): Int = if (code in multiple) 3 else 1

    /** An extra included in the rate cannot go below one. */
    fun minValue(isIncludedInRate: Boolean): Int = if (isIncludedInRate) 1 else 0
}
