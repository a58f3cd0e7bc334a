package garnofen.api.cdn.api

import garnofen.core.data.pojo.ConfigFile
import garnofen.core.utils.Result
import java.net.HttpURLConnection

/**
 * Fetches the ConfigurationFile from the CDN.
 *
 * When the network response is 304 (Not Modified) the body is wrapped as cached data,
 * otherwise a successful response is wrapped as new data.
 *
 * An empty body or an unsuccessful response results in an error.
 *
 * @param cdnEndpoint - The url endpoint
 */
internal suspend fun ConfigFileAPI.fetchConfigFile(cdnEndpoint: String): Result<ConfigFileAPI.ConfigFileData> =
    cdnService.getConfigFile(cdnEndpoint).run {
        // OkHttp reports 304 here when a conditional request revalidated the cached copy. It is
        // null when no network call was made, so a pure cache hit falls through to NewData.
        val hasCache = raw().networkResponse?.code == HttpURLConnection.HTTP_NOT_MODIFIED
        when {
            // Checked before isSuccessful because a revalidated response is also successful and
            // would otherwise be reported as new data.
            hasCache -> {
                body()?.let {
                    Result.Success(ConfigFileAPI.ConfigFileData.FromCacheData(it))
                } ?: Result.Error(ConfigFileAPI.ConfigFileEmptyBody())
            }
            isSuccessful -> {
                body()?.let {
                    Result.Success(ConfigFileAPI.ConfigFileData.NewData(it))
                } ?: Result.Error(ConfigFileAPI.ConfigFileEmptyBody())
            }

            else -> Result.Error(ConfigFileAPI.ConfigFileFailure(code(), message()))
        }
    }
