/*
 * Holds the lead driver of a stored booking, every field optional.
 */
package garnofen.core.data.internal

import java.io.Serializable

/** Lead driver of a stored booking. */
data class UserDetails(
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val address_1: String? = null,
    val country: String? = null,
    val age: String? = null,
    val membershipID: String? = null,
    val programID: String? = null,
    val pointsEarned: String? = null
) : Serializable {
    /**
     * Each alias returns its field unchanged; address_1, country, age and programID have no alias
     * and are read directly.
     */
    val userName get() = firstName
    val userSurname get() = lastName
    val userEmail get() = email
    val userPhone get() = phone
    val userCustLoyaltyMembershipId get() = membershipID
    val userCustLoyaltyPointsEarned get() = pointsEarned
}
