package garnofen.core.ui.modules.absSearch

/**
 * An entry of a searchable list screen.
 */
sealed class SearchListItem {
    data class ResidencyUiData(val residencyLocalisedName: String, val residencyIso: String) : SearchListItem()
}
