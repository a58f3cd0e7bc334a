/*
 * Finds a product's version for the current locale on the CDN versions endpoint and loads that
 * version's language file, running both calls on the IO dispatcher. For the version lookup, it
 * keeps the products whose name matches and that have versions, flattens their version lists and
 * picks one by locale. The language file call hands this instance to languageFileByVersion
 * together with the product name and version.
 */
package garnofen.api.cdn.api

import garnofen.api.cdn.models.LanguageFile
import garnofen.api.cdn.models.ProductVersions
import garnofen.api.cdn.models.Version
import garnofen.api.cdn.service.CDNService
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Result
import garnofen.core.utils.safeApiCall
import java.io.IOException
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.withContext
import retrofit2.Response

class LanguagesAPI @Inject constructor(
    internal val cdnService: CDNService,
    internal val environmentEndpoint: String,
    private val locale: Locale,
    private val dispatchers: CoroutinesDispatcherProvider
) {

    suspend fun getVersionByProductName(productName: String): Result<Version> {

        return withContext(dispatchers.io) {
            safeApiCall("Failed to load product versions") {
                val versionResponse = cdnService.versions(environmentEndpoint)
                // A failed response, a missing body or an empty product list skips filtering and
                // leaves the version null.
                val version = if (assertResponse(versionResponse)) {
                    val products =
                        versionResponse.body()?.products?.filter {
                            productName == it.productName && !it.versions.isNullOrEmpty()
                        }

                    val productVersions = products?.flatMap { it.versions ?: emptyList() }
                    filterVersionPerLocaleOrLanguage(productVersions)
                } else {
                    null
                }
                // A null version, whether from a rejected response or no locale match, becomes a
                // Result.Error wrapping a bare IOException.
                version?.let {
                    Result.Success(it)
                } ?: Result.Error(IOException())
            }
        }
    }

    suspend fun getLanguageFileByVersion(
        version: Version,
        productName: String
    ): Result<LanguageFile> {

        return withContext(dispatchers.io) {
            languageFileByVersion(
                productName,
                version,
                this@LanguagesAPI
            )
        }
    }

    internal fun assertResponse(versionsResponse: Response<ProductVersions>): Boolean {
        return versionsResponse.isSuccessful &&
            versionsResponse.body() != null && !versionsResponse.body()?.products.isNullOrEmpty()
    }

    /**
     * Prefers the first name containing the full language tag, ignoring case, so "en-US" matches
     * "app_EN-us". Otherwise it falls back to the first name containing the bare language code,
     * compared case-sensitively. A null list or no match returns null.
     */
    internal fun filterVersionPerLocaleOrLanguage(productVersions: List<Version>?): Version? {
        productVersions ?: return null

        return productVersions.firstOrNull {
            it.name?.contains(
                locale.toLanguageTag(),
                true
            ) == true
        }
            ?: productVersions.firstOrNull {
                it.name?.contains(
                    locale.language
                ) == true
            }
    }

    class LanguageFileFailure : Exception()
}
