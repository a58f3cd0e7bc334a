package garnofen.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Lead driver details the host already knows; they prefill the driver form. */
@Parcelize
data class CTSdkPassenger(
    val name: String? = null,
    val surname: String? = null,
    val email: String? = null,
    val phone: String? = null,
    val phoneCountryCode: String? = null,
    val address: String? = null,
    val city: String? = null,
    val postcode: String? = null,
    val stateProv: String? = null,
    val countryISO: String? = null,
    val flightNumber: String? = null,
    val custLoyaltyMembershipId: String? = null
) : Parcelable
