/*
 * Dagger component of the manage-booking screen, under BookingScope, with app-wide bindings from
 * AppComponent and the view model from ManageBookingModule.
 */
package garnofen.core.ui.modules.bookings.manageBooking.di

import garnofen.core.di.AppComponent
import garnofen.core.ui.modules.bookings.di.BookingScope
import garnofen.core.ui.modules.bookings.manageBooking.ManageBookingFragment
import dagger.Component

@BookingScope
@Component(dependencies = [AppComponent::class], modules = [ManageBookingModule::class])
interface ManageBookingComponent {
    fun inject(fragment: ManageBookingFragment)
}
