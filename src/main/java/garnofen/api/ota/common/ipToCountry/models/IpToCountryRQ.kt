/*
 * Request body with target, point of sale, optional country, language and engine; Gson writes
 * apiTarget as "Target".
 */
package garnofen.api.ota.common.ipToCountry.models

import garnofen.api.common.rq.Pos
import garnofen.core.data.scope.Engine
import com.google.gson.annotations.SerializedName

class IpToCountryRQ(
    @SerializedName("Target") val apiTarget: String,
    val pos: Pos,
    val country: String?,
    @SerializedName("PrimaryLangID") val localeQualifier: String,
    val engine: Engine
)
