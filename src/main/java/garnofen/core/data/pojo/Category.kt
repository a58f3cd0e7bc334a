/*
 * Holds a category type with its list of ids and a rank.
 */
package garnofen.core.data.pojo

data class Category(
    val type: String,
    val ids: List<String>,
    val rank: Int
)
