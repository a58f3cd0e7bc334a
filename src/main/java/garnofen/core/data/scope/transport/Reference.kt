package garnofen.core.data.scope.transport

import java.io.Serializable

/** The reference of an availability offer, as the booking request sends it back. */
class Reference(rs: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Reference) : Serializable {
    val id: String? = rs.id
    val type: String? = rs.type
    val idContext: String? = rs.idContext
    val dateTime: String? = rs.dateTime
    val url: String? = rs.url
}
