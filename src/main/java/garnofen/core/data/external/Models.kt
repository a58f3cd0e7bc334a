/*
 * Every type here is a Serializable data class, so it can be put into an Intent. TripDetails
 * groups the dates, both locations, extras, charges and loyalty, and a LocationDetails may hold an
 * Address. Unlike the availability answer, amounts here are Double or Int.
 */
package garnofen.core.data.external

import java.io.Serializable

// The booking data handed to the host app in result intents.

data class Address(val addressLine: String, val countryCode: String) : Serializable

/**
 * pointsEarned is a nullable Int, while both ids are required.
 */
data class CustLoyalty(val membershipID: String, val programID: String, val pointsEarned: Int?) : Serializable

data class Loyalty(val programId: String?, val pointsEarned: Int?) : Serializable

data class RentalInfo(
    val cost: String?,
    val currency: String?,
    val displayCost: String?,
    val displayCurrency: String?
) : Serializable

/**
 * Every field is required; cost and costCharge are Doubles, each with its own currency.
 */
data class Insurance(
    val company: String,
    val id: String,
    val cost: Double,
    val currency: String,
    val createDate: String,
    val costCharge: Double,
    val currencyCharge: String,
    val companyLogo: String,
    val companyPolicyURL: String,
    val title: String
) : Serializable

/**
 * isAirport is a nullable Boolean, and address and phone default to null.
 */
data class LocationDetails(
    val isAirport: Boolean?,
    val airportCode: String?,
    val code: String?,
    val descriptiveLocation: String?,
    val address: Address? = null,
    val phone: String? = null
) : Serializable

data class Extra(
    val price: Double,
    val currency: String,
    val description: String,
    val translatedDescription: String,
    val code: String,
    val quantity: Int,
    val isIncludedInRate: Boolean,
    val isPrePayExtra: Boolean
) : Serializable

/**
 * calculation is a required string, and amount a Double.
 */
data class VehicleCharge(
    val name: String?,
    val taxInclusive: String?,
    val includedInRate: String?,
    val purpose: String?,
    val calculation: String,
    val amount: Double,
    val currencyCode: String?
) : Serializable

/**
 * extras and vehicleCharges are required lists, which may be empty; both locations and loyalty may
 * be null.
 */
data class TripDetails(
    val startDate: String,
    val endDate: String,
    val pickupLocation: LocationDetails?,
    val dropoffLocation: LocationDetails?,
    val extras: List<Extra>,
    val vehicleCharges: List<VehicleCharge>,
    val loyalty: Loyalty?
) : Serializable
