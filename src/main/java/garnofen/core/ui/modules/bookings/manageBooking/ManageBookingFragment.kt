/*
 * Displays a stored booking that is located by BookingLocators. newInstance puts the locators into
 * the arguments. onAttach injects the Languages lookup and the view model factory. onViewCreated
 * reads the locators back and asks the view model to load the booking. Each booking the view model
 * emits fills the receipt view, replaces the basket summary and cash banner child fragments, and
 * may reveal the customer portal button. The order matters: the fragment must be created through
 * newInstance and attached before its view is created, because both the arguments and the injected
 * fields are needed by then.
 */
package garnofen.core.ui.modules.bookings.manageBooking

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.internal.BookingLocators
import garnofen.core.databinding.CtManageBookingPageBinding
import garnofen.core.db.Booking
import garnofen.core.ui.modules.basketSummary.BasketSummaryFragment
import garnofen.core.ui.modules.bookings.manageBooking.di.DaggerManageBookingComponent
import garnofen.core.ui.modules.bookings.manageBooking.viewmodel.ManageBookingViewModel
import garnofen.core.ui.modules.cash.CashBannerData
import garnofen.core.ui.modules.cash.CtCashBigBannerFragment
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.openWebView
import garnofen.core.utils.onBackPressedHandler
import javax.inject.Inject

class ManageBookingFragment : Fragment() {
    /**
     * The binding exists only between onCreateView and onDestroyView. Outside that window the
     * binding getter throws, because of the non-null assertion.
     */
    private var _binding: CtManageBookingPageBinding? = null
    private val binding get() = _binding!!

    @Inject
    lateinit var languages: Languages

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * The view model is created on first access with the injected factory. That first access is in
     * onViewCreated, which runs after injection in onAttach.
     */
    private val viewModel by viewModels<ManageBookingViewModel> { viewModelFactory }

    companion object {
        fun newInstance(bookingLocators: BookingLocators): ManageBookingFragment {
            val fragment = ManageBookingFragment()

            val bundle = Bundle()
            // This key must match the one read in onViewCreated.
            bundle.putParcelable("BookingLocators", bookingLocators)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflate the layout for this fragment
        _binding = CtManageBookingPageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host must be a GarnofenActivity or the cast throws; injection here fills languages
        // and the factory before onViewCreated uses them.
        DaggerManageBookingComponent.builder().appComponent((context as GarnofenActivity).appComponent).build().inject(this)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A fragment created without newInstance has no locators, and the cast on the next line
        // then fails at runtime.
        val bookingLocators = arguments?.getParcelable<BookingLocators>("BookingLocators")
        viewModel.retrieveBookingFromDatabase(bookingLocators as BookingLocators)

        // The observer is bound to the view lifecycle, so it stops when the binding is cleared.
        // Each emission reruns all four setup steps in this order.
        viewModel.booking.observe(viewLifecycleOwner) { booking ->
            initView(booking)
            initBasketFragment(booking)
            initCtCashBanner(booking)
            setUpManageBooking(booking, view)
        }

        //handle back pressed
        onBackPressedHandler(requireActivity(), this) { closeFragment(false) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped so the fragment keeps no views after they are destroyed. The
        // fragment itself may outlive its view.
        _binding = null
    }

    private fun setUpManageBooking(
        booking: Booking,
        view: View,
    ) {
        // The button is found through the passed view rather than the binding. The safe calls make
        // a layout without that id do nothing.
        if (!booking.portalUrl.isNullOrBlank()) {
            val manageBookingButton = view.findViewById<Button>(R.id.manageBooking)
            manageBookingButton?.visibility = View.VISIBLE
            manageBookingButton?.setOnClickListener {
                // The portal URL opens in a web view, with the localized call-to-action string as
                // its title.
                openWebView(booking.portalUrl, getString(R.string.Customer_Portal_Booking_CTA))
            }
        }
    }

    private fun initCtCashBanner(booking: Booking) {
        val isCashSpecialOffer = booking.costingsInfo.isGarnofenCashSpecialOffer
        // A missing discount becomes 0.0, so the banner always receives a number.
        val ctCashDiscount = booking.costingsInfo.garnofenCashDiscount ?: 0.0
        val currency = booking.costingsInfo.chargeCurrency
        // The banner texts come from the injected Languages lookup, not from the fragment's own
        // resources.
        val title = languages.get(R.string.cash_widget_confirmation_title)
        val subtitle = languages.get(R.string.cash_widget_confirmation_subtitle)

        val ctCashBigBannerFragment =
            CtCashBigBannerFragment.newInstance(
                CashBannerData(
                    isCashSpecialOffer,
                    title,
                    subtitle,
                    ctCashDiscount,
                    currency,
                ),
            )
        // Replace keeps a single banner fragment in its container across repeated emissions.
        childFragmentManager.beginTransaction()
            .replace(R.id.CtCashBannerContainer, ctCashBigBannerFragment)
            .commit()
    }

    private fun initView(booking: Booking) {
        with(binding) {
            bookingReceipt.bind(booking)
            with(bookingPageToolbar) {
                // The toolbar's nav button closes the fragment with the same argument the back
                // handler uses.
                navButton {
                    closeFragment(false)
                }
            }
        }
    }

    private fun initBasketFragment(booking: Booking) {
        val basketFragment = BasketSummaryFragment.newInstance(
            BasketSummaryFragment.Companion.DisplayType.MANAGE_BOOKING,
            booking,
        )

        // Replace leaves exactly one basket summary in the container, even when the booking is
        // emitted more than once.
        childFragmentManager.beginTransaction()
            .replace(R.id.booking_payment_details_container, basketFragment)
            .commit()
    }
}
