/*
 * Dagger component for the booking confirmation screen, under BookingScope, taking app-wide
 * bindings from AppComponent and screen bindings from BookingConfirmationModule.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.bookings.di.BookingScope
import dagger.Component

@BookingScope
@Component(dependencies = [AppComponent::class], modules = [BookingConfirmationModule::class])
interface BookingConfirmationComponent {
    fun inject(fragment: BookingConfirmationFragment)
}
