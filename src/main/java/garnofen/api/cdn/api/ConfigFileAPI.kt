package garnofen.api.cdn.api

import garnofen.api.cdn.service.CDNService
import garnofen.core.data.pojo.ConfigFile
import garnofen.core.network.EndpointsResolver
import garnofen.core.utils.Result
import garnofen.core.utils.safeApiCall
import javax.inject.Inject

class ConfigFileAPI @Inject constructor(
    internal val cdnService: CDNService,
    private val endpointsResolver: EndpointsResolver
) {
    suspend fun getConfigFile(): Result<ConfigFileData> =
        safeApiCall("Failed to load config file") { fetchConfigFile(endpointsResolver.build().configJsonUrl) }

    sealed class ConfigFileData {
        class NewData(val configFile: ConfigFile) : ConfigFileData()
        class FromCacheData(val configFile: ConfigFile) : ConfigFileData()
    }

    class ConfigFileEmptyBody : Exception()

    class ConfigFileFailure(val errorCode: Int, val errorMessage: String) : Exception(errorMessage)
}
