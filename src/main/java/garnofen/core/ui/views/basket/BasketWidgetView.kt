/*
 * A frame layout that shows a basket summary list, a price breakdown (total, pay now, pay at
 * pickup, pay later), warnings, a loyalty panel and theme colours. initBasketAdapter creates the
 * list's adapter and must run before any call that adds or clears items. showPriceBreakdown and
 * showTotalPrice first hide the breakdown rows and then show only the rows whose amounts pass
 * their checks. Amounts are formatted with doubleToMoney. Several calls set the same views, such
 * as the background and the pay-now label, so the last call wins.
 */
package garnofen.core.ui.views.basket

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.helpers.doubleToMoney
import garnofen.core.databinding.CtBasketWidgetViewBinding
import garnofen.core.ui.views.basket.adapter.BasketSummaryAdapter
import garnofen.core.ui.views.basket.model.BasketSummaryData
import garnofen.core.ui.views.basket.model.BreakdownAmountData
import garnofen.core.utils.getColorFromAttr
import garnofen.core.utils.ThemeUtil

class BasketWidgetView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    /**
     * addBasketItem, addBasketItems and clearBasket throw UninitializedPropertyAccessException
     * until initBasketAdapter has assigned this.
     */
    private lateinit var basketAdapter: BasketSummaryAdapter
    private val binding: CtBasketWidgetViewBinding by viewBinding(CreateMethod.INFLATE)
    /**
     * Holds the CTLoyaltyTheme enum value read in init. isLoyaltyDarkTheme is true only when this
     * equals 1, so null or any other value reads as not dark.
     */
    private var themeId: Int? = 0

    init {
        themeId = ThemeUtil.getAttributeEnumValue(
            context,
            attrs,
            defStyle,
            R.styleable.CTLoyaltyTheme,
            R.styleable.CTLoyaltyTheme_CTLoyaltyTheme
        )
    }

    fun initBasketAdapter(isCollapsible: Boolean, context: Context) {
        basketAdapter = BasketSummaryAdapter(isCollapsible)
        binding.basketRecyclerView.layoutManager = LinearLayoutManager(context)
        binding.basketRecyclerView.adapter = basketAdapter
    }

    fun addBasketItem(basketData: BasketSummaryData) {
        basketAdapter.addItem(basketData)
        basketAdapter.notifyDataSetChanged()
    }

    fun addBasketItems(basketData: List<BasketSummaryData>) {
        basketAdapter.setData(basketData)
    }

    /**
     * The background set here competes with setDarkBasketTheme, and whichever runs last wins. With
     * extras the pay-now label reads as paid; otherwise the total label is reset. The pickup label
     * is set in both cases.
     */
    fun showBookingConfirmationView(hasExtras: Boolean) {
        ContextCompat.getColor(context, R.color.ct_surface_color).apply {
            binding.basketContainer.setBackgroundColor(this)
        }

        if (hasExtras) {
            binding.payNowLabel.setText(R.string.Booking_Summary_Payment_Paid)
        } else {
            binding.totalPrice.setText(R.string.summary_total)
        }
        binding.payPickupLabel.setText(R.string.Booking_Summary_Payment_Pickup)
    }

    fun setDarkBasketTheme() {
        binding.paymentSummaryTitle.visibility = View.VISIBLE
        context.getColorFromAttr(
            R.attr.colorPrimaryVariant
        ).apply {
            binding.basketContainer.setBackgroundColor(this)
        }
        // One colour from colorOnPrimary is applied to every price label and value, on top of the
        // colorPrimaryVariant background.
        val darkBasketOnSurfaceColor = context.getColorFromAttr(R.attr.colorOnPrimary)
        binding.totalPriceText.setTextColor(darkBasketOnSurfaceColor)
        binding.totalPrice.setTextColor(darkBasketOnSurfaceColor)
        binding.payNowLabel.setTextColor(darkBasketOnSurfaceColor)
        binding.payNowPriceText.setTextColor(darkBasketOnSurfaceColor)
        binding.payPickupLabel.setTextColor(darkBasketOnSurfaceColor)
        binding.payPickupText.setTextColor(darkBasketOnSurfaceColor)
        binding.payLaterLabel.setTextColor(darkBasketOnSurfaceColor)
        binding.payLaterText.setTextColor(darkBasketOnSurfaceColor)
    }

    fun showPriceBreakdown(amountData: BreakdownAmountData) {
        val totalAmount = amountData.totalAmount
        val payNowTotal: Double = amountData.payNowTotal ?: 0.0
        val payAtDeskTotal = amountData.payAtDeskTotal
        // Pay later needs both a date and a value other than 0.0. For example, a value of 0.0 with
        // any date gives false.
        val isPayLater = amountData.payLaterValue != 0.0 && amountData.payLaterDate != null

        // Resetting first keeps rows from an earlier call from lingering when the amounts change.
        // The total rows are not reset here.
        hidePriceBreakdownViews()

        // display top-level total if it exists and is above 0.0
        displayTotal(totalAmount, amountData.customerCurrency)

        // pay now is shown when positive or paying later, unless it equals the total
        displayPayNow(payNowTotal, totalAmount, amountData.currency, isPayLater)

        // pay at pickup is shown unless it is exactly zero
        displayPayAtDesk(payAtDeskTotal, amountData.currency)

        // Example: total 100, pay now null, pay at desk 40, no pay-later date. The total shows
        // 100. Pay now becomes 0.0 and is skipped. Pay at desk shows 40 along with the divider.
        // Pay later stays hidden.
        displayPayLater(amountData.payLaterDate, amountData.payLaterValue, amountData.customerCurrency, isPayLater, amountData.isPostPaid)
    }

    fun setupPaymentTitleVisibility(isDisplayTitle: Boolean) {
        binding.paymentSummaryTitle.visibility =
            if (isDisplayTitle) View.VISIBLE else View.GONE
    }

    private fun displayTotal(
        totalAmount: Double?,
        currency: String
    ) {
        // The total uses the customer currency, while pay now and pay at desk use
        // amountData.currency. A null or non-positive total leaves the total rows as they were.
        if (totalAmount != null && totalAmount > 0.0) {
            binding.totalPrice.visibility = View.VISIBLE
            binding.totalPriceText.visibility = View.VISIBLE
            // convert total amount to string
            binding.totalPriceText.text = totalAmount.doubleToMoney(currency)
        }
    }

    private fun displayPayNow(
        payNowAmount: Double,
        totalAmount: Double?,
        currency: String,
        isPayLater: Boolean
    ) {
        // Pay now at or below zero is skipped unless pay later applies. In that case even 0.0 goes
        // on to the equality check.
        if (payNowAmount <= 0.0 && !isPayLater) {
            return
        }
        // if total = pay now, no need to display pay now part
        if (payNowAmount != totalAmount) {
            // A null total never equals pay now, so pay now then always shows. Example: pay now
            // 100 with a total of 100 stays hidden, while 60 with a total of 100 shows.
            binding.totalDivider.visibility = View.VISIBLE
            binding.payNowLabel.visibility = View.VISIBLE
            binding.payNowPriceText.visibility = View.VISIBLE
            binding.payNowPriceText.text =
                payNowAmount.doubleToMoney(currency)
        }
    }

    private fun displayPayAtDesk(
        payAtDeskAmount: Double?,
        currency: String
    ) {
        // pay at desk is anything other than exactly 0.0
        if (payAtDeskAmount != 0.0) {
            // A null amount also passes the check, because null != 0.0. Negative amounts show as
            // well.
            binding.totalDivider.visibility = View.VISIBLE
            binding.payPickupLabel.visibility = View.VISIBLE
            binding.payPickupText.visibility = View.VISIBLE
            binding.payPickupText.text =
                payAtDeskAmount.doubleToMoney(currency)
        }
    }

    /**
     * The date text becomes the label, with the amount beside it. This happens only when pay later
     * applies and the booking is not post-paid. Otherwise both views keep the GONE state set by
     * hidePriceBreakdownViews.
     */
    private fun displayPayLater(
        payLaterDate: String?,
        payLaterValue: Double?,
        currency: String,
        isPayLater: Boolean,
        isPostPaid: Boolean
    ) {
        // if pay later is required
        if (isPayLater && !isPostPaid) {
            // show the pay later date
            binding.payLaterLabel.text = payLaterDate
            // show payment amount
            binding.payLaterText.text = payLaterValue.doubleToMoney(currency)
            // make the pay later views visible
            binding.payLaterLabel.visibility = View.VISIBLE
            binding.payLaterText.visibility = View.VISIBLE
        }
    }

    /**
     * Shows only the total, after hiding every breakdown row, using the same positive-amount rule
     * as displayTotal.
     */
    fun showTotalPrice(breakdownAmountData: BreakdownAmountData) {
        hidePriceBreakdownViews()
        val totalAmount = breakdownAmountData.totalAmount
        if (totalAmount != null) {
            if (totalAmount > 0.0) {
                binding.totalPrice.visibility = View.VISIBLE
                binding.totalPriceText.visibility = View.VISIBLE
                binding.totalPriceText.text =
                    totalAmount.doubleToMoney(breakdownAmountData.customerCurrency)
            }
        }
    }

    /**
     * The divider is hidden here too, because displayPayNow and displayPayAtDesk each turn it back
     * on whenever they show a row.
     */
    private fun hidePriceBreakdownViews() {
        binding.totalDivider.visibility = View.GONE
        binding.payNowLabel.visibility = View.GONE
        binding.payNowPriceText.visibility = View.GONE
        binding.payPickupLabel.visibility = View.GONE
        binding.payPickupText.visibility = View.GONE
        binding.payLaterLabel.visibility = View.GONE
        binding.payLaterText.visibility = View.GONE
    }

    /**
     * An empty builder changes nothing, so any earlier warning stays in place.
     */
    fun showDeskWarning(extras: StringBuilder) {
        if (extras.toString().isNotEmpty()) {
            binding.payAtDeskWarning.visibility = View.VISIBLE
            // Builds "title <b>extras</b>" and parses it as legacy-mode HTML, so the extras list
            // renders in bold after the cell title.
            val text = String.format(
                "%s <b>%s</b>",
                context.getString(R.string.summary_extras_cell_title),
                extras.toString()
            )
            binding.payAtDeskWarning.text = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
            binding.payAtDeskWarning.visibility = View.VISIBLE
        }
    }

    /**
     * Blank text, including whitespace only, hides the warning.
     */
    fun showPayLaterWarning(payLaterText: String) {
        if (payLaterText.isNotBlank()) {
            binding.payLaterWarning.text = payLaterText
            binding.payLaterWarning.visibility = View.VISIBLE
        } else {
            binding.payLaterWarning.visibility = View.GONE
        }
    }

    fun clearBasket() {
        basketAdapter.clear()
    }

    /**
     * Payment summaries get the light loyalty style and every other use gets the dark one. The
     * view is made visible either way.
     */
    fun addLoyaltyView(loyaltyValues: Pair<String, String>, isPaymentSummary: Boolean) {
        binding.loyaltyView.visibility = View.VISIBLE
        if (isPaymentSummary) {
            binding.loyaltyView.showLightView(loyaltyValues)
        } else {
            binding.loyaltyView.showDarkView(loyaltyValues)
        }
    }

    fun isLoyaltyDarkTheme() = themeId == 1

    /**
     * Only the label text changes here. Whether the row shows still depends on showPriceBreakdown.
     */
    fun displayPayNowAsPaid() {
        binding.payNowLabel.setText(R.string.Booking_Summary_Payment_Paid)
    }

    fun displayPayAtPickupAsDueAtPickup() {
        binding.payPickupLabel.setText(R.string.Booking_Summary_Payment_Pickup)
    }
}
