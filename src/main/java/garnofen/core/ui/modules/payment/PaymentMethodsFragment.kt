/*
 * Shows a choice between Google Pay and card payment and keeps it in step with a view model shared
 * with the parent fragment. After the view is created, the card entry view is handed to the view
 * model, and three observed values drive the screen: the set of available methods picks the
 * layout, the Google Pay response shows or hides a saved-card summary, and the chosen method
 * checks a radio button. Checking a radio button, whether by a tap or by that observer, goes
 * through one listener that updates the views and writes the choice back to the view model.
 */
package garnofen.core.ui.modules.payment

import android.graphics.Paint
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import garnofen.core.R
import garnofen.core.databinding.CtPaymentMethodsBinding
import garnofen.core.ui.modules.payment.options.PaymentMethods
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayResponse
import garnofen.core.ui.modules.payment.viewmodel.PaymentViewModel

internal class PaymentMethodsFragment : Fragment(R.layout.ct_payment_methods) {

    /**
     * The view model is owned by the parent fragment, so this fragment shares its instance;
     * requireParentFragment throws if this fragment is not nested.
     */
    private val viewModel: PaymentViewModel by viewModels({ requireParentFragment() })

    private var _binding: CtPaymentMethodsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws a
     * NullPointerException.
     */
    private val binding get() = _binding!!

    /**
     * Elapsed-realtime stamp of the last accepted change-link click; starting at 0 lets the first
     * click through once the device has been up for more than a second.
     */
    private var googlePayLastClickTime = 0L

    /**
     * Shared by both radio buttons. Unchecked events return early, so a switch is handled once,
     * from the button that became checked.
     */
    private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
        if (!isChecked) return@OnCheckedChangeListener

        if (buttonView.id == R.id.google_pay_radio_button) onPaymentMethodSelected(PaymentMethods.GOOGLE_PAY)
        if (buttonView.id == R.id.credit_card_radio_button) onPaymentMethodSelected(PaymentMethods.CARD)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding's root replaces the layout passed to the constructor, and attachToRoot is
        // false because the fragment manager attaches the view.
        _binding = CtPaymentMethodsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.initPaymentLibrary(binding.creditCardPaymentView)
        // Observers are tied to the view lifecycle, so they stop at onDestroyView before the
        // binding is cleared.
        viewModel.paymentMethods.observe(viewLifecycleOwner, ::setupPaymentMethods)
        viewModel.googlePayResponse.observe(viewLifecycleOwner, ::setUpGoogleView)
        viewModel.chosenPaymentMethod.observe(viewLifecycleOwner, ::updateCheckedPaymentMethod)

        listenToUserSelection()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun newInstance(): PaymentMethodsFragment = PaymentMethodsFragment()
    }

    /**
     * Setting isChecked fires checkedListener only if the state changes, which then runs
     * onPaymentMethodSelected; NONE leaves both buttons untouched.
     */
    private fun updateCheckedPaymentMethod(selectedPaymentMethod: PaymentMethods) {
        when (selectedPaymentMethod) {
            PaymentMethods.GOOGLE_PAY -> {
                binding.googlePayRadioButton.isChecked = true
            }
            PaymentMethods.CARD -> {
                binding.creditCardRadioButton.isChecked = true
            }
            else -> {}
        }
    }

    /**
     * Any value other than GooglePayResponseData, including null, hides the summary and makes the
     * Google Pay radio button clickable again.
     */
    private fun setUpGoogleView(googlePayResponse: GooglePayResponse?) {
        if (googlePayResponse is GooglePayResponse.GooglePayResponseData) {
            binding.googlePaymentChangeLink.paintFlags = Paint.UNDERLINE_TEXT_FLAG
            binding.googlePayRadioButton.apply {
                isClickable = false
            }
            binding.googlePaymentView.apply {
                visibility = View.VISIBLE
            }
            binding.googlePaymentCardText.text = googlePayResponse.description
        } else {
            binding.googlePayRadioButton.apply {
                isClickable = true
            }
            binding.googlePaymentView.apply {
                visibility = View.GONE
            }
        }
    }

    private fun listenToUserSelection() {
        binding.googlePayRadioButton.setOnCheckedChangeListener(checkedListener)
        binding.creditCardRadioButton.setOnCheckedChangeListener(checkedListener)

        // Runs on every tap, including a tap on an already-checked button, so tracking is recorded
        // even when the selection does not change.
        binding.googlePayRadioButton.setOnClickListener {
            binding.googlePayRadioButton.isChecked = true
            viewModel.trackPaymentMethodSelected("googlepay")
        }

        binding.creditCardRadioButton.setOnClickListener {
            binding.creditCardRadioButton.isChecked = true
            viewModel.trackPaymentMethodSelected("credit card")
        }

        binding.googlePaymentChangeLink.setOnClickListener {
            lockDoubleClick {
                viewModel.updatePaymentMethodSelected(PaymentMethods.GOOGLE_PAY)
            }
        }
    }

    /**
     * The order is icon, card form visibility, then both radio buttons so that only one stays
     * checked, then the view model. Unchecking the other button fires the listener with false,
     * which it ignores.
     */
    private fun onPaymentMethodSelected(paymentMethod: PaymentMethods) {
        displayCreditCardRadioButtonIcon(paymentMethod)
        binding.creditCardPaymentView.visibility = if (paymentMethod == PaymentMethods.CARD) View.VISIBLE else View.GONE
        binding.creditCardRadioButton.isChecked = paymentMethod == PaymentMethods.CARD
        binding.googlePayRadioButton.isChecked = paymentMethod == PaymentMethods.GOOGLE_PAY
        viewModel.updatePaymentMethodSelected(paymentMethod)
    }

    private fun displayCreditCardRadioButtonIcon(paymentMethod: PaymentMethods) {
        // The icon changes only when more than one method is available, so the transparent
        // drawable from the card-only layout is kept; a null value counts as empty.
        val shouldDisplayRadioButton = viewModel.paymentMethods.value.orEmpty().size > 1
        if (shouldDisplayRadioButton) {
            binding.creditCardRadioButton.setButtonDrawable(
                if (paymentMethod == PaymentMethods.CARD) R.drawable.ct_custom_button_check
                else R.drawable.ct_custom_button_uncheck
            )
        }
    }

    /**
     * NONE wins over any other entry and hides the whole section. A set containing only CARD gets
     * the card-only layout, and a larger set containing GOOGLE_PAY preselects CARD. Other sets,
     * such as only GOOGLE_PAY or an empty set, match no branch and change nothing.
     */
    private fun setupPaymentMethods(paymentMethods: Set<PaymentMethods>) {
        if (paymentMethods.contains(PaymentMethods.NONE)) {
            viewModel.updatePaymentMethodSelected(PaymentMethods.NONE)
            binding.paymentMethods.visibility = View.GONE
            return
        }

        when {
            paymentMethods.size == 1 && paymentMethods.contains(PaymentMethods.CARD) -> {
                viewModel.updatePaymentMethodSelected(PaymentMethods.CARD)
                setUpCardSingleView()
            }
            paymentMethods.size > 1 && paymentMethods.contains(PaymentMethods.GOOGLE_PAY) -> {
                viewModel.updatePaymentMethodSelected(PaymentMethods.CARD)
                setUpPaymentOptionsView()
            }
        }
    }

    private fun setUpCardSingleView() {
        binding.paymentMethods.visibility = View.VISIBLE
        binding.googlePayRadioButton.visibility = View.GONE
        binding.creditCardPaymentView.visibility = View.VISIBLE
        // The transparent drawable hides the radio circle when card is the only choice.
        binding.creditCardRadioButton.setButtonDrawable(android.R.color.transparent)
    }

    private fun setUpPaymentOptionsView() {
        binding.paymentMethods.visibility = View.VISIBLE
        binding.googlePayRadioButton.visibility = View.VISIBLE
        binding.creditCardPaymentView.visibility = View.VISIBLE
        // Shows card as checked, matching the CARD preselection in setupPaymentMethods.
        binding.creditCardRadioButton.setButtonDrawable(R.drawable.ct_custom_button_check)
    }

    // Ignores clicks arriving within a second of the last accepted one
    private fun lockDoubleClick(block: () -> Unit) {
        // Example: a click at 5000 ms is accepted; one at 5600 is dropped because 600 < 1000; one
        // at 6100 passes because 1100 ≥ 1000 measured from 5000.
        if (SystemClock.elapsedRealtime() - googlePayLastClickTime < 1000L) return
        googlePayLastClickTime = SystemClock.elapsedRealtime()
        block.invoke()
    }
}
