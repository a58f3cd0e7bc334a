package garnofen.core.data.scope

import java.io.Serializable
import java.util.UUID

/** Identifiers of this customer, engine load, session and current query, sent with every request. */
class Engine(customerID: String?) : Serializable {
    val uniqueID: String? = customerID ?: UUID.randomUUID().toString()
    val engineLoadID: String? = UUID.randomUUID().toString()
    val sessionID: String? = UUID.randomUUID().toString()
    var queryID: String? = null
}
