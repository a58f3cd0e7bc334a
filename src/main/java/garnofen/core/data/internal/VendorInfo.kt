/*
 * Name and logo of a booking's vendor, both optional.
 */
package garnofen.core.data.internal

import java.io.Serializable

data class VendorInfo(val vendorName: String? = null, val vendorLogo: String? = null) : Serializable
