package garnofen.core.network

/** CDN paths of one environment, relative to Hosts.cdnUrl. */
data class EndpointData(val translationsPath: String, val configJsonUrl: String)
