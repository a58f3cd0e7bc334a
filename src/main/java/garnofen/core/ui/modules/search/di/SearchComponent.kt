/*
 * Dagger setup for the search screen: SearchScope, and a component that injects SearchFragment
 * from AppComponent and SearchModule.
 */
package garnofen.core.ui.modules.search.di

import dagger.Component
import javax.inject.Scope
import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.search.SearchFragment

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class SearchScope

@SearchScope
@Component(dependencies = [AppComponent::class], modules = [SearchModule::class])
interface SearchComponent {
    fun inject(fragment: SearchFragment)
}
