/*
 * Declares a Dagger component, scoped by VehicleScope and built on AppComponent, that injects a
 * VehicleFragment; the scope annotation is kept at runtime.
 */
package garnofen.core.ui.modules.vehicle.detail.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment

import dagger.Component

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class VehicleScope

@VehicleScope
@Component(dependencies = [AppComponent::class])
interface VehicleComponent {
    fun inject(vehicleFragment: VehicleFragment)
}
