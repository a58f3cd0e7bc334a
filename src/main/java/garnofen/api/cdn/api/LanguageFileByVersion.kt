package garnofen.api.cdn.api

import garnofen.api.cdn.models.LanguageFile
import garnofen.api.cdn.models.Version
import garnofen.core.utils.Result
import garnofen.core.utils.safeApiCall

/**
 * Downloads the language file of a version: "<translations path>/<product>/<version name>.json".
 * A failed or empty response gives LanguageFileFailure.
 */
internal suspend fun languageFileByVersion(productName: String, version: Version, api: LanguagesAPI): Result<LanguageFile> =
    safeApiCall("Failed to load language file") {
        val response = api.cdnService.languageFile(api.environmentEndpoint, productName, version.name.orEmpty())
        response.body()?.takeIf { response.isSuccessful }?.let { Result.Success(it) }
            ?: Result.Error(LanguagesAPI.LanguageFileFailure())
    }
