/*
 * Backs the booking confirmation screen. Reads of booking, session, receipt and reservation data
 * pass straight through to the use case, and init starts saving the booking. trackEcommerceEvent
 * collects at most one car item, at most one insurance item and one item per extra with a positive
 * quantity, in that order. It sends them as one ecommerce event with revenue, passenger location
 * and currency. The item builders return null or an empty list when the reservation or session
 * lacks that part, so missing data drops an item instead of failing.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.internal.Extra
import garnofen.core.data.scope.Insurance
import garnofen.core.data.scope.transport.Transport
import garnofen.core.db.Booking
import garnofen.core.ui.modules.bookings.bookingConfirmation.model.ConfirmationInfoData
import garnofen.core.ui.modules.bookings.bookingConfirmation.usecase.BookingConfirmationUseCase
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import com.garnofen.analytics_tracker.tracker.EcommerceEvent
import com.garnofen.analytics_tracker.tracker.EcommerceEventItem
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.launch

class BookingConfirmationViewModel @Inject constructor(
  private val useCase: BookingConfirmationUseCase,
  @Named("ClientId") private val clientId: String,
  private val analyticsTracker: AnalyticsTracker
) : ViewModel() {

  /**
   * The save runs in viewModelScope, so it is cancelled if the ViewModel is cleared first. This
   * method returns before the save completes.
   */
  fun init(categoryClassId: Int) {
    viewModelScope.launch {
      useCase.saveBooking(categoryClassId)
    }
  }

  fun booking(): Booking = useCase.booking()

  fun sessionData() = useCase.sessionData()

  fun receiptInfo(): ConfirmationInfoData = useCase.receiptInfo()

  fun reservationDetails(): ReservationDetails? = useCase.reservationDetails()

  fun categoryClassType(): String = useCase.categoryClass()

  fun trackEcommerceEvent(bookingReference: String) {
    val reservationDetails = useCase.reservationDetails()

    val sessionData = useCase.sessionData()
    // A null LiveData value counts as having no extras.
    val extras = sessionData.extras().providerLiveData.value ?: emptyList()
    val passenger = sessionData.passenger()
    val insurance = sessionData.insurance()

    val ecommerceEventItems = mutableListOf<EcommerceEventItem>()

    carEcommerceEventItemOrNull(
      reservationDetails,
      bookingReference,
      sessionData.transport()
    )?.let {
      ecommerceEventItems.add(it)
    }
    insuranceEcommerceEventItemOrNull(
      reservationDetails,
      bookingReference,
      insurance
    )?.let {
      ecommerceEventItems.add(it)
    }
    ecommerceEventItems.addAll(
      extrasEcommerceEventItems(extras, bookingReference)
    )

    // Revenue is parsed from the rental cost string. A missing reservation, rental info or cost
    // gives 0.0.
    val revenue = reservationDetails?.rentalInfo?.cost?.run {
      UnitsConverter.stringToDouble(this)
    } ?: 0.0

    // Missing passenger location fields and a missing currency are sent as empty strings, and
    // clientId fills the checkout option.
    val ecommerceEvent = EcommerceEvent(
      transactionId = bookingReference,
      checkoutOption = clientId,
      revenue = revenue,
      city = passenger.city.orEmpty(),
      state = passenger.stateProv.orEmpty(),
      countryCode = passenger.countryISO.orEmpty(),
      currency = reservationDetails?.rentalInfo?.currency.orEmpty(),
      items = ecommerceEventItems
    )

    analyticsTracker.eCommerceEvent(ecommerceEvent)
  }

  private fun extrasEcommerceEventItems(
    extras: List<Extra>,
    bookingReference: String
  ): List<EcommerceEventItem> {
    val extrasEcommerceItems = mutableListOf<EcommerceEventItem>()
    // Only extras with a quantity above zero become items, so extras with quantities 0 and 2 yield
    // one item with quantity 2.
    if (extras.isNotEmpty()) {
      extras.filter { it.quantity > 0 }
        .map { extra ->
          extrasEcommerceItems.add(
            EcommerceEventItem(
              transactionId = bookingReference,
              id = extra.code.orEmpty(),
              name = extra.description.orEmpty(),
              category = "extras",
              price = extra.price,
              quantity = extra.quantity,
              currency = extra.currency.orEmpty()
            )
          )
        }
    }
    return extrasEcommerceItems
  }

  private fun insuranceEcommerceEventItemOrNull(
    reservationDetails: ReservationDetails?,
    bookingReference: String,
    insurance: Insurance
  ): EcommerceEventItem? {
    // If the reservation has no insurance, no insurance item is produced, even when the session
    // holds an insurance.
    val insuranceDetails = reservationDetails?.insurance ?: return null
    // Each field falls back in order. The id comes from the reservation, then the session
    // insurance. The price comes from cost, then costCharge, then 0.0, so a null cost with a
    // costCharge of 15.0 gives 15.0. The currency comes from the charge currency, then the rental
    // currency.
    return EcommerceEventItem(
      transactionId = bookingReference,
      id = insuranceDetails.id ?: insurance.id ?: "",
      name = insuranceDetails.company.orEmpty(),
      category = "insurance",
      price = insuranceDetails.cost ?: insuranceDetails.costCharge ?: 0.0,
      quantity = 1,
      currency = insuranceDetails.currencyCharge ?: reservationDetails.rentalInfo?.currency.orEmpty()
    )
  }

  private fun carEcommerceEventItemOrNull(
    reservationDetails: ReservationDetails?,
    bookingReference: String,
    transport: Transport
  ): EcommerceEventItem? {
    // If the reservation has no vehicle, no car item is produced.
    val car = reservationDetails?.vehicle ?: return null
    // The id tries the vehicle reference, then the session's short car reference, then the rental
    // item reference. The price tries the vehicle price, then the parsed rental cost, then 0.0.
    return EcommerceEventItem(
      transactionId = bookingReference,
      id = car.referenceId ?: transport.carShort?.referenceId ?: transport.rentalItem()?.reference?.id ?: "",
      name = car.name.orEmpty(),
      category = "car",
      price = car.price ?: reservationDetails.rentalInfo?.cost?.let { UnitsConverter.stringToDouble(it) } ?: 0.0,
      quantity = 1,
      currency = car.currencyCode ?: reservationDetails.rentalInfo?.currency.orEmpty()
    )
  }
}
