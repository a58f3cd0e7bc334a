package garnofen.core.ui.modules.filters

import java.io.Serializable

/**
 * A price range; isMax means the upper handle sits at the top, so dearer cars are kept too.
 */
data class PriceOption(val range: Pair<Double, Double>, val isMax: Boolean) : Serializable
