/*
 * Looks up one stored booking by its locators on the view model's coroutine scope and publishes it
 * through a read-only LiveData that the screen observes.
 */
package garnofen.core.ui.modules.bookings.manageBooking.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.core.data.internal.BookingLocators
import garnofen.core.db.Booking
import garnofen.core.db.Bookings
import javax.inject.Inject
import kotlinx.coroutines.launch

class ManageBookingViewModel @Inject constructor(private val bookings: Bookings) : ViewModel() {

    private val _booking = MutableLiveData<Booking>()
    val booking: LiveData<Booking> = _booking

    /** A booking not stored on this device emits nothing. */
    fun retrieveBookingFromDatabase(locators: BookingLocators) {
        viewModelScope.launch {
            // A null lookup leaves any earlier booking in place. The value is set directly because
            // viewModelScope resumes on the main thread.
            bookings.get(locators)?.let { _booking.value = it }
        }
    }
}
