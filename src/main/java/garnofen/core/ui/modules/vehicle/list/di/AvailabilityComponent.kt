/*
 * Declares the results screen's Dagger component: scoped by AvailabilityScope, built on
 * AppComponent with AvailabilityModule, and injecting an AvailabilityFragment.
 */
package garnofen.core.ui.modules.vehicle.list.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import dagger.Component
import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class AvailabilityScope

@AvailabilityScope
@Component(dependencies = [AppComponent::class], modules = [AvailabilityModule::class])
interface AvailabilityComponent {
    fun inject(fragment: AvailabilityFragment)
}
