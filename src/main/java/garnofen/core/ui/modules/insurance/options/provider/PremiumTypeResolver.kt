/*
 * Picks the premium insurance variant for the current session. resolve switches on the insurer's
 * short name and passes control to one helper per insurer. Each helper reads the passenger's
 * country code, and some also read the pick-up location's country code. The first matching branch
 * decides the result, and an insurer that isn't matched yields Unknown.
 */
package garnofen.core.ui.modules.insurance.options.provider

import garnofen.core.data.session.SessionData

import javax.inject.Inject

class PremiumTypeResolver @Inject constructor(
    private val sessionData: SessionData
) {
    fun resolve(): PremiumInsuranceType {
        // The match is an exact string comparison, so any other short name, including a different
        // letter case, gives Unknown.
        return when(sessionData.insurance().companyShortName) {
            "AWN" -> resolveAwn(sessionData)
            "AXA" -> resolveAxa(sessionData)
            "MONDIAL" -> resolveAllianz(sessionData)
            else -> PremiumInsuranceType.Unknown
        }
    }

    private fun resolveAxa(sessionData: SessionData): PremiumInsuranceType {
        val passengerCountryCode = sessionData.settings().getPassengerCountryCode(sessionData.passenger())
        val isSwiss =  passengerCountryCode == "CH"
        // A null pick-up location makes this false through the safe call, rather than throwing.
        val isUSPickup = sessionData.rentalCore().mPickupLocation?.countryCode == "US"
        // A Swiss passenger wins over a US pick-up, so a CH passenger picking up in the US
        // resolves to Switzerland.
        return when {
            isSwiss -> PremiumInsuranceType.AxaPremiumType.Switzerland
            isUSPickup -> PremiumInsuranceType.AxaPremiumType.AdditionalCoverUS
            else -> PremiumInsuranceType.AxaPremiumType.Default
        }
    }

    private fun resolveAwn(sessionData: SessionData): PremiumInsuranceType {
        val passengerCountryCode = sessionData.settings().getPassengerCountryCode(sessionData.passenger())
        val isUSPickup = sessionData.rentalCore().mPickupLocation?.countryCode == "US"
        val isCanadaPickup = sessionData.rentalCore().mPickupLocation?.countryCode == "CA"
        // Both of these flags compare the passenger's country code, not the pick-up location.
        val isAUPickUp = passengerCountryCode == "AU"
        val isNZPickUp = passengerCountryCode == "NZ"
        val isCanadaPassenger = passengerCountryCode == "CA"

        return when {
            // The product checks apply only to Canadian passengers. A Canadian passenger with any
            // other product matches none of the later flags and ends in the else branch, giving
            // NewZealand.
            sessionData.insurance().product?.name == "EXCESS" && isCanadaPassenger -> PremiumInsuranceType.AwnPremiumType.Excess
            sessionData.insurance().product?.name == "CDW" && isCanadaPassenger -> PremiumInsuranceType.AwnPremiumType.Cdw
            // True for an AU passenger whose pick-up is in the US or Canada.
            isAUPickUp && (isUSPickup || isCanadaPickup) -> PremiumInsuranceType.AwnPremiumType.AustraliaToNorthAmerica
            // True for an NZ passenger picking up in the US, and it is checked before the plain NZ
            // case.
            isUSPickup && isNZPickUp -> PremiumInsuranceType.AwnPremiumType.AdditionalCoverUS
            isAUPickUp -> PremiumInsuranceType.AwnPremiumType.Australian
            isNZPickUp -> PremiumInsuranceType.AwnPremiumType.NewZealand
            else -> PremiumInsuranceType.AwnPremiumType.NewZealand
        }
    }

    private fun resolveAllianz(sessionData: SessionData): PremiumInsuranceType {
        val passengerCountryCode = sessionData.settings().getPassengerCountryCode(sessionData.passenger())
        val isUSPassenger = passengerCountryCode == "US"
        // Any passenger country other than US, including a missing one, gives Unknown.
        return when {
            isUSPassenger -> PremiumInsuranceType.AllianzType.AllianzUS
            else -> PremiumInsuranceType.Unknown
        }
    }
}
