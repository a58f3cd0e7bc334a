package garnofen.core.utils.classtypes

import garnofen.api.common.Enumerable

/** Car class names of stored bookings. */
object LocalClassTypeCategoryResolver {
    /** The class group name, e.g. "compact". */
    fun carClassGroupType(group: Enumerable.CarGroup): String? = group.toString().lowercase()

    /** The class name as shown, e.g. "compact" gives "Compact". */
    fun localisedCarClassName(name: String): String = name.replaceFirstChar { it.uppercaseChar() }
}
