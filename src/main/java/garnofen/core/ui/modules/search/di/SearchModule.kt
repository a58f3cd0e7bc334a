/*
 * Binds DaggerViewModelFactory as the ViewModel factory and adds SearchViewModel to the ViewModel
 * map under its class key, where the factory looks it up.
 */
package garnofen.core.ui.modules.search.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.di.viewmodel.ViewModelKey
import garnofen.core.ui.modules.search.viewmodel.SearchViewModel

@Module
abstract class SearchModule {
    @Binds
    abstract fun viewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory

    @Binds
    @IntoMap
    @ViewModelKey(SearchViewModel::class)
    abstract fun searchViewModel(viewModel: SearchViewModel): ViewModel
}
