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
   * The save runs in viewModelScope, so init returns before it finishes and the save is cancelled
   * if the ViewModel is cleared.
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

  /**
   * Item order is car, then insurance, then extras. With no reservation details there is no car or
   * insurance item, revenue is 0.0 and currency is empty.
   */
  fun trackEcommerceEvent(bookingReference: String) {
    val reservationDetails = useCase.reservationDetails()

    val sessionData = useCase.sessionData()
    // An unset extras LiveData counts as no extras.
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

    // Revenue is the rental cost string converted by UnitsConverter, or 0.0 when any part is
    // missing.
    val revenue = reservationDetails?.rentalInfo?.cost?.run {
      UnitsConverter.stringToDouble(this)
    } ?: 0.0

    val ecommerceEvent = EcommerceEvent(
      bookingReference,
      clientId,
      revenue,
      passenger.city.orEmpty(),
      passenger.stateProv.orEmpty(),
      passenger.countryISO.orEmpty(),
      reservationDetails?.rentalInfo?.currency.orEmpty(),
      ecommerceEventItems
    )

    analyticsTracker.eCommerceEvent(ecommerceEvent)
  }

  private fun extrasEcommerceEventItems(
    extras: List<Extra>,
    bookingReference: String
  ): List<EcommerceEventItem> {
    val extrasEcommerceItems = mutableListOf<EcommerceEventItem>()
    if (extras.isNotEmpty()) {
      // Extras with zero quantity are not reported; each item keeps the extra's own currency.
      extras.filter { it.quantity > 0 }
        .map { extra ->
          extrasEcommerceItems.add(
            EcommerceEventItem(
              bookingReference,
              extra.code.orEmpty(),
              extra.description.orEmpty(),
              "extras",
              extra.price,
              extra.quantity,
              extra.currency.orEmpty()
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
    // Id falls back from the reservation insurance to the session insurance, then to an empty
    // string. Price falls back from cost to costCharge, then 0.0.
    val insuranceDetails = reservationDetails?.insurance ?: return null
    return EcommerceEventItem(
      bookingReference,
      insuranceDetails.id ?: insurance.id ?: "",
      insuranceDetails.company.orEmpty(),
      "insurance",
      insuranceDetails.cost ?: insuranceDetails.costCharge ?: 0.0,
      1,
      insuranceDetails.currencyCharge ?: reservationDetails.rentalInfo?.currency.orEmpty()
    )
  }

  private fun carEcommerceEventItemOrNull(
    reservationDetails: ReservationDetails?,
    bookingReference: String,
    transport: Transport
  ): EcommerceEventItem? {
    // Id tries the reservation vehicle, the session carShort, then the rental item reference.
    // Price falls back to the rental cost, then 0.0.
    val car = reservationDetails?.vehicle ?: return null
    return EcommerceEventItem(
      bookingReference,
      car.referenceId ?: transport.carShort?.referenceId ?: transport.rentalItem()?.reference?.id ?: "",
      car.name.orEmpty(),
      "car",
      car.price ?: reservationDetails.rentalInfo?.cost?.toDouble() ?: 0.0,
      1,
      car.currencyCode ?: reservationDetails.rentalInfo?.currency.orEmpty()
    )
  }
}
