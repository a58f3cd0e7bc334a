package garnofen.core.di.providers

import garnofen.core.ui.modules.filters.Filters

import dagger.Module
import dagger.Provides

import javax.inject.Singleton

/**
 * The applied filters, shared by the results and the filters screen. FiltersInteractor is an
 * @Inject @Singleton class.
 */
@Module
class FiltersModule {

    @Singleton
    @Provides
    fun provideFilters(): Filters = Filters()
}
