/*
 * Wires the terms list screen into Dagger. A component depends on AppComponent for shared bindings
 * and injects TermsAndConditionsFragment. A module provides that fragment's
 * ViewModelProvider.Factory, mapping TermsAndConditionsViewModel's class to a provider, so the
 * view model's @Inject constructor supplies its own dependencies.
 */
package garnofen.core.ui.modules.termsAndConditions.list.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.di.AppComponent
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.ui.modules.termsAndConditions.list.TermsAndConditionsFragment
import garnofen.core.ui.modules.termsAndConditions.list.viewmodel.TermsAndConditionsViewModel
import dagger.Component
import dagger.Module
import dagger.Provides
import javax.inject.Provider
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class TermsAndConditionsScope

@TermsAndConditionsScope
@Component(dependencies = [AppComponent::class], modules = [TermsAndConditionsModule::class])
internal interface TermsAndConditionsComponent {
    /**
     * Only the list fragment is injected. The details fragment takes everything from its
     * arguments.
     */
    fun inject(fragment: TermsAndConditionsFragment)
}

@Module
internal class TermsAndConditionsModule {
    /**
     * The cast only widens the provider's type argument for the factory's map; each object it
     * provides is a TermsAndConditionsViewModel, and so a ViewModel.
     */
    @Provides
    fun viewModelFactory(viewModel: Provider<TermsAndConditionsViewModel>): ViewModelProvider.Factory =
        @Suppress("UNCHECKED_CAST")
        DaggerViewModelFactory(mutableMapOf(TermsAndConditionsViewModel::class.java to viewModel as Provider<ViewModel>))
}
