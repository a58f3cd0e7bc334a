/*
 * Shows a bottom sheet for one booking, looked up through the parent fragment's LandingViewModel
 * by the BookingLocators passed in its arguments. onViewCreated first loads the booking into
 * currentBooking, and the info box, manage link and remove button setup all read that field, so
 * the summary step has to run before them. Each link or button sends an analytics action event,
 * then either navigates the parent to ManageBookingFragment, opens the booking's manage URL in a
 * web view, or asks for confirmation before hiding the booking. The sheet dismisses itself after
 * each action and also when no booking matches the locators.
 */
package garnofen.core.ui.modules.bookings.bookingDialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import garnofen.core.R
import garnofen.core.data.internal.BookingLocators
import garnofen.core.databinding.CtBookingDialogBinding
import garnofen.core.ui.modules.bookings.helpers.BookingStatus
import garnofen.core.ui.modules.bookings.manageBooking.ManageBookingFragment
import garnofen.core.ui.modules.landing.model.LandingBookingUiData
import garnofen.core.ui.modules.landing.viewmodel.LandingViewModel
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.openWebView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class BookingBottomSheetDialogFragment : BottomSheetDialogFragment() {

    private var _binding: CtBookingDialogBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the backing field is cleared in
     * onDestroyView so the sheet does not keep its view hierarchy after it is destroyed.
     */
    private val binding get() = _binding!!

    /**
     * Scoped to the parent fragment, so this sheet reads and changes the same booking state as the
     * fragment that opened it, and it has to be shown as a child fragment.
     */
    private val viewModel by viewModels<LandingViewModel>({ requireParentFragment() })
    /**
     * Set only by setUpBookingSummary, and stays null when no booking matches the locators.
     */
    private var currentBooking: LandingBookingUiData? = null

    companion object {
        const val BOOKING_LOCATORS = "selected_booking_ids"

        /**
         * Puts the locators into the arguments Bundle under BOOKING_LOCATORS, which is where
         * onViewCreated reads them back.
         */
        fun newInstance(
            bookingLocators: BookingLocators
        ): BookingBottomSheetDialogFragment {
            val args = Bundle().apply {
                putParcelable(BOOKING_LOCATORS, bookingLocators)
            }
            return BookingBottomSheetDialogFragment().apply {
                arguments = args
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = CtBookingDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing argument makes this cast throw, so the sheet has to be created through
        // newInstance.
        val bookingIds = arguments?.getParcelable<BookingLocators>(BOOKING_LOCATORS) as BookingLocators
        // Must run first, because it fills currentBooking, which setUpInfoBox and
        // onManageBookingClick read.
        setUpBookingSummary(bookingIds)
        setUpInfoBox()
        onManageBookingClick()
        onViewBookingDetailsClick(bookingIds)
        addRemoveBookingListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun onViewBookingDetailsClick(bookingLocators: BookingLocators) {
        binding.linkBookingDetails.setOnClickListener {
            viewModel.sendBookingsActionEvent(
                "booking information",
                "view booking details"
            )
            parentFragment?.navigate(ManageBookingFragment.newInstance(bookingLocators))
            dismissAllowingStateLoss()
        }
    }

    private fun onManageBookingClick() {
        // Without a booking or a manage URL no listener is attached, so tapping the link does
        // nothing.
        val manageBookingUrl = currentBooking?.manageBookingUrl ?: return
        binding.linkManageBooking.setOnClickListener {
            viewModel.sendBookingsActionEvent(
                "booking information",
                "manage booking"
            )
            parentFragment?.openWebView(
                manageBookingUrl,
                getString(R.string.Customer_Portal_Booking_CTA),
                enterAnimation = R.anim.ct_enter_from_right,
                exitAnimation = R.anim.ct_exit_to_right
            )
            dismissAllowingStateLoss()
        }
    }

    private fun addRemoveBookingListener() {
        binding.btnRemoveBooking.setOnClickListener {
            viewModel.sendBookingsActionEvent(
                "booking information",
                "remove booking"
            )
            dismissAllowingStateLoss()
            showRemoveBookingDialog()
        }
    }

    private fun showRemoveBookingDialog() {
        MaterialAlertDialogBuilder(requireContext(), R.style.AlertDialogCustom)
            .setTitle(getString(R.string.bookings_dialog_remove_title))
            .setMessage(R.string.bookings_dialog_remove_text)
            .setPositiveButton(R.string.bookings_dialog_remove_CTA) { _, _ ->
                currentBooking?.let {
                    // Rebuilds the locators from the booking's id and resUid and passes them to
                    // hideBooking on the parent-scoped view model.
                    viewModel.hideBooking(BookingLocators(it.id, it.resUid))
                }
            }
            .setNegativeButton(R.string.CTA_cancel) { dialog, _ ->
                dialog.dismiss()
            }
            .show().let {
                // Only the confirm button is recolored red, and this happens after show() returns,
                // once the dialog's buttons exist.
                it.getButton(DialogInterface.BUTTON_POSITIVE)
                    .setTextColor(ContextCompat.getColor(requireContext(), R.color.ct_red))
            }
    }

    private fun displayRemoveActionByStatus(bookingStatus: BookingStatus) {
        // Only finished bookings can be removed; an UNCONFIRMED booking, for example, hides both
        // the button and its divider.
        val showRemoveAction =
            bookingStatus == BookingStatus.CANCELLED || bookingStatus == BookingStatus.COMPLETED
        binding.btnRemoveBooking.isVisible = showRemoveAction
        binding.dividerRemoveBooking.isVisible = showRemoveAction
    }

    private fun setUpInfoBox() {
        // A null booking also falls through to else, so the card is hidden whenever no
        // status-specific text applies.
        when (currentBooking?.status) {
            BookingStatus.UNCONFIRMED -> {
                binding.infoText.text = getString(R.string.bookings_sheet_unconfirmed_info)
            }
            BookingStatus.FAILED_PAYMENT -> {
                binding.infoText.text = getString(R.string.bookings_sheet_reviewpayment_info)
            }
            else -> {
                binding.infoCard.visibility = View.GONE
            }
        }
    }

    private fun setUpBookingSummary(bookingLocators: BookingLocators) {
        // If no booking matches, the sheet dismisses itself and currentBooking stays null.
        viewModel.getBookingById(bookingLocators)?.let {
            currentBooking = it
            binding.bookingSummaryView.bindUiData(it)
            displayRemoveActionByStatus(it.status)
        } ?: dismissAllowingStateLoss()
    }
}
