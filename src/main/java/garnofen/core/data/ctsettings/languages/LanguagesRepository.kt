package garnofen.core.data.ctsettings.languages

import garnofen.api.cdn.api.LanguagesAPI
import garnofen.api.cdn.models.LanguageFile
import garnofen.api.cdn.models.Version
import garnofen.core.utils.CTSettings
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Languages
import garnofen.core.utils.Result
import javax.inject.Inject
import kotlinx.coroutines.withContext

/**
 * This repository handles (as single point of truth) the Languages retrieval and their storage.
 * If a new version is not available or the retrieval fails, fallback to the locally cached translations.
 */
class LanguagesRepository @Inject constructor(
    private val languagesRemote: LanguagesAPI,
    private val ctSettings: CTSettings,
    private val languages: Languages,
    private val dispatchers: CoroutinesDispatcherProvider
) {

    companion object {
        private const val PRODUCT_NAME = "Mobile.Smartblock.Rentals.V2"
    }

    /**
     * Retrieves the translations map (it handles also the Custom keys),
     * it checks if it needs to fetch a newer version or to fallback to the locally cached translations.
     */
    suspend fun getLanguageMap(partnerTag: String?): Map<String, String> {
        return when (val versionResult = languagesRemote.getVersionByProductName(PRODUCT_NAME)) {
            is Result.Success -> {
                // A missing timestamp counts as 0. A timestamp equal to the last sync also keeps
                // the cached map, so only a strictly newer version is downloaded.
                if ((versionResult.data.timestamp ?: 0L) <= ctSettings.languageLastTimeSync(partnerTag)) {
                    updateRuntimeLanguageMapFromCacheAndReturn(partnerTag)
                } else {
                    // If the file download fails, the cached map for this partner tag is used
                    // instead.
                    fetchLanguageByVersion(versionResult.data)?.let {
                        val mapLanguage = mapLanguageFileToKeyValue(it,partnerTag)
                        // The new map is cached per partner tag before it is applied at runtime.
                        cacheLanguageMap(mapLanguage, partnerTag)
                        updateRuntimeLanguageMap(mapLanguage)
                        mapLanguage
                    } ?: updateRuntimeLanguageMapFromCacheAndReturn(partnerTag)
                }
            }
            else -> {
                updateRuntimeLanguageMapFromCacheAndReturn(partnerTag)
            }
        }
    }

    /**
     * Every path in getLanguageMap applies the returned map to the runtime translations, so the
     * two always match.
     */
    private fun updateRuntimeLanguageMapFromCacheAndReturn(partnerTag: String?): Map<String, String> {
        val mapLanguage = ctSettings.loadLanguageMap(partnerTag)
        updateRuntimeLanguageMap(mapLanguage)
        return mapLanguage
    }

    private fun updateRuntimeLanguageMap(mapLanguage: Map<String, String>) {
         languages.updateTranslations(mapLanguage)
    }

    private fun cacheLanguageMap(mapLanguage: HashMap<String, String>, partnerTag: String?) {
        ctSettings.save(mapLanguage, partnerTag)
    }

    private suspend fun fetchLanguageByVersion(version: Version): LanguageFile? {
        return when (val result = languagesRemote.getLanguageFileByVersion(version, PRODUCT_NAME)) {
            is Result.Success -> {
                result.data
            }
            else -> {
                null
            }
        }
    }

    private suspend fun mapLanguageFileToKeyValue(languageFile: LanguageFile?, partnerTag: String?): HashMap<String, String>{
        // The mapping runs on the computation dispatcher rather than the caller's context.
        return withContext(dispatchers.computation) {
            val mapLanguage = HashMap<String, String>()
            // A null file or a null item list yields an empty map. Items with duplicate keys
            // overwrite earlier ones; an item without a key or a value is left out.
            languageFile?.languageItems?.let { items ->
                items.forEach { item ->
                    val key = item.i?.replace(".", "_")
                    // Prefer the custom value matching the partner tag, otherwise the default value
                    val finalValue = partnerTag?.let {
                        item.custom.firstOrNull { customItem -> customItem.i == it }?.v
                            ?: item.v
                    } ?: item.v
                    if (key != null && finalValue != null) mapLanguage[key] = finalValue
                }
            }
            mapLanguage
        }
    }
}
