/*
 * Dagger component that injects AddExtrasFragment using the bindings AppComponent exposes plus
 * AddExtrasModule, under its own scope.
 */
package garnofen.core.ui.modules.extras.submodule.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.extras.submodule.AddExtrasFragment

import dagger.Component

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AddExtrasScope

@AddExtrasScope
@Component(dependencies = [AppComponent::class], modules = [AddExtrasModule::class])
interface AddExtrasComponent {
    fun inject(addExtrasFragment: AddExtrasFragment)
}
