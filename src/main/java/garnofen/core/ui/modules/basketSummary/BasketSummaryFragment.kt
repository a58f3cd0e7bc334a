/*
 * Fragment that builds a BasketWidgetView and fills it from a PaymentSummaryInteractor created
 * from the activity's app component. The display type and an optional Booking come in the
 * arguments set by newInstance, and a Booking is passed to interactor.setup before the first
 * render. In the payment flow, render reruns whenever the extras, insurance, zero-excess or
 * payment-option observables emit, and the totals come from a BasketCalculator. Otherwise the rows
 * render once, the totals come straight from the interactor and the breakdown is labelled as paid
 * and due at pickup.
 */
package garnofen.core.ui.modules.basketSummary

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.db.Booking
import garnofen.core.ui.modules.basketSummary.model.BasketCalculator
import garnofen.core.ui.modules.basketSummary.model.PayLaterBasketCalculator
import garnofen.core.ui.modules.basketSummary.model.PaymentSummaryInteractor
import garnofen.core.ui.views.basket.BasketWidgetView
import garnofen.core.ui.views.basket.model.BasketSummaryData
import garnofen.core.ui.views.basket.model.BreakdownAmountData
import garnofen.core.utils.Languages

/**
 * The basket: one row per item (car hire, cover, discounts, extras, included fees) and the
 * total / pay now / pay at pickup / pay later breakdown. In the payment flow it follows the
 * session live; after booking it shows the stored booking.
 */
class BasketSummaryFragment : Fragment() {

    private lateinit var interactor: PaymentSummaryInteractor
    private lateinit var languages: Languages
    private lateinit var basket: BasketWidgetView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to an activity that is not a GarnofenActivity throws ClassCastException; the
        // interactor is built from component getters, not injected.
        val appComponent = (context as GarnofenActivity).appComponent
        interactor = PaymentSummaryInteractor(appComponent.sessionData(), appComponent.engineType(), appComponent.ctSettings())
        languages = appComponent.languages()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        BasketWidgetView(inflater.context).also { basket = it }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any display type other than PAYMENT_FLOW, that is BOOKING_CONFIRMATION or
        // MANAGE_BOOKING, takes the stored-booking path.
        val isPaymentFlow = requireArguments().getSerializable(DISPLAY_TYPE) == DisplayType.PAYMENT_FLOW
        (requireArguments().get(BOOKING) as Booking?)?.let { interactor.setup(it) }
        basket.initBasketAdapter(isPaymentFlow, requireContext())
        basket.setupPaymentTitleVisibility(isPaymentFlow)
        render(isPaymentFlow)
        if (isPaymentFlow) {
            // A null observable means that source never triggers a re-render; each emission
            // rebuilds the whole basket through render.
            interactor.extrasObservable()?.observe(viewLifecycleOwner) { render(true) }
            interactor.insuranceCheckedObservable()?.observe(viewLifecycleOwner) { render(true) }
            interactor.zeroExcessObservable()?.observe(viewLifecycleOwner) { render(true) }
            interactor.paymentOptionObservable()?.observe(viewLifecycleOwner) { render(true) }
        } else {
            // The confirmation view variant is chosen when either extras list is non-empty.
            basket.showBookingConfirmationView(!interactor.prePayExtras().isNullOrEmpty() || !interactor.postPayExtras().isNullOrEmpty())
            basket.displayPayNowAsPaid()
            basket.displayPayAtPickupAsDueAtPickup()
        }
    }

    /**
     * Clears the basket before re-adding every row, so it can run repeatedly without duplicating
     * rows.
     */
    private fun render(isPaymentFlow: Boolean) = with(interactor) {
        val currency = getCurrency()
        val rows = mutableListOf(BasketSummaryData(languages.get(R.string.summary_car_hire), getSummaryCarHirePrice(), currency))
        if (hasSelectedInsurance()) {
            val cover = if (hasSelectedZeroExcess()) R.string.ZeroExcess_Title else R.string.payment_premium_cover
            rows.add(BasketSummaryData(languages.get(cover), insuranceAmount(), currency))
        }
        // Discounts are shown as negative amounts; for example, 10 percent off worth 25.0 becomes
        // a discount row of -25.0.
        getDiscount()?.let { (percentOff, amount) ->
            rows.add(BasketSummaryData(languages.get(R.string.summary_discount, percentOff), -amount, currency))
        }
        cashDiscount()?.let { (description, amount) -> rows.add(BasketSummaryData(description, -amount, currency)) }
        val prePay = prePayExtras().orEmpty()
        val postPay = postPayExtras().orEmpty()
        (prePay + postPay).forEach { extra ->
            when {
                // An extra included for free shows its description; an extra matching neither
                // condition gets no row.
                hasIncludedForFree(extra) -> rows.add(BasketSummaryData(extra, extra.description))
                hasNoExtraIncluded(extra) || hasAddedExtraWithIncluded(extra) -> rows.add(BasketSummaryData(extra))
            }
        }
        getVehicleCharges().forEach { rows.add(BasketSummaryData(it, languages.get(R.string.summary_fee_included))) }
        basket.clearBasket()
        basket.addBasketItems(rows)

        val payLater = isPayLater()
        val amounts = if (isPaymentFlow) {
            // Pay later swaps in PayLaterBasketCalculator, which keeps only the insurance in pay
            // now. With insurance 20 and a base pay now of 120, pay now becomes 20 and pay later
            // 100.
            val calculator = if (payLater) PayLaterBasketCalculator(
                insuranceAmount = insuranceAmount(), payNowAmount = payNowPrice, allReferenceAmount = deskPrice,
                isPrePaidExtrasEnabled = isPrePaidExtrasEnabled(), prePayExtras = prePay, postPayExtras = postPay
            ) else BasketCalculator(
                insuranceAmount = insuranceAmount(), payNowAmount = payNowPrice, allReferenceAmount = deskPrice,
                isPrePaidExtrasEnabled = isPrePaidExtrasEnabled(), prePayExtras = prePay, postPayExtras = postPay
            )
            // The order (total, pay now, pay at desk, pay later) must match the indexes read into
            // BreakdownAmountData below.
            listOf(calculator.total, calculator.payNow, calculator.payAtDesk, calculator.payLater)
        } else listOf(getTotalPrice(), payNowPrice, deskPrice, getPayLaterPrice())
        basket.showPriceBreakdown(
            BreakdownAmountData(
                amounts[0], amounts[1], amounts[2], amounts[3],
                if (payLater) payLaterDate() else null,
                getCustomerCurrencyCode(), currency, isPostPaid()
            )
        )
        if (isPaymentFlow) {
            // The desk warning lists the post-pay extras' descriptions joined with joinToString's
            // default ", " separator, e.g. "GPS, Child seat".
            basket.showDeskWarning(StringBuilder(postPay.joinToString { it.description }))
            basket.showPayLaterWarning(if (payLater) languages.get(R.string.summary_pay_later_warning, payLaterDate()) else "")
        }
        // The loyalty view is added only when hasLoyalty is true and loyaltyValues returns
        // non-null for the widget's theme.
        if (hasLoyalty()) loyaltyValues(basket.isLoyaltyDarkTheme())?.let { basket.addLoyaltyView(it, isPaymentFlow) }
    }

    companion object {
        private const val DISPLAY_TYPE = "DISPLAY_TYPE"
        private const val BOOKING = "BOOKING"

        enum class DisplayType { PAYMENT_FLOW, BOOKING_CONFIRMATION, MANAGE_BOOKING }

        /**
         * A null booking is stored in the arguments as null and skips interactor.setup in
         * onViewCreated.
         */
        fun newInstance(displayType: DisplayType, booking: Booking? = null) = BasketSummaryFragment().apply {
            arguments = bundleOf(DISPLAY_TYPE to displayType, BOOKING to booking)
        }
    }
}
