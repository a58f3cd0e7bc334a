/*
 * Shows the booking confirmation receipt. The view builds its own layout binding and exposes
 * setters that a screen calls to fill in the booking id, an HTML receipt message with the
 * passenger's email, the car details and a done callback. It also has a call that sizes the
 * receipt area to the screen.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation.view

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtReceiptMainBinding
import garnofen.core.db.Booking
import garnofen.core.ui.modules.bookings.bookingConfirmation.model.ConfirmationInfoData
import garnofen.core.utils.ThemeUtil
import garnofen.core.utils.toHex

class BookingConfirmationView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

  /**
   * The delegate inflates the binding on first access, and every method below then works on that
   * same instance.
   */
  private val binding: CtReceiptMainBinding by viewBinding(CreateMethod.INFLATE)

  /**
   * Sets the first receipt layout's height to the display height minus the status bar height and
   * the button_height dimension. For example, a 1920 px display, a 72 px status bar and a 144 px
   * button give 1704 px. If the platform has no status_bar_height resource, the height is left
   * unchanged.
   */
  fun setScreenWindow() {
    val resources = context.resources
    val point = Point()

    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val display = wm.defaultDisplay
    display.getSize(point)

    val params = binding.receiptLayout1.layoutParams
    val resourceId = resources.getIdentifier(
      "status_bar_height",
      "dimen",
      "android"
    )
    if (resourceId > 0) {
      params.height = point.y -
        resources.getDimensionPixelSize(resourceId) -
        resources.getDimension(R.dimen.button_height).toInt()
      resources.getDimension(R.dimen.half_spacing)
    }
  }

  fun showBookingId(confirmationInfoData: ConfirmationInfoData) {
    binding.receiptBookingId.text = confirmationInfoData.bookingId
  }

  fun showReceiptMessage(sessionData: SessionData) {
    val email = sessionData.passenger().email

    var receiptMessage = context.getString(R.string.receipt_email_text)
    // Drops the first two characters of the hex string, and the rest is placed after # as the font
    // color.
    val textColor = ThemeUtil.getTextLinkColor(context).toHex().substring(2)

    // The placeholder is the literal text ${x}, with the dollar escaped so Kotlin does not treat
    // it as a template. Every occurrence becomes the email in bold link color, with a line break
    // before and after.
    receiptMessage = receiptMessage.replace(
      "\${x}",
      "<br /><strong><font color=\"#" + textColor + "\">" + email + "</font></strong><br />"
    )
    binding.receiptEmailText.text = HtmlCompat.fromHtml(receiptMessage, HtmlCompat.FROM_HTML_MODE_COMPACT)
  }

  /**
   * Each call replaces any earlier click listener on the done button.
   */
  fun onDoneClick(clickListener: () -> Unit) = binding.receiptDone.setOnClickListener {
    clickListener()
  }

  fun showCarDetailsSession(booking: Booking) {
    binding.receiptDetailsView.bind(booking)
  }
}
