/*
 * Dagger wiring for the provinces screen. The component takes app-wide bindings from AppComponent
 * and injects the fragment. The module, built around that fragment, supplies its context, a
 * ProvincesView and a view model factory that creates ProvincesViewModel from its provider.
 */
package garnofen.core.ui.modules.insurance.provinces.di

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.di.AppComponent
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.ui.modules.insurance.options.di.InsuranceScope
import garnofen.core.ui.modules.insurance.provinces.ProvincesFragment
import garnofen.core.ui.modules.insurance.provinces.view.ProvincesView
import garnofen.core.ui.modules.insurance.provinces.viewmodel.ProvincesViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Provider

@InsuranceScope
@Component(dependencies = [AppComponent::class], modules = [ProvincesModule::class])
interface ProvincesComponent {
    fun inject(fragment: ProvincesFragment)
}

@Module
class ProvincesModule(private val fragment: ProvincesFragment) {
    @Provides
    fun context(): Context = fragment.requireContext()

    @Provides
    fun view(context: Context): ProvincesView = ProvincesView(context)

    @Provides
    fun viewModelFactory(viewModel: Provider<ProvincesViewModel>): ViewModelProvider.Factory =
        @Suppress("UNCHECKED_CAST")
        DaggerViewModelFactory(mutableMapOf(ProvincesViewModel::class.java to viewModel as Provider<ViewModel>))
}
