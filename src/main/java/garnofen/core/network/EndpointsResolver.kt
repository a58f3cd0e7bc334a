/*
 * Picks the translations path and the config file location for the injected environment name, and
 * build bundles both into one EndpointData. The match is exact and case-sensitive, so only
 * PRODUCTION gets the non-test paths.
 */
package garnofen.core.network

import javax.inject.Inject
import javax.inject.Named

class EndpointsResolver @Inject constructor(
    @Named("Environment") private val environment: String
) {
    companion object {
        private const val CONFIG_DIRECTORY = "native_config/"
        private const val CONFIG_TEST_DIRECTORY = "test_native_config/"
        private const val LANGUAGES_TRANSLATIONS = "translations"
        private const val LANGUAGES_TEST_DIRECTORY = "test_translations"
    }

    fun build() = EndpointData(translationsPath(), configJsonUrl())

    // Any environment other than production uses the test paths
    private fun translationsPath(): String = when (environment) {
        "PRODUCTION" -> LANGUAGES_TRANSLATIONS
        "STAGING" -> LANGUAGES_TEST_DIRECTORY
        else -> LANGUAGES_TEST_DIRECTORY
    }

    private fun configPath(): String = when (environment) {
        "PRODUCTION" -> CONFIG_DIRECTORY
        "STAGING" -> CONFIG_TEST_DIRECTORY
        else -> CONFIG_TEST_DIRECTORY
    }

    /**
     * Appends the file name to a directory that ends in a slash: production gives
     * native_config/config.json, and any other environment gives test_native_config/config.json.
     */
    private fun configJsonUrl() = configPath() + "config.json"
}
