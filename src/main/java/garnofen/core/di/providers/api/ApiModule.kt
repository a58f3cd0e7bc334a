/*
 * Dagger module that builds the languages API, the loyalty model and the local country and
 * currency data from other graph bindings. Loyalty and LocalData are @Singleton; LanguagesAPI is
 * unscoped, so each injection builds a new one.
 */
package garnofen.core.di.providers.api

import garnofen.api.cdn.api.LanguagesAPI
import garnofen.api.cdn.service.CDNService
import garnofen.api.local.LocalCatalog
import garnofen.api.local.LocalData
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.data.Settings
import garnofen.core.network.EndpointsResolver
import garnofen.core.utils.CTSettings
import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.Languages
import dagger.Module
import dagger.Provides
import java.util.Locale
import javax.inject.Named
import javax.inject.Singleton

/** The API wrappers whose constructors take plain Strings (ConfigFileAPI and LocationsAPI2 are @Inject), and LocalData. */
@Module
class ApiModule {

    /**
     * The translations path comes from calling EndpointsResolver.build() every time this provider
     * runs, not from a stored value.
     */
    @Provides
    fun provideLanguagesAPI(
        cdnService: CDNService,
        endpointsResolver: EndpointsResolver,
        locale: Locale,
        dispatchers: CoroutinesDispatcherProvider
    ): LanguagesAPI = LanguagesAPI(cdnService, endpointsResolver.build().translationsPath, locale, dispatchers)

    /**
     * Loyalty receives the host's loyalty regex, which may be null, and the default locale's
     * language code through the localeLanguage binding.
     */
    @Provides
    @Singleton
    fun provideLoyalty(
        settings: Settings,
        ctSettings: CTSettings,
        languages: Languages,
        @Named("LoyaltyRegex") loyaltyRegex: String?,
        @Named("localeLanguage") language: String
    ): Loyalty = Loyalty(settings, ctSettings, languages, loyaltyRegex, language)

    @Provides
    @Singleton
    fun provideLocalData(): LocalData = LocalData(LocalCatalog.countries(), LocalCatalog.currencies())
}
