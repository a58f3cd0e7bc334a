/*
 * Maps car class data onto categories read from CTSettings. The US category list is used when the
 * session's pickup location has country code "US", and the default list is used otherwise.
 * Settings and session are read again on every call, so results follow their current state.
 */
package garnofen.core.ui.modules.classType

import garnofen.core.data.session.SessionData
import garnofen.core.utils.CTSettings

import javax.inject.Inject

class ClassTypeCategoryResolver @Inject constructor(
    private val ctSettings: CTSettings,
    private val sessionData: SessionData,
) {

    fun resolveCategoryType(carClassSize: String): String {
        val categoryTypes = if (isUSPickupLocation()) usTypes() else defaultTypes()
        // The first category whose ids contain the size wins, and an empty string is returned when
        // none matches.
        return categoryTypes.find { category ->
            carClassSize in category.ids
        }?.type.orEmpty()
    }

    fun resolveCategoryRank(type: String): Int {
        val categoryTypes = if (isUSPickupLocation()) usTypes() else defaultTypes()
        // An unknown type, including the empty string that resolveCategoryType returns, ranks 0.
        return categoryTypes.find { category -> type == category.type }?.rank ?: 0
    }

    fun resolveCarImage(pictureUrl: String, category: String): String {
        // The default list is checked even for US pickups, so a category found in either list
        // passes the value through. Anything else yields "" here, or 0 in resolveBags and
        // resolvePassengers.
        return when {
            isUSPickupLocation() && usTypes().any { category == it.type } -> pictureUrl
            defaultTypes().any { category == it.type } -> pictureUrl
            else -> ""
        }
    }

    fun resolveBags(bags: Int, category: String): Int {
        return when {
            isUSPickupLocation() && usTypes().any { category == it.type } -> bags
            defaultTypes().any { category == it.type } -> bags
            else -> 0
        }
    }

    fun resolvePassengers(passengers: Int, category: String): Int {
        return when {
            isUSPickupLocation() && usTypes().any { category == it.type } -> passengers
            defaultTypes().any { category == it.type } -> passengers
            else -> 0
        }
    }

    private fun usTypes() = ctSettings.carClassCategories().usTypes

    private fun defaultTypes() = ctSettings.carClassCategories().defaultTypes

    /**
     * A null pickup location gives null, which is not "US", so the default types are used.
     */
    private fun isUSPickupLocation() = sessionData.rentalCore().mPickupLocation?.countryCode == "US"
}
