package garnofen.core.ui.modules.config

import garnofen.core.data.ctsettings.ConfigRepository
import garnofen.core.data.ctsettings.languages.LanguagesRepository
import garnofen.core.data.pojo.ConfigFile
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Start-up work: the partner config from the CDN (or its cached copy), then the partner's translations. */
@Singleton
class AppConfigsRepository @Inject constructor(
    private val configRepository: ConfigRepository,
    private val languagesRepository: LanguagesRepository,
    @Named("ImplementationID") private val implementationID: String
) {
    suspend fun loadConfigs(): ConfigFile {
        val config = configRepository.getConfigFile()
        languagesRepository.getLanguageMap(config.getTag(implementationID))
        return config
    }
}
