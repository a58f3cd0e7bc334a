/*
 * Provides the search mode the module was built with, so that CountrySearchPresenter can inject
 * it.
 */
package garnofen.core.ui.modules.countrysearch.di

import dagger.Module
import dagger.Provides
import garnofen.core.ui.modules.settings.CountrySearchEnum

@Module
class CountrySearchModule(private val countrySearchEnum: CountrySearchEnum) {
    @Provides
    fun countrySearchEnum() = countrySearchEnum
}
