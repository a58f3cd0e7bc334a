/*
 * Shows the booking receipt screen and ends the booking flow by handing reservation details back
 * to the calling activity. The fragment is injected in onAttach and returns an injected view as
 * its root. onViewCreated then initialises the view model with a string resource id, fills the
 * view from view model data, adds two child fragments (basket summary and cash banner), and tracks
 * an ecommerce event with the booking id. The done button and the back press both call the same
 * finish path. The companion factory stores the booking and reservation details in the arguments
 * as JSON strings.
 */
package garnofen.core.ui.modules.bookings.bookingConfirmation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.internal.BookingLocators
import garnofen.core.db.Booking
import garnofen.core.ui.analytics.AnalyticsScreenViewHelper
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.ui.modules.basketSummary.BasketSummaryFragment
import garnofen.core.ui.modules.bookings.bookingConfirmation.di.BookingConfirmationModule
import garnofen.core.ui.modules.bookings.bookingConfirmation.di.DaggerBookingConfirmationComponent
import garnofen.core.ui.modules.bookings.bookingConfirmation.view.BookingConfirmationView
import garnofen.core.ui.modules.bookings.bookingConfirmation.viewmodel.BookingConfirmationViewModel
import garnofen.core.ui.modules.cash.CashBannerData
import garnofen.core.ui.modules.cash.CtCashBigBannerFragment
import garnofen.core.utils.Languages
import garnofen.core.utils.onBackPressedHandler
import com.google.gson.Gson
import javax.inject.Inject
import javax.inject.Named

class BookingConfirmationFragment : Fragment(R.layout.ct_receipt_main), OnAnalyticsScreenView {

    override fun onScreenViewEvent() {
        analyticsScreenViewHelper.trackScreenView("Confirmation")
    }

    companion object {
        const val EXTRAS_RESERVATION_DETAILS = "ReservationDetails"
        /**
         * Gson turns the booking and reservation details into JSON strings in the bundle. Only the
         * id of bookingIds is kept, under the "BookingId" key that onViewCreated reads back.
         */
        fun newInstance(bookingIds: BookingLocators, booking: Booking, reservationDetails: ReservationDetails): BookingConfirmationFragment {
            val fragment = BookingConfirmationFragment()
            val bundle = Bundle()
            bundle.putString("Booking", Gson().toJson(booking))
            bundle.putString("BookingId", bookingIds.id)
            bundle.putString(EXTRAS_RESERVATION_DETAILS, Gson().toJson(reservationDetails))
            fragment.arguments = bundle
            return fragment
        }
    }

    @Inject
    lateinit var analyticsScreenViewHelper: AnalyticsScreenViewHelper
    /**
     * The default false is replaced by the injected value. The cash banner is enabled only when
     * this is true and cash data was found for the rental item.
     */
    @Inject
    @JvmField
    @Named("SdkCustomCash")
    var isCustomCashTreatment = false

    @Inject
    lateinit var languages: Languages

    @Inject
    lateinit var view: BookingConfirmationView

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The factory is resolved lazily on first access. This property must not be read before
     * onAttach has injected viewModelFactory, or the lateinit access throws.
     */
    private val viewModel: BookingConfirmationViewModel by viewModels { viewModelFactory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection runs here, before onCreateView returns the injected view. Attaching to any
        // activity other than GarnofenActivity throws ClassCastException.
        DaggerBookingConfirmationComponent.builder().appComponent((context as GarnofenActivity).appComponent)
                .bookingConfirmationModule(BookingConfirmationModule(this))
                .build()
                .inject(this)
    }

    /**
     * This returns the injected view instead of inflating one. Because this override replaces the
     * default inflation, the layout id passed to the Fragment constructor is never inflated.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // getIdentifier returns 0 when no string resource is named "Size." plus the category type.
        // For example, a type "X" looks up "Size.X", and if that name is missing, init receives 0.
        val strId = requireContext().resources.getIdentifier("Size." + viewModel.categoryClassType(), "string", requireContext().packageName)
        viewModel.init(strId)
        initView()
        // If the arguments or the "BookingId" entry are missing, the event is tracked with an
        // empty string.
        viewModel.trackEcommerceEvent(arguments?.getString("BookingId") ?: "")
    }

    private fun initView() {
        view.setScreenWindow()
        view.showBookingId(viewModel.receiptInfo())
        view.showReceiptMessage(viewModel.sessionData())
        view.showCarDetailsSession(viewModel.booking())
        view.onDoneClick {
            finishBookingFlow(viewModel.reservationDetails())
        }
        // Back press uses the same path as the done button, so the user can only leave through
        // finishBookingFlow.
        requireActivity().onBackPressedHandler(this) { finishBookingFlow(viewModel.reservationDetails()) }
        initBasketSummary()
        initCtCashBanner()
    }

    /**
     * With null details, only a toast is shown: no result is set and the activity stays open.
     * Otherwise the details go back with RESULT_OK and the activity finishes. activity can be null
     * once the fragment is detached, so these calls are null-safe.
     */
    private fun finishBookingFlow(reservationDetails: ReservationDetails? = null) {
        val activity = activity
        if (reservationDetails == null) {
            Toast.makeText(activity, R.string.error_no_booking_ref, Toast.LENGTH_LONG).show()
        } else {
            val intent = Intent()
            intent.putExtra("RESERVATION_DETAILS", reservationDetails)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    private fun initBasketSummary() {
        // replace clears whatever fragment is already in the container, so running this again does
        // not stack summaries.
        val basketSummary = BasketSummaryFragment.newInstance(BasketSummaryFragment.Companion.DisplayType.BOOKING_CONFIRMATION, viewModel.booking())
        childFragmentManager.beginTransaction()
                .replace(R.id.payment_details_container, basketSummary).commit()
    }

    private fun initCtCashBanner() {
        // If any step in this chain yields null, cashDataVO is null and the banner is built
        // disabled.
        val cashDataVO = viewModel.sessionData().transport().rentalItem()
                ?.specialOffers()?.let { SpecialOfferHelper.responseToVO(it) }?.let { SpecialOfferHelper.garnofenCash(it) }
        // A discountAmount that is missing or not numeric becomes 0.0. For example, "12.50"
        // becomes 12.5 and "abc" becomes 0.0.
        val ctCashBigBannerFragment = CtCashBigBannerFragment.newInstance(CashBannerData(isCustomCashTreatment && cashDataVO != null, languages.get(R.string.cash_widget_confirmation_title), languages.get(R.string.cash_widget_confirmation_subtitle), cashDataVO?.discountAmount?.toDoubleOrNull() ?: 0.0, cashDataVO?.currency))
        childFragmentManager.beginTransaction()
                .replace(R.id.CtCashBannerContainer, ctCashBigBannerFragment).commit()
    }

}
