/*
 * Shows one booking as a card. It inflates its layout into itself, and bindUiData fills it from a
 * LandingBookingUiData. updateStatus styles the two text lines and the status chip from the
 * BookingStatus. CONFIRMED is styled as positive, FAILED_PAYMENT as warning, and every other
 * status as active. The click handler is set separately through onCardClickListener, and its order
 * against bindUiData decides whether the card ends up clickable.
 */
package garnofen.core.ui.views.booking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import garnofen.core.R
import garnofen.core.databinding.CtBookingsViewBinding
import garnofen.core.ui.helpers.loadSupplierLogo
import garnofen.core.ui.modules.bookings.helpers.BookingHelper
import garnofen.core.ui.modules.bookings.helpers.BookingStatus
import garnofen.core.ui.modules.landing.model.LandingBookingUiData
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.extensions.showDrawableStart

class CTBookingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
        FrameLayout(context, attrs) {

    private val binding: CtBookingsViewBinding = CtBookingsViewBinding.inflate(
            LayoutInflater.from(context), this, true
    )

    /**
     * Default params fill the parent's width and wrap the height; params passed to addView replace
     * them.
     */
    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * With the default isInteractiveCard of false, the kebab menu is gone and the card is neither
     * focusable nor clickable.
     */
    fun bindUiData(
        uiData: LandingBookingUiData,
        isInteractiveCard: Boolean = false
    ) {
        val pickupDateTime = DateTimeUtils.formatDate(uiData.pickUpDateTime)
        val dropOffDateTime = DateTimeUtils.formatDate(uiData.dropOffDateTime)
        binding.txtPickUpLocation.text = uiData.pickUpLocation
        binding.txtDateTime.text = String.format("%s - %s", pickupDateTime, dropOffDateTime)
        updateStatus(uiData.status)
        // For example, a logo at "logo.png" is requested as "logo.png?w=100&h=48&dpr=2".
        binding.imgSupplier.loadSupplierLogo(addExtrasParamsToSupplierLogoUrl(uiData.supplierLogoUrl))
        binding.imgKebabMenu.visibility = if (isInteractiveCard) View.VISIBLE else View.GONE
        binding.root.isFocusable = isInteractiveCard
        binding.root.isClickable = isInteractiveCard
    }

    /**
     * setOnClickListener makes the card clickable, so calling this after bindUiData undoes an
     * isInteractiveCard of false. A null callback still leaves a listener that does nothing.
     */
    fun onCardClickListener(data: LandingBookingUiData, callback: ((data: LandingBookingUiData) -> Unit)?) {
        binding.root.setOnClickListener { callback?.invoke(data) }
    }

    private fun updateStatus(bookingStatus: BookingStatus) {
        // Both text lines are black for CONFIRMED and FAILED_PAYMENT and grey for any other
        // status.
        binding.txtPickUpLocation.setTextColor(
                getTextColorBasedOnStatus(
                        (bookingStatus == BookingStatus.CONFIRMED) ||
                                (bookingStatus == BookingStatus.FAILED_PAYMENT)
                )
        )
        binding.txtDateTime.setTextColor(
                getTextColorBasedOnStatus(
                        (bookingStatus == BookingStatus.CONFIRMED) ||
                                (bookingStatus == BookingStatus.FAILED_PAYMENT)
                )
        )
        // For UNKNOWN the chip is hidden with INVISIBLE, so it keeps its space and the card's
        // layout does not shift. Its text, colours and icon are still set below.
        binding.txtStatus.visibility =
                when (bookingStatus) {
                    BookingStatus.UNKNOWN -> View.INVISIBLE
                    else -> View.VISIBLE
                }

        // The pair's first value is the string resource for the chip's label, and its second is
        // the drawable shown at the chip's start.
        val statusResources: Pair<Int, Int> = BookingHelper.getStatusResources(bookingStatus)

        binding.txtStatus.text =
                binding.txtStatus.context.getString(statusResources.first)

        when (bookingStatus) {
            BookingStatus.CONFIRMED -> {
                binding.txtStatus.background =
                        ContextCompat.getDrawable(
                                binding.txtStatus.context, R.drawable.ct_notification_positive_rounded_shape
                        )
                binding.txtStatus.setTextColor(
                        ContextCompat.getColor(
                                binding.txtStatus.context, R.color.ct_notification_positive_on_surface
                        )
                )
            }
            BookingStatus.FAILED_PAYMENT -> {
                binding.txtStatus.background =
                        ContextCompat.getDrawable(
                                binding.txtStatus.context, R.drawable.ct_notification_warning_rounded_shape
                        )
                binding.txtStatus.setTextColor(
                        ContextCompat.getColor(
                                binding.txtStatus.context, R.color.ct_notification_warning_on_surface
                        )
                )
            }
            else -> {
                binding.txtStatus.background =
                        ContextCompat.getDrawable(
                                binding.txtStatus.context, R.drawable.ct_notification_active_rounded_shape
                        )
                binding.txtStatus.setTextColor(
                        ContextCompat.getColor(
                                binding.txtStatus.context, R.color.ct_notification_active_on_surface
                        )
                )
            }
        }

        binding.txtStatus.showDrawableStart(statusResources.second)
    }

    /**
     * The flag is true for FAILED_PAYMENT as well as CONFIRMED, as updateStatus passes it.
     */
    private fun getTextColorBasedOnStatus(isConfirmed: Boolean): Int {
        return if (isConfirmed) {
            ContextCompat.getColor(context, R.color.ct_black)
        } else {
            ContextCompat.getColor(context, R.color.ct_grey_placeholder)
        }
    }

    // these are the extra params to control images for logo
    private fun addExtrasParamsToSupplierLogoUrl(rawUrl: String): String =
            String.format("%s?w=%d&h=%d&dpr=%d", rawUrl, 100, 48, 2)
}
