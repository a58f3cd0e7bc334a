package garnofen.core.data.ctsettings

import garnofen.api.cdn.api.ConfigFileAPI
import garnofen.core.data.pojo.ConfigFile
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Reporting
import garnofen.core.utils.Result
import javax.inject.Inject

/**
 * This repository manages the locally and remotely sourced data.
 */
class ConfigRepository @Inject constructor(
    private val configRemote: ConfigFileAPI,
    private val configLocal: CTSettings,
    private val coralogix: Reporting
) {

    /**
     * Returns the latest available [ConfigFile].
     *  - If the remote call succeeds, use the returned config and save it locally
     *  - If there's a failure, log it and use the locally cached config.
     */
    suspend fun getConfigFile(): ConfigFile {
        val apiResult = configRemote.getConfigFile()
        return if (apiResult is Result.Success) {
            // Runs on every successful response, whether the data is new or served from cache, and
            // before the config is saved.
            configLocal.updateConfigEmbeddedVersion()
            // Both variants are handled the same way, so a cache-served config is also saved
            // locally and returned.
            val configFile = when (val data = apiResult.data) {
                is ConfigFileAPI.ConfigFileData.NewData -> data.configFile
                is ConfigFileAPI.ConfigFileData.FromCacheData -> data.configFile
            }
            configLocal.save(configFile)
            configFile
        } else {
            // Only Result.Error produces a report. Any other non-success result falls back to the
            // local config silently.
            handleAndLogError(apiResult)
            fallbackToLocalCachedConfigFile()
        }
    }

    private fun fallbackToLocalCachedConfigFile(): ConfigFile {
        return configLocal.configs
    }

    private fun handleAndLogError(apiResult: Result<ConfigFileAPI.ConfigFileData>) {
        if (apiResult is Result.Error) {
            val message = when (apiResult.exception) {
                is ConfigFileAPI.ConfigFileEmptyBody -> "Empty Body error"
                is ConfigFileAPI.ConfigFileFailure -> "Code: ${apiResult.exception.errorCode} Msg: ${apiResult.exception.errorMessage}"
                else -> "Unknown error: ${apiResult.exception.message}"
            }

            // Failures are reported rather than thrown, so the caller always receives a config.
            coralogix.sendReport("error", "data_tag", message, "ConfigFile")
        }
    }

}
