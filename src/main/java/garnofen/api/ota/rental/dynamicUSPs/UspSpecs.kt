package garnofen.api.ota.rental.dynamicUSPs

/** Partner "USPSpec" of the CDN config; usps, sales and footnotes are counts given as text. */
class UspSpecs(
    val baseURL: String,
    val usps: String,
    val sales: String,
    val footnotes: String,
    val iconColour: String,
    val showTermsAndConditions: Boolean,
    val showPrivacyPolicy: Boolean
)
