package garnofen.external.model

import garnofen.external.type.CTSdkEnvironment

/** Input of requestBestDailyRates / requestVehicles; pickupDateTime as in CTSdkData. */
data class CTAvailabilityRequestData(
    val iataCode: String,
    val pickupDateTime: String,
    val clientId: String,
    val ctSdkEnvironment: CTSdkEnvironment,
    val logging: Boolean = false,
    val country: String? = null,
    val currency: String? = null,
    val orderId: String? = null
)
