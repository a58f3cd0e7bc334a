/*
 * Form input for validateSearch; the first age flag that is set picks the range driverAge must
 * fall in.
 */
package garnofen.core.ui.modules.search.model

data class SearchCriteriaData(
    val pickUpLocation: String,
    val dropOffLocation: String,
    val dates: String,
    val driverAge: Int,
    val isMiddleAge: Boolean,
    val isSeniorAge: Boolean,
    val isYouthAge: Boolean
)
