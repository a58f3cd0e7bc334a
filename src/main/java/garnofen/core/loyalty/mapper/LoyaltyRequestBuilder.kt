package garnofen.core.loyalty.mapper

import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.data.scope.CTPassenger
import javax.inject.Inject
import javax.inject.Singleton

/** The customer-loyalty part of requests: the member number (typed, or of the account) and the program. */
@Singleton
class LoyaltyRequestBuilder @Inject constructor(
    private val passenger: CTPassenger,
    private val loyalty: Loyalty
) {
    fun build(): CustLoyalty? {
        val membershipId = passenger.custLoyaltyMembershipId?.takeIf { it.isNotBlank() }
            ?: loyalty.customerAccountData?.membershipId
            ?: return null
        return CustLoyalty(membershipID = membershipId, programID = loyalty.programId())
    }
}
