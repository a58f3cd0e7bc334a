/*
 * Supplies the confirmation screen's bindings from the fragment the module is built with: the
 * view, the fragment's argument bundle, and the view model added to a class-keyed map.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.di

import android.os.Bundle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import garnofen.core.di.viewmodel.DaggerViewModelFactory
import garnofen.core.di.viewmodel.ViewModelKey
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.bookings.bookingConfirmation.view.BookingConfirmationView
import garnofen.core.ui.modules.bookings.bookingConfirmation.viewmodel.BookingConfirmationViewModel
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

@Module
class BookingConfirmationModule(private val fragment: BookingConfirmationFragment) {

    /**
     * Needs the fragment attached, because requireContext throws otherwise; the component must be
     * built only once the fragment has a context.
     */
    @Provides
    fun view(): BookingConfirmationView = BookingConfirmationView(fragment.requireContext())

    /** The arguments written by BookingConfirmationFragment.newInstance. */
    @Provides
    fun arguments(): Bundle = fragment.requireArguments()

    /**
     * Adds the view model to a multibound map keyed by its class, so that a factory injected with
     * that map can create it.
     */
    @Provides
    @IntoMap
    @ViewModelKey(BookingConfirmationViewModel::class)
    fun viewModel(viewModel: BookingConfirmationViewModel): ViewModel = viewModel

    /**
     * Offers DaggerViewModelFactory under the general ViewModelProvider.Factory type.
     */
    @Provides
    fun viewModelFactory(factory: DaggerViewModelFactory): ViewModelProvider.Factory = factory
}
