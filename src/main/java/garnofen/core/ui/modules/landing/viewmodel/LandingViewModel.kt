/*
 * Loads all stored bookings when created, maps them to UI rows and drops the hidden ones. It
 * publishes a page of them together with the expanded flag. Collapsed, the page holds the first
 * BookingAdapter.MAX_ITEMS_COLLAPSE_MODE rows; expanded, it holds all of them. Hiding a booking
 * writes to storage and then reloads the whole list.
 */
package garnofen.core.ui.modules.landing.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import garnofen.core.data.internal.BookingLocators
import garnofen.core.db.Bookings
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.core.ui.modules.landing.model.LandingBookingPageList
import garnofen.core.ui.modules.landing.model.LandingBookingUiData
import garnofen.core.ui.modules.landing.view.adapter.BookingAdapter
import kotlinx.coroutines.launch

/** The stored bookings shown on landing, collapsed to the first two until expanded. */
class LandingViewModel(
    private val bookings: Bookings,
    private val bookingMapper: BookingMapper,
    private val analyticsTracker: AnalyticsTracker
) : ViewModel() {

    private var all = listOf<LandingBookingUiData>()
    private var isExpanded = false
    private val _bookingsPage = MutableLiveData<Pair<LandingBookingPageList, Boolean>>()
    val bookingsPage: LiveData<Pair<LandingBookingPageList, Boolean>> = _bookingsPage

    init {
        loadBookings()
    }

    private fun loadBookings() = viewModelScope.launch {
        // Until this finishes, all is empty, so an earlier expand publishes a page with no rows.
        all = bookings.getAll().map { bookingMapper.mapToBookingUIData(it) }.filterNot { it.hideBooking }
        publish()
    }

    private fun publish() {
        val shown = if (isExpanded) all else all.take(BookingAdapter.MAX_ITEMS_COLLAPSE_MODE)
        // The count covers all visible bookings, not just the shown ones. For example, with a
        // limit of 2, five bookings show two rows but carry a count of 5.
        _bookingsPage.value = Pair(LandingBookingPageList(all.size, shown), isExpanded)
    }

    fun expand(expanded: Boolean) {
        isExpanded = expanded
        publish()
    }

    fun getBookingById(locators: BookingLocators): LandingBookingUiData? =
        all.firstOrNull { BookingLocators(it.id, it.resUid) == locators }

    fun hideBooking(locators: BookingLocators) {
        // An unknown booking is ignored.
        val booking = getBookingById(locators) ?: return
        viewModelScope.launch {
            bookings.hideBooking(booking.id, booking.resUid)
            // Reloading keeps the expanded state, because publish reads isExpanded.
            loadBookings()
        }
    }

    fun sendBookingsActionEvent(category: String, action: String) =
        analyticsTracker.actionEvent(ActionEvent(category, action, "click"))
}
