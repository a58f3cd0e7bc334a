package garnofen.api.common.rq

/** Point of sale sent with every OTA request. */
data class Pos(
    val currencyCode: String?,
    val countryCode: String?,
    val clientId: String?,
    val orderId: String? = null,
    val uid: String?,
    val loadId: String?,
    val targetName: String? = null,
    val apiVersion: Int? = null
) {
    /** The insurance quote's form: the point of sale is the currency, the session info the load id. */
    @Suppress("UNUSED_PARAMETER")
    constructor(
        auth: String?, pointOfSale: String?, clientId: String?, orderId: String?, uniqueId: String?,
        sessionInfo: String?, apiVersion: Int, cacheInfo: String?
    ) : this(pointOfSale, null, clientId, orderId, uniqueId, sessionInfo, null, apiVersion)
}
