/*
 * Dagger component of the country search screen, with its own scope, taking app-wide bindings from
 * AppComponent and the search mode from CountrySearchModule.
 */
package garnofen.core.ui.modules.countrysearch.di

import dagger.Component
import javax.inject.Scope
import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.countrysearch.CountrySearchFragment

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class CountrySearchScope

@CountrySearchScope
@Component(dependencies = [AppComponent::class], modules = [CountrySearchModule::class])
interface CountrySearchComponent {
    fun inject(fragment: CountrySearchFragment)
}
