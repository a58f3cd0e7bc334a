package garnofen.core.ui.modules.filters

/**
 * The filter groups built from the results, in display order.
 */
class Filters {

    val filterList: MutableList<Filter> = mutableListOf()

    fun clear() = filterList.clear()

    fun notExist(name: String): Boolean = getByName(name) == null

    fun add(filter: Filter) {
        filterList.add(filter)
    }

    fun getByName(name: String): Filter? = filterList.firstOrNull { it.name == name }
}
