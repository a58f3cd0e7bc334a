/*
 * Binds the manage-booking view model into the class-keyed view model map and offers
 * DaggerViewModelFactory as the general factory.
 */
package garnofen.core.ui.modules.bookings.manageBooking.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.di.viewmodel.ViewModelKey
import garnofen.core.ui.modules.bookings.manageBooking.viewmodel.ManageBookingViewModel
import dagger.Binds
import dagger.Module
import dagger.multibindings.IntoMap

@Module
abstract class ManageBookingModule {

    @Binds
    @IntoMap
    @ViewModelKey(ManageBookingViewModel::class)
    abstract fun viewModel(viewModel: ManageBookingViewModel): ViewModel

    @Binds
    abstract fun viewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory
}
