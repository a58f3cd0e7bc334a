package garnofen.core.loyalty.models

import java.io.Serializable

/** The user's loyalty account, as read for the partner. */
data class LoyaltyAccountData(
    val membershipId: String,
    val firstName: String? = null,
    val displayBalance: String? = null,
    val loyaltyUnit: String? = null
) : Serializable
