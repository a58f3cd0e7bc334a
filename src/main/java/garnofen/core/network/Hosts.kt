package garnofen.core.network

/**
 * The remote addresses of the SDK, all taken from one base URL. A host overrides it before
 * GarnofenSDK.start or the calls without UI, e.g. `Hosts.baseUrl = "https://example.com/"`
 * (or with the system property garnofen.baseUrl). The default is the stub server on this machine
 * (stubs/server). Image URLs come with the data and do not use it.
 */
object Hosts {
    @JvmStatic
    var baseUrl: String = System.getProperty("garnofen.baseUrl") ?: "http://localhost:8089/"

    private val base: String get() = baseUrl.trimEnd('/') + "/"

    /** OTA API: availability, locations, insurance, conditions, terms, sales, bookings. */
    val apiUrl: String get() = base + "ota/"

    /** CDN: partner config and translations. */
    val cdnUrl: String get() = base + "cdn/"

    /** The card library's authorise POST. */
    val paymentUrl: String get() = base + "payment/authorise"

    /** Error and info reports. */
    val reportsUrl: String get() = base + "reports/"
}
