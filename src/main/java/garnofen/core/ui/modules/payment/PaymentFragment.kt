/*
 * Runs the booking payment screen by drawing the form from what PaymentViewModel publishes and
 * sending the user's actions back to it. The host activity's component injects the dependencies in
 * onAttach, before any injected field is read. onViewCreated then embeds the payment methods,
 * basket summary and cash banner child fragments and watches the view model's LiveData. Submit,
 * the legal links, back and the pay-today/pay-later choice all go to the view model. In the
 * pre-pay flow, Google Pay is offered only after PaymentsClient.isReadyToPay succeeds. Choosing
 * Google Pay opens an activity contract whose response goes back to the view model, and a Success
 * state opens booking confirmation.
 */
package garnofen.core.ui.modules.payment

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.external.ReservationDetails
import garnofen.core.data.internal.BookingLocators
import garnofen.core.databinding.CtPaymentPageBinding
import garnofen.core.db.Booking
import garnofen.core.ui.analytics.AnalyticsScreenViewHelper
import garnofen.core.ui.analytics.OnAnalyticsScreenView
import garnofen.core.ui.modules.basketSummary.BasketSummaryFragment
import garnofen.core.ui.modules.bookings.bookingConfirmation.BookingConfirmationFragment
import garnofen.core.ui.modules.cash.CashBannerData
import garnofen.core.ui.modules.cash.CtCashBigBannerFragment
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.payment.di.DaggerPaymentComponent
import garnofen.core.ui.modules.payment.di.PaymentModule
import garnofen.core.ui.modules.payment.model.PaymentUiState
import garnofen.core.ui.modules.payment.options.PaymentMethods
import garnofen.core.ui.modules.payment.options.googlepay.GooglePayTokenActivityContract
import garnofen.core.ui.modules.payment.options.googlepay.GooglePayWrapper
import garnofen.core.ui.modules.payment.options.googlepay.mapper.OtaPaymentTypesMapper
import garnofen.core.ui.modules.payment.viewmodel.PaymentViewModel
import garnofen.core.ui.modules.termsAndConditions.list.TermsAndConditionsFragment
import garnofen.core.ui.modules.vehicle.detail.VisibilityUtility
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.KeyboardUtil
import garnofen.core.utils.SnackbarUtil
import garnofen.core.utils.exhaustive
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.sessionViewModel
import garnofen.core.utils.onBackPressedHandler
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.wallet.PaymentsClient
import javax.inject.Inject
import javax.inject.Named

class PaymentFragment : Fragment(R.layout.ct_payment_page), OnAnalyticsScreenView {

    companion object {
        fun newInstance() = PaymentFragment()
    }

    /**
     * Receives every visibility hint through setUserVisibleHint below, so it sees the same hints
     * the fragment gets.
     */
    private val visibilityUtility = VisibilityUtility(this)

    @Inject
    lateinit var analyticsScreenViewHelper: AnalyticsScreenViewHelper

    @Inject
    @Named("Environment")
    lateinit var ctSdkEnvironment: String

    @Inject
    lateinit var gPay: GooglePayWrapper

    /**
     * Lazy, so the client is built on first use, after onAttach has injected gPay and
     * ctSdkEnvironment and once a context exists. Only the availability check reads it.
     */
    private val paymentClient by lazy {
        gPay.createPaymentsClient(requireContext(), ctSdkEnvironment)
    }

    override fun onScreenViewEvent() {
        analyticsScreenViewHelper.trackScreenView(
            "payment"
        )
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        visibilityUtility.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * Registered as a field initializer because a result launcher has to be registered before the
     * fragment is started. The callback runs only when a result arrives, and by then viewModel can
     * be resolved.
     */
    private val gPayActivityResult =
        registerForActivityResult(GooglePayTokenActivityContract()) { paymentResponse ->
            viewModel.onGooglePayResponseReceived(paymentResponse)
        }

    /**
     * The factory lambda runs on the first read of viewModel, so viewModelFactory must already be
     * injected. Reading viewModel before onAttach throws UninitializedPropertyAccessException.
     */
    private val viewModel by viewModels<PaymentViewModel> { viewModelFactory }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Bound from the fragment's view, so it can only be read between onViewCreated and
     * onDestroyView.
     */
    private val binding by viewBinding(CtPaymentPageBinding::bind)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injection has to finish before any injected field is used. The host must be a
        // GarnofenActivity, or the cast throws.
        DaggerPaymentComponent
            .builder()
            .appComponent(
                (context as GarnofenActivity).appComponent
            )
            .paymentModule(PaymentModule(this))
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Keep payment details out of screenshots and the recent apps preview
        (activity as GarnofenActivity).window?.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE
        )

        // setup runs before anything is observed. The observers are tied to viewLifecycleOwner, so
        // they stop at onDestroyView and are registered afresh for each new view without stacking
        // up. Each one gets the latest value as soon as it is attached.
        viewModel.setup()
        setupPaymentMethods()
        setupBasket()
        viewModel.cashBannerContent.observe(viewLifecycleOwner, ::addCashBannerContent)
        viewModel.paymentFlow.observe(viewLifecycleOwner, ::processPaymentFlow)
        viewModel.chosenPaymentMethod.observe(viewLifecycleOwner, ::processChosenMethod)
        viewModel.uiState.observe(viewLifecycleOwner, ::processUiState)
        viewModel.paymentOptions.observe(viewLifecycleOwner, ::initialisePaymentOptions)
        addClickListeners()
        // ViewCompat.setElevation takes pixels, so this is 16 px rather than 16 dp.
        ViewCompat.setElevation(binding.paymentFields.userPageFieldsToolbar, 16f)
    }

    /**
     * Removes the secure flag set in onViewCreated, so screens shown after this one can be
     * captured again.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        (activity as GarnofenActivity).window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
    }

    private fun addClickListeners() {
        // The system back press and the toolbar's navigation button both close the screen the same
        // way.
        requireActivity().onBackPressedHandler(this) {
            closeFragment(false)
        }

        val toolbar = binding.paymentFields.userPageFieldsToolbar
        toolbar.navButton {
            closeFragment(false)
        }

        // Each legal link records its analytics target first and then opens
        // TermsAndConditionsFragment with its document type key.
        binding.paymentFields.privacyPolicyLink.setOnClickListener {
            viewModel.trackNavigationTo("privacy policy")
            navigateToTermsAndCondition("B2B_PRIVACY_POLICIES")
        }
        binding.paymentFields.termsConditionsLink.setOnClickListener {
            viewModel.trackNavigationTo("terms and conditions")
            navigateToTermsAndCondition("RENTAL_TERMS_&_CONDITIONS")
        }
        binding.paymentFields.rentalConditionsLink.setOnClickListener {
            viewModel.trackNavigationTo("rental conditions")
            navigateToTermsAndCondition("RENTAL_CONDITIONS")
        }
        // The keyboard is closed before the payment starts, and the null-safe windowToken covers a
        // view that is already gone.
        binding.paymentFields.userSubmit.setOnClickListener {
            KeyboardUtil.closeKeyboard(requireActivity(), this.view?.windowToken)
            viewModel.processPayment()
        }
    }

    /**
     * Opens the terms screen with a slide-up enter animation and a slide-down exit animation.
     */
    private fun navigateToTermsAndCondition(tncType: String) {
        val fragment = TermsAndConditionsFragment.newInstance(tncType)

        navigate(
            fragment,
            R.anim.ct_slide_in_up,
            R.anim.ct_slide_out_down
        )
    }

    /**
     * replace, not add, so a new banner emission swaps out the one in the container instead of
     * stacking a second fragment on it.
     */
    private fun addCashBannerContent(content: CashBannerData) {
        val fragment = CtCashBigBannerFragment.newInstance(content)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        transaction
            .replace(R.id.CtCashBanner, fragment)
            .commit()
    }

    /**
     * A null message leaves the text view as it was. This never hides it, it only shows it and
     * sets the text.
     */
    private fun addFreeCancellationContent(message: String?) {
        message?.let {
            binding.paymentFields.freeCancellationTv.apply {
                visibility = View.VISIBLE
                text = it
            }
        }
    }

    /**
     * A null flow is ignored. Only PrePayFlow runs the Google Pay check, and PostPayFlow has no
     * free-cancellation text. All three flows set the submit label and the terms text.
     */
    private fun processPaymentFlow(uiFlow: PaymentUiFlows?) {
        uiFlow?.let {
            when (it) {
                is PaymentUiFlows.PrePayFlow -> {
                    callToShowOrHideGooglePay()
                    addFreeCancellationContent(it.freeCancellationMessage)
                    binding.paymentFields.userSubmit.text = it.ctaBookingText
                    binding.paymentFields.userTerms.text = it.acceptTermsMessage
                }
                is PaymentUiFlows.PostPayFlow -> {
                    binding.paymentFields.userSubmit.text = it.ctaBookingText
                    binding.paymentFields.userTerms.text = it.acceptTermsMessage
                }
                is PaymentUiFlows.PayLaterFlow -> {
                    addFreeCancellationContent(it.freeCancellationMessage)
                    binding.paymentFields.userSubmit.text = it.ctaBookingText
                    binding.paymentFields.userTerms.text = it.acceptTermsMessage
                }
            }
        }
    }

    /**
     * The view model decides from the environment, the merchant id (which may be null here) and
     * the tenant's payment types whether a check is possible. Only then is the Google Pay client
     * asked.
     */
    private fun callToShowOrHideGooglePay() {
        val tenantConfig = sessionViewModel()
        val googleMerchantId = tenantConfig.googleMerchantId
        val paymentTypes = tenantConfig.paymentTypes
        if (viewModel.isAbleToCheckGooglePayAvailability(
                ctSdkEnvironment,
                googleMerchantId,
                paymentTypes
            )
        ) {
            checkGooglePayAvailability(
                paymentTypes,
                gPay,
                paymentClient
            )
        }
    }

    /**
     * Runs asynchronously and its result reaches the view model. The vendor payment types are
     * mapped to Google card networks first. A null readiness request ends the check quietly, and
     * Google Pay is simply not offered.
     */
    private fun checkGooglePayAvailability(
        paymentTypes: List<PaymentTypesByVendor>,
        googlePayWrapper: GooglePayWrapper,
        paymentsClient: PaymentsClient
    ) {
        val externalPaymentTypes = OtaPaymentTypesMapper.toGoogleCardNetworksData(paymentTypes)
        val isReadyToPayRequest = googlePayWrapper.isReadyToPayRequest(externalPaymentTypes)
            ?: return

        val readyToPayTask = paymentsClient.isReadyToPay(isReadyToPayRequest)
        // A true result adds Google Pay as a method, and false changes nothing. Only an
        // ApiException from the task is caught, and it is reported with its status code and
        // message, or a fixed fallback text when the message is null.
        readyToPayTask.addOnCompleteListener { completedTask ->
            try {
                val result = completedTask.getResult(ApiException::class.java)
                if (result) {
                    viewModel.addGooglePayPaymentMethod()
                }
            } catch (exception: ApiException) {
                val errorMsg = exception.message ?: "isReadyToPay: Unknown error message"
                viewModel.trackAnalyticsError(exception.statusCode.toString(), errorMsg)
            }
        }
    }

    /**
     * Only GOOGLE_PAY triggers work here. Every other method is ignored by this fragment.
     */
    private fun processChosenMethod(paymentMethods: PaymentMethods) {
        when (paymentMethods) {
            PaymentMethods.GOOGLE_PAY -> showGooglePaySheet()
            else -> {}
        }
    }

    /**
     * A null merchant id is passed on as an empty string. If the view model returns no request
     * data, the Google Pay sheet is not launched.
     */
    private fun showGooglePaySheet() {
        val tenantConfig = sessionViewModel()
        val googleMerchantId = tenantConfig.googleMerchantId ?: ""
        val paymentTypes = tenantConfig.paymentTypes
        val googlePayRequestData =
            viewModel.googlePayRequestData(paymentTypes, googleMerchantId, ctSdkEnvironment)

        googlePayRequestData?.let {
            gPayActivityResult.launch(it)
        }
    }

    /**
     * Used as an expression through exhaustive, so every PaymentUiState case must be listed here
     * for it to compile. Error and NoInternetConnection bring the form back, while
     * GooglePayGenericError shows its dialog and leaves the container as Loading left it.
     */
    private fun processUiState(uiState: PaymentUiState) {
        when (uiState) {
            is PaymentUiState.Loading -> {
                binding.paymentFields.userContainer.visibility = View.GONE
                binding.loading.userSpinner.visibility = View.VISIBLE
            }
            is PaymentUiState.Error -> {
                showPaymentContainer()
                Toast.makeText(
                    requireContext(),
                    uiState.errorMessage ?: getString(R.string.simple_connection_error),
                    Toast.LENGTH_LONG
                ).show()
            }

            is PaymentUiState.GooglePayGenericError -> {
                showGooglePayGenericErrorDialog()
            }
            is PaymentUiState.NoInternetConnection -> {
                showPaymentContainer()
                SnackbarUtil.showSnackbar(
                    requireView(),
                    getString(R.string.error_connection_text)
                )
            }
            is PaymentUiState.Success -> navigateToBookingConfirmation(
                uiState.bookingIds,
                uiState.booking,
                uiState.reservationDetails
            )
        }.exhaustive
    }

    /**
     * Shows the options block and checks the radio button that matches the selected option.
     */
    private fun initialisePaymentOptions(paymentOptionsData: PaymentViewModel.PaymentOptionsData) {
        val paymentOptionSelected = paymentOptionsData.paymentOptionSelected
        val paymentOptionBinding = binding.paymentFields.layoutPaymentOptions

        paymentOptionBinding.apply {
            root.visibility = View.VISIBLE
            rdbPayLater.text = paymentOptionsData.payByDateText
            rdbPayToday.isChecked = paymentOptionSelected == PaymentOptions.PAY_TODAY
            rdbPayLater.isChecked = paymentOptionSelected == PaymentOptions.PAY_LATER

            // Any checked id other than rdbPayToday counts as PAY_LATER. For example, checking
            // rdbPayLater sends PAY_LATER to updatePaymentOptionSelected.
            rdgPaymentOptions.setOnCheckedChangeListener { _, checkedId ->
                val optionSelected = when (checkedId) {
                    R.id.rdbPayToday -> PaymentOptions.PAY_TODAY
                    else -> {
                        PaymentOptions.PAY_LATER
                    }
                }
                viewModel.updatePaymentOptionSelected(optionSelected)
            }
        }
    }

    /**
     * Shows the basket summary in its payment-flow layout. Using replace means a rebuilt view gets
     * a single basket fragment in the container.
     */
    private fun setupBasket() {
        val basketFragment =
            BasketSummaryFragment.newInstance(BasketSummaryFragment.Companion.DisplayType.PAYMENT_FLOW)
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        transaction
            .replace(R.id.user_basket_view, basketFragment)
            .commit()
    }

    /**
     * Uses replace, like the basket, so the container holds one payment methods fragment.
     */
    private fun setupPaymentMethods() {
        val paymentMethodsFragment = PaymentMethodsFragment.newInstance()
        val fm = childFragmentManager
        val transaction = fm.beginTransaction()

        transaction
            .replace(R.id.payment_methods_view, paymentMethodsFragment)
            .commit()
    }

    private fun navigateToBookingConfirmation(
        bookingIds: BookingLocators,
        booking: Booking,
        reservationDetails: ReservationDetails
    ) {
        // Passes 0 for both animations, unlike the slide animations used for the terms screens.
        navigate(
            BookingConfirmationFragment.newInstance(bookingIds, booking, reservationDetails),
            0,
            0
        )
    }

    private fun showGooglePayGenericErrorDialog() {
        // The dialog texts come from the view model's languages lookup, keyed by resource ids, not
        // from getString. The OK handler is empty because the positive button already dismisses
        // the dialog.
        val dialogText = viewModel.languages[R.string.payment_error_generic_dialog_text]
        val dialogTitle = viewModel.languages[R.string.error_payment_general]
        val okButtonText = viewModel.languages[R.string.error_ok]

        AlertDialog.Builder(requireContext())
            .setTitle(dialogTitle)
            .setMessage(dialogText)
            .setPositiveButton(okButtonText) { _, _ -> }
            .create()
            .show()
    }

    private fun showPaymentContainer() {
        // The binding is read now, so the delayed task uses this instance instead of going back
        // through the delegate 200 ms later. If the view is already null, nothing is posted and
        // the form stays hidden.
        val innerBinding = binding
        view?.postDelayed({
            innerBinding.paymentFields.userContainer.visibility = View.VISIBLE
            innerBinding.loading.userSpinner.visibility = View.GONE
        }, 200)
    }
}
