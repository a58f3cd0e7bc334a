package garnofen.core.ui.modules.payment

import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.ViewModelProvider
import com.garnofen.pay.CreditCardView
import com.google.android.material.textfield.TextInputLayout
import garnofen.StubGraph
import garnofen.core.R
import garnofen.core.base.GarnoFenSessionVM
import garnofen.core.ui.modules.SdkRun
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.payment.model.PaymentUiState
import garnofen.core.ui.modules.payment.options.PaymentMethods
import garnofen.core.ui.modules.payment.viewmodel.PaymentViewModel
import garnofen.core.ui.modules.vehicle.list.ResultsRun
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor
import garnofen.core.utils.extensions.navigate
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The payment page of a Zest Cars rate (cards and Google Pay in EUR, pay later allowed): the flow
 * chosen, the methods offered while the wallet says Google Pay is not ready, and the card booking.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentFlowTest : StubTest() {
    private lateinit var page: PaymentFragment
    private lateinit var vm: PaymentViewModel
    private lateinit var types: List<PaymentTypesByVendor>

    /** The car tap and the pay-later sheet's "pay today", as the results screen does them; then the payment page. */
    private fun open() {
        val r = ResultsRun()
        r.vm.onCarSelected(r.cars().first { it.vendor?.code == "ZE" }, "STAND_ALONE") {}
        types = r.vm.getPaymentTypesByVendorCode("ZE")
        ViewModelProvider(r.sdk)[GarnoFenSessionVM::class.java].updatePaymentTypes(types)
        r.vm.updatePayLaterOptionSelected(PaymentOptions.PAY_TODAY)
        r.sdk.supportFragmentManager.navigate(PaymentFragment.newInstance())
        SdkRun.settle(600)
        page = r.sdk.supportFragmentManager.fragments.filterIsInstance<PaymentFragment>().single()
        vm = ViewModelProvider(page, page.viewModelFactory)[PaymentViewModel::class.java]
    }

    private fun view(id: Int): View = ViewCompat.requireViewById(page.requireView(), id)

    /** Fills the card form, presses the pay button and waits for the page's answer. */
    private fun payByCard(): PaymentUiState.Success {
        val form = page.requireView().all(CreditCardView::class.java).single()
        listOf("4111111111111111", "12/99", "123", "Ann Lee").forEachIndexed { i, text ->
            (form.getChildAt(i) as TextInputLayout).editText!!.setText(text)
        }
        view(R.id.user_submit).performClick()
        val state = StubGraph.await { vm.uiState.value?.takeIf { it != PaymentUiState.Loading } }
        assertTrue(state.toString(), state is PaymentUiState.Success)
        return state as PaymentUiState.Success
    }

    /** A pager sets a page's visible hint before it attaches the page. */
    @Test
    fun visibleHintBeforeAttachIsTaken() {
        PaymentFragment.newInstance().userVisibleHint = false
    }

    @Test
    fun payLaterIsBookedAsPayLater() {
        open()
        assertTrue(vm.paymentFlow.value is PaymentUiFlows.PrePayFlow)
        // Every check before the wallet's own passes, so only "not ready" keeps Google Pay out.
        assertTrue(vm.isAbleToCheckGooglePayAvailability("STAGING", null, types))
        view(R.id.rdbPayLater).performClick()
        assertTrue(vm.paymentFlow.value is PaymentUiFlows.PayLaterFlow)
        assertEquals(setOf(PaymentMethods.CARD), vm.paymentMethods.value)

        val paid = payByCard()
        assertEquals(paid.bookingIds.id, paid.reservationDetails.resId)
        assertTrue(paid.booking.costingsInfo.payLater)
        // The booking is completed from the retrieval, which alone carries the manage-booking page.
        assertTrue(paid.booking.portalUrl!!.contains("portal?res=${paid.bookingIds.id}"))
    }
}
