/*
 * Shows a sheet with the car's title, its total price and two radio options; the pay-later option
 * is labelled with a date built from the pickup time and the day limit. newInstance stores these
 * inputs as arguments and onViewCreated reads them back. The continue button turns the checked
 * option into a PaymentOptions value, sends it as a fragment result and closes the sheet.
 */
package garnofen.core.ui.modules.payLater

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import garnofen.core.R
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.utils.DateTimeUtils
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.time.LocalDateTime

/**
 * Lets the user pay the selected car today or later (up to maxPaymentDays before pickup). The
 * choice goes back as the fragment result "pay_later_request_key".
 */
class PayLaterBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.ct_pay_later_sheet, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val args = requireArguments()
        // The car block must have been stored by newInstance; a missing value or a value of
        // another type makes this cast throw.
        val carBlock = args.getSerializable(CAR_BLOCK) as CarBlockData
        // PICKUP_DATE_TIME must be ISO local date-time text, or LocalDateTime.parse throws. The
        // parsed time and the day count both go to DateTimeUtils.deductDaysAndFormat.
        val payLaterDate = DateTimeUtils.deductDaysAndFormat(
            LocalDateTime.parse(args.getString(PICKUP_DATE_TIME)), args.getLong(MAX_PAYMENT_DAYS)
        )
        view.findViewById<TextView>(R.id.payLaterCarTitle).text = carBlock.title
        view.findViewById<TextView>(R.id.payLaterCarPrice).text = carBlock.carBlockDataPriceDisplay.totalPriceString
        // In Kotlin source "\${x}" is the literal text ${x}. That is the placeholder in the string
        // resource, and the formatted date replaces it.
        view.findViewById<RadioButton>(R.id.payLaterOption).text =
            getString(R.string.pay_later_option).replace("\${x}", payLaterDate)
        view.findViewById<View>(R.id.payLaterContinue).setOnClickListener {
            val checked = view.findViewById<RadioGroup>(R.id.payLaterOptions).checkedRadioButtonId
            // Only the pay-later button maps to PAY_LATER. The today button, or no selection at
            // all (an id of -1), gives PAY_TODAY.
            val option = if (checked == R.id.payLaterOption) PaymentOptions.PAY_LATER else PaymentOptions.PAY_TODAY
            // Sent before dismiss, so the listener registered for REQUEST_KEY receives the enum
            // under RESULT_KEY.
            setFragmentResult(REQUEST_KEY, bundleOf(RESULT_KEY to option))
            dismiss()
        }
    }

    companion object {
        private const val REQUEST_KEY = "pay_later_request_key"
        private const val RESULT_KEY = "payment_option_selected"
        private const val MAX_PAYMENT_DAYS = "MAX_PAYMENT_DAYS"
        private const val PICKUP_DATE_TIME = "PICKUP_DATE_TIME"
        private const val CAR_BLOCK = "CAR_BLOCK"

        fun newInstance(maxPaymentDays: Long, pickupDateTime: String, carBlock: CarBlockData) =
            PayLaterBottomSheet().apply {
                arguments = bundleOf(
                    MAX_PAYMENT_DAYS to maxPaymentDays,
                    PICKUP_DATE_TIME to pickupDateTime,
                    CAR_BLOCK to carBlock
                )
            }

        fun showBottomSheet(fm: FragmentManager, sheet: PayLaterBottomSheet) = sheet.show(fm, "PayLaterBottomSheet")
    }
}
