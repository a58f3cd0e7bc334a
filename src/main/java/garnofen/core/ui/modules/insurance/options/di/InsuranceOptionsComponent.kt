/*
 * Wires the insurance options screen. The component takes app-wide objects from AppComponent, adds
 * the cover providers and a view model factory, and injects InsuranceOptionsFragment, whose child
 * pages then reuse its view model.
 */
package garnofen.core.ui.modules.insurance.options.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.di.AppComponent
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.ui.modules.insurance.options.InsuranceOptionsFragment
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Scope

/**
 * A component that depends on the @Singleton AppComponent must carry a scope of its own.
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class InsuranceScope

@InsuranceScope
@Component(
    dependencies = [AppComponent::class],
    modules = [InsuranceOptionsModule::class, InsuranceBundleModule::class]
)
internal interface InsuranceOptionsComponent {
    fun inject(fragment: InsuranceOptionsFragment)
}

@Module
internal class InsuranceOptionsModule {
    /**
     * The factory map holds only InsuranceOptionsViewModel. The cast is needed because javax
     * Provider is invariant, so a Provider of the subclass is not a Provider<ViewModel>.
     */
    @Provides
    fun viewModelFactory(viewModel: Provider<InsuranceOptionsViewModel>): ViewModelProvider.Factory =
        @Suppress("UNCHECKED_CAST")
        DaggerViewModelFactory(mutableMapOf(InsuranceOptionsViewModel::class.java to viewModel as Provider<ViewModel>))
}
