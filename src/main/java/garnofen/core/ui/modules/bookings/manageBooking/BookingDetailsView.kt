/*
 * Shows the details of one Booking in a receipt layout that this FrameLayout inflates for itself.
 * bind is the only public entry point. It hands the booking to six private show helpers, and each
 * helper writes its own group of views: locations and times, passenger, insurance, vehicle block,
 * reference and status. The booking reference field also copies the id to the system clipboard
 * when tapped, and a toast confirms the copy.
 */
package garnofen.core.ui.modules.bookings.manageBooking

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.databinding.CtReceiptDetailsBinding
import garnofen.core.db.Booking
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.core.ui.modules.bookings.helpers.BookingStatus
import garnofen.core.ui.modules.bookings.helpers.toBookingStatus
import garnofen.core.utils.DateTimeUtils

class BookingDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : FrameLayout(context, attrs, defStyle) {

    /**
     * The delegate inflates the layout into this view instead of looking up an existing hierarchy,
     * so every show helper reaches its views through this binding.
     */
    private val binding: CtReceiptDetailsBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    /**
     * No helper reads another's output. Calling bind again with a different booking overwrites
     * each field, because every helper sets both branches of its own conditions.
     */
    fun bind(booking: Booking) {
        showLocationsAndTime(booking)
        showPassengerInformation(booking)
        showInsuranceInformation(booking)
        showVehicleInformation(booking)
        showBookingReference(booking)
        showBookingStatus(booking)
    }

    private fun showBookingReference(
        booking: Booking,
    ) {
        with(binding.bookingIdField) {
            text = booking.id
            // The listener is replaced on each bind and captures the id. A tap copies the id of
            // the most recently bound booking.
            setOnClickListener {
                onBookingReferenceIconClicked(booking.id)
            }
        }
    }

    private fun showBookingStatus(
        booking: Booking,
    ) {
        val bookingStatus = booking.status.toBookingStatus()

        // Only a recognised status writes the status text and shows it with its header; for
        // UNKNOWN both views are hidden.
        if (bookingStatus != BookingStatus.UNKNOWN) {
            // The helper returns a pair, and only its first element is used here, as a string
            // resource id.
            val statusResources = BookingHelper.getStatusResources(bookingStatus)
            binding.txtBookingStatus.apply {
                text = context.getString(statusResources.first)
                visibility = View.VISIBLE
            }
            binding.txtBookingStatusHeader.visibility = View.VISIBLE
        } else {
            binding.txtBookingStatus.visibility = View.GONE
            binding.txtBookingStatusHeader.visibility = View.GONE
        }
    }

    private fun onBookingReferenceIconClicked(bookingId: String) {
        // If the system returns no ClipboardManager, nothing is copied and no toast is shown.
        val clipboard = ContextCompat.getSystemService(context, ClipboardManager::class.java)
        clipboard?.let {
            // The copied-reference string is used both as the clip label and as the toast text
            // below.
            val clip = ClipData.newPlainText(
                context.getString(R.string.Booking_Ref_Copied),
                bookingId,
            )
            it.setPrimaryClip(clip)
            // The toast is built from the application context, not this view's context.
            Toast.makeText(
                context.applicationContext,
                R.string.Booking_Ref_Copied,
                Toast.LENGTH_SHORT,
            ).show()
        }
    }

    private fun showLocationsAndTime(
        booking: Booking,
    ) {
        with(binding) {
            receiptPickuplocation.text = booking.locationInfo.pickupLocation
            receiptDropoffLocation.text = booking.locationInfo.dropOffLocation

            // A zero timestamp means the time is absent; unless both are non-zero, both date
            // texts are cleared.
            if (booking.locationInfo.pickupDateTime != 0L && booking.locationInfo.dropOffDateTime != 0L) {
                receiptPickupDateTime.text =
                    DateTimeUtils.formatDateTime(booking.locationInfo.pickupDateTime)
                receiptDropoffDateTime.text =
                    DateTimeUtils.formatDateTime(booking.locationInfo.dropOffDateTime)
            } else {
                receiptPickupDateTime.text = ""
                receiptDropoffDateTime.text = ""
            }
        }
    }

    private fun showPassengerInformation(
        booking: Booking,
    ) {
        with(binding) {
            receiptUserName.text = context.getString(
                R.string.driver_name,
                booking.userDetails.userName,
                booking.userDetails.userSurname,
            )
            receiptUserEmail.text = booking.userDetails.userEmail

            // Blank or null phone numbers clear the field; otherwise a "+" is prepended,
            // e.g. "441234567" shows as "+441234567".
            if (booking.userDetails.userPhone.isNullOrBlank().not()) {
                // The blank check above already excludes null, so this let only satisfies the
                // nullable type and always produces the prefixed number.
                receiptUserPhone.text = booking.userDetails.userPhone?.let {
                    addPlusSignPrefixToPhoneNumber(it)
                }
            } else {
                receiptUserPhone.text = ""
            }
        }
    }

    private fun addPlusSignPrefixToPhoneNumber(phoneNumber: String): String = "+$phoneNumber"

    private fun showInsuranceInformation(
        booking: Booking,
    ) {
        with(binding) {
            // The insurance id is used as a string resource id. A null id leaves the text null,
            // and a lookup that throws inside runCatching shows an empty string.
            receiptInsuranceIncluded.text =
                booking.insuranceDetails.insuranceId?.toInt()?.let {
                    runCatching {
                        context.getString(it)
                    }.getOrDefault("")
                }
        }
    }

    private fun showVehicleInformation(booking: Booking) {
        // The vehicle block is a separate view that takes the whole booking and fills itself.
        binding.viewCarBlockReceipt.setVehicleDetails(booking)
    }
}
