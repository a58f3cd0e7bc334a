/*
 * Drives a booking payment screen by choosing one of three flows (pre-pay, post-pay and pay-later)
 * from whether anything is due now, and publishing each result to the screen through LiveData.
 * `setup()` must run first. It creates the `basketCalculator` that `updateFlow`,
 * `googlePayRequestData` and the CTA texts read, and it sets `_paymentFlow`, which
 * `processPayment` dereferences with `!!`. Google Pay state lives in `_googlePayResponse`: a
 * stored token keeps Google Pay as the chosen method and is used at payment time, while null makes
 * the view model fall back to card. Booking outcomes come back through the listener registered in
 * `initPaymentLibrary` and land in `_uiState`.
 */
package garnofen.core.ui.modules.payment.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import garnofen.api.booking.models.rs.OTABookingResponse
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.session.SessionData
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.ui.modules.basketSummary.model.BasketCalculator
import garnofen.core.ui.modules.basketSummary.model.PayLaterBasketCalculator
import garnofen.core.ui.modules.basketSummary.model.PaymentSummaryInteractor
import garnofen.core.ui.modules.cash.CashBannerData
import garnofen.core.ui.modules.payLater.PaymentOptions
import garnofen.core.ui.modules.payment.PaymentUiFlows
import garnofen.core.ui.modules.payment.SdkPaymentFlow
import garnofen.core.ui.modules.payment.interactor.PaymentInteractorInterface
import garnofen.core.ui.modules.payment.model.PaymentUiState
import garnofen.core.ui.modules.payment.options.PaymentMethods
import garnofen.core.ui.modules.payment.options.googlepay.mapper.OtaPaymentTypesMapper
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayRequestData
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayResponse
import garnofen.core.ui.modules.payment.options.googlepay.model.MerchantInfo
import garnofen.core.ui.modules.payment.options.googlepay.model.PaymentGatewayData
import garnofen.core.ui.modules.payment.presenter.PaymentListener
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor
import garnofen.core.ui.modules.vehicle.list.usecases.CancellationPolicyUseCase
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.Languages
import garnofen.core.utils.Reporting
import garnofen.core.utils.extensions.toBase64OrNull

import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import com.garnofen.analytics_tracker.tracker.ErrorEvent
import com.garnofen.pay.CreditCardPresenter
import com.garnofen.pay.CreditCardView

import javax.inject.Inject
import javax.inject.Named

import kotlinx.coroutines.launch

/**
 * All collaborators are injected. `isCustomCashTreatment` is bound by name and decides only
 * whether the cash banner is built during `setup()`.
 */
internal class PaymentViewModel @Inject constructor(
    private val sessionData: SessionData,
    private val paymentSummaryInteractor: PaymentSummaryInteractor,
    private val creditCardPresenter: CreditCardPresenter,
    internal val interactor: PaymentInteractorInterface,
    private val cancellationPolicyUseCase: CancellationPolicyUseCase,
    val languages: Languages,
    private val analyticsTracker: AnalyticsTracker,
    private val reporting: Reporting,
    @Named("SdkCustomCash") private val isCustomCashTreatment: Boolean
) : ViewModel() {

    /**
     * Written from two places: the payment listener's callbacks and a Google Pay error in
     * `onGooglePayResponseReceived`.
     */
    internal val _uiState = MutableLiveData<PaymentUiState>()
    val uiState: LiveData<PaymentUiState> = _uiState

    private val _paymentFlow = MutableLiveData<PaymentUiFlows>()
    val paymentFlow: LiveData<PaymentUiFlows> = _paymentFlow

    private val _paymentOptions = MutableLiveData<PaymentOptionsData>()
    val paymentOptions: LiveData<PaymentOptionsData> = _paymentOptions

    private val _cashBannerContent = MutableLiveData<CashBannerData>()
    val cashBannerContent: LiveData<CashBannerData> = _cashBannerContent

    /**
     * Starts as null. A non-null value is only ever a successful `GooglePayResponseData`, because
     * error responses are never stored here.
     */
    private val _googlePayResponse = MutableLiveData<GooglePayResponse>(null)
    val googlePayResponse: LiveData<GooglePayResponse> = _googlePayResponse

    /**
     * `updateFlow` replaces this set each time a flow is set, and `addGooglePayPaymentMethod`
     * overwrites it.
     */
    private val _paymentMethods = MutableLiveData<Set<PaymentMethods>>()
    val paymentMethods: LiveData<Set<PaymentMethods>> = _paymentMethods

    private val _chosenPaymentMethod = MutableLiveData<PaymentMethods>()
    val chosenPaymentMethod: LiveData<PaymentMethods> = _chosenPaymentMethod
    /**
     * Assigned only in `createBasketCalculator`. Reading it before `setup()` or
     * `updatePaymentOptionSelected()` throws `UninitializedPropertyAccessException`.
     */
    private lateinit var basketCalculator: BasketCalculator

    fun setup() {
        initialiseCashBannerContentIfFeatureIsEnabled()
        initialisePaymentOptionsIfPayLaterFeatureIsEnabled()
        // `initialPaymentFlow()` runs as the argument, so it creates the calculator before
        // `updateFlow` reads `basketCalculator.payNow`.
        updateFlow(initialPaymentFlow())
    }

    /**
     * Registers the shared presenter and a new listener with the interactor. The listener's
     * booking results then reach the screen through `_uiState`.
     */
    fun initPaymentLibrary(creditCardView: CreditCardView) {
        interactor.addCreditCardPresenter(creditCardPresenter)
        creditCardPresenter.setupView(creditCardView)
        interactor.addOnPaymentListener(paymentListener())
    }

    /**
     * Choosing `GOOGLE_PAY` keeps any token already received. Choosing any other method drops the
     * token, so `processPayment` will not use it.
     */
    fun updatePaymentMethodSelected(paymentMethod: PaymentMethods) {
        _chosenPaymentMethod.value = paymentMethod
        if (paymentMethod != PaymentMethods.GOOGLE_PAY) {
            // user has changed payment method, clear any previous GooglePay response
            clearGooglePayResponse()
        }
    }

    /**
     * Saves the option in the session first. It then switches to `CARD` unless a Google Pay token
     * is held, and rebuilds the calculator and the flow for the new option.
     */
    fun updatePaymentOptionSelected(option: PaymentOptions) {
        sessionData.rentalCore().updatePayLaterOptionSelected(option)
        fallbackToDefaultPaymentMethod()
        val flow = when (option) {
            PaymentOptions.PAY_TODAY -> {
                createBasketCalculator(isPayLater = false)
                // Recomputed from the calculator just built. For example, a payNow of 0.0 gives
                // `POST_PAY_FLOW`, while 35.5 gives `PRE_PAY_FLOW`.
                val hasValueToPayNow = basketCalculator.payNow > 0.0
                if (hasValueToPayNow) SdkPaymentFlow.PRE_PAY_FLOW
                else SdkPaymentFlow.POST_PAY_FLOW
            }
            PaymentOptions.PAY_LATER -> {
                createBasketCalculator(isPayLater = true)
                // Pay later always gives this flow, even when nothing is due now. In that case
                // only the CTA text and the terms message change.
                SdkPaymentFlow.PAY_LATER_FLOW
            }
        }
        updateFlow(flow)
    }

    fun processPayment() {
        trackPayButtonClick()
        // The `!!` requires that `setup()` has already set a flow.
        when (_paymentFlow.value!!) {
            is PaymentUiFlows.PrePayFlow -> {
                // If user has selected google pay, use it (if possible) to pay for in full
                val googlePayResponse = googlePayResponse.value
                // Only a stored `GooglePayResponseData` leads to a token payment. Without one, the
                // pre-pay booking goes through the card path.
                if (googlePayResponse != null && googlePayResponse is GooglePayResponse.GooglePayResponseData) {
                    executePrePayBookingWithGooglePayToken(googlePayResponse)
                } else {
                    interactor.executePrePayBooking()
                }
            }
            is PaymentUiFlows.PayLaterFlow -> interactor.executePayLaterBooking()
            is PaymentUiFlows.PostPayFlow -> viewModelScope.launch { interactor.executePostPayBooking() }
        }
    }

    /**
     * Every check must pass for this to return true. Outside "PRODUCTION", a null or blank
     * merchant id does not block availability. In "PRODUCTION" it does.
     */
    fun isAbleToCheckGooglePayAvailability(
        ctSdkEnvironment: String,
        googleMerchantId: String?,
        paymentTypes: List<PaymentTypesByVendor>
    ): Boolean {
        if (!paymentSummaryInteractor.isGooglePayEnabled()) return false // feature flag
        if (ctSdkEnvironment == "PRODUCTION" && googleMerchantId.isNullOrBlank()) {
            return false
        }

        /* do we have Google Pay available
           and does it support the same currency as the SDK
        */
        val alternativePayment = OtaPaymentTypesMapper.toGoogleAlternativePaymentType(paymentTypes)
        if (alternativePayment == null) return false // no payment data for Google
        // A Google payment type in a currency other than the session's makes Google Pay
        // unavailable.
        if (alternativePayment.currency != sessionData.settings().currency) return false
        return true
    }

    /**
     * The amount comes from the current `basketCalculator.payNow`, so this needs the calculator to
     * exist. It returns null when the payment types map to no Google alternative payment.
     */
    fun googlePayRequestData(
        paymentTypes: List<PaymentTypesByVendor>,
        merchantId: String,
        ctSdkEnvironment: String
    ): GooglePayRequestData? {
        val alternativePayment = OtaPaymentTypesMapper.toGoogleAlternativePaymentType(paymentTypes)
        val cardNetworkData = OtaPaymentTypesMapper.toGoogleCardNetworksData(paymentTypes)
        if (alternativePayment == null) return null
        return GooglePayRequestData(
            PaymentGatewayData(alternativePayment.merchantId),
            cardNetworkData,
            MerchantInfo(merchantId, alternativePayment.descriptor),
            basketCalculator.payNow,
            sessionData.settings().country,
            alternativePayment.currency,
            ctSdkEnvironment
        )
    }

    /**
     * Dispatches on the response kind. Data is stored; an error shows the generic error, falls
     * back and is tracked; null only falls back.
     */
    fun onGooglePayResponseReceived(responseData: GooglePayResponse?) {
        when (responseData) {
            is GooglePayResponse.GooglePayResponseData -> _googlePayResponse.value = responseData
            is GooglePayResponse.GooglePayResponseError -> {
                _uiState.value = PaymentUiState.GooglePayGenericError
                // Because the fallback only acts while no token is stored, a token from an earlier
                // response keeps the current method even after this error.
                fallbackToDefaultPaymentMethod()
                // The numeric status code is sent as text so it matches the `errorCode` string
                // that `trackAnalyticsError` expects.
                trackAnalyticsError(responseData.statusCode.toString(), responseData.errorMessage)
            }
            null -> fallbackToDefaultPaymentMethod()
        }
    }

    fun trackPaymentMethodSelected(action: String) {
        analyticsTracker.actionEvent(action = ActionEvent("payment", action, "selected"))
    }

    fun trackNavigationTo(action: String) {
        analyticsTracker.actionEvent(action = ActionEvent("Page Action", action, "open"))
    }

    /**
     * Sends each error twice: once as an analytics event under a fixed schema, and once as a
     * report. The report receives the message before the code.
     */
    fun trackAnalyticsError(errorCode: String, errorMessage: String) {
        analyticsTracker.errorEvent(
            error = ErrorEvent(
                schema = "iglu:com.garnofen.ctiglu/native_payment_errors/jsonschema/1-0-0",
                errorCode = errorCode,
                errorMessage = errorMessage
            )
        )
        reporting.sendReport(
            "error",
            "data_tag",
            errorMessage,
            errorCode
        )
    }

    /**
     * Replaces the set rather than adding to it. A later `updateFlow` resets the set and drops
     * `GOOGLE_PAY` again.
     */
    fun addGooglePayPaymentMethod() {
        _paymentMethods.value = setOf(PaymentMethods.CARD, PaymentMethods.GOOGLE_PAY)
    }

    private fun trackPayButtonClick() {
        analyticsTracker.actionEvent(ActionEvent("Page Action", "pay now", ""))
    }

    /**
     * Does nothing while a Google Pay token is stored, so the user's Google Pay choice is kept.
     */
    private fun fallbackToDefaultPaymentMethod() {
        if (_googlePayResponse.value == null) updatePaymentMethodSelected(PaymentMethods.CARD)
    }

    /**
     * Posts nothing when the feature is off or no cash offer exists, so observers of
     * `cashBannerContent` then receive no value.
     */
    private fun initialiseCashBannerContentIfFeatureIsEnabled() {
        if (!isCustomCashTreatment) return

        // Only the first special offer of type "garnofen_cash" is used.
        val specialOfferData = rentalItem()
            ?.specialOffers()
            ?.firstOrNull { it.type == "garnofen_cash" }
            ?.let { SpecialOfferHelper.toSpecialOfferData(it) }

        val cashOfferExists = specialOfferData != null
        if (cashOfferExists) {
            // A missing or unparseable discount amount shows as 0.0 rather than hiding the banner.
            val value = specialOfferData?.discountAmount?.toDoubleOrNull() ?: 0.0
            val currencyCode = specialOfferData?.currency
            _cashBannerContent.value = CashBannerData(
                showContent = cashOfferExists,
                title = languages.get(R.string.cash_widget_payment_title),
                subtitle = languages.get(R.string.cash_widget_payment_subtitle),
                value = value,
                currency = currencyCode
            )
        }
    }

    /**
     * Returns text only when the use case allows it and there is at least one free-cancellation
     * hour. For example, 48 hours is inserted into the message through `toLocalisedString()`.
     */
    private fun getFreeCancellationPolicyMessageOrNull(hasValueToPay: Boolean): String? {
        val freeCancellationHours = cancellationPolicyUseCase.freeCancellationHours()
        val shouldShowMessage = cancellationPolicyUseCase.shouldShowFreeCancellation(
            calculatedValueToPayNow = hasValueToPay,
            freeCancellationHours = freeCancellationHours
        )
        return if (shouldShowMessage && freeCancellationHours > 0) {
            languages.get(R.string.Priority_Messaging_Native_Payment, freeCancellationHours.toLocalisedString())
        } else null
    }

    /**
     * Derives whether anything is due now from the current calculator. Each branch also resets
     * `_paymentMethods` before the new flow is published.
     */
    private fun updateFlow(sdkPaymentFlow: SdkPaymentFlow) {
        val hasValueToPayNow = basketCalculator.payNow > 0.0
        val acceptTermsMessage = getAcceptTermsMessage(hasValueToPayNow)
        _paymentFlow.value = when (sdkPaymentFlow) {
            SdkPaymentFlow.PRE_PAY_FLOW -> {
                _paymentMethods.value = setOf(PaymentMethods.CARD)
                val freeCancellationMessage =
                    getFreeCancellationPolicyMessageOrNull(hasValueToPayNow)
                val bookingCtaText = ctaBookingTextForPrePay(basketCalculator.payNow)

                PaymentUiFlows.PrePayFlow(
                    freeCancellationMessage = freeCancellationMessage,
                    ctaBookingText = bookingCtaText,
                    acceptTermsMessage = acceptTermsMessage
                )
            }
            SdkPaymentFlow.POST_PAY_FLOW -> {
                // `NONE` means no payment method applies, because nothing is charged in post-pay.
                _paymentMethods.value = setOf(PaymentMethods.NONE)
                val bookingCtaText = languages.get(R.string.CTA_Confirm_booking)

                PaymentUiFlows.PostPayFlow(bookingCtaText, acceptTermsMessage)
            }
            SdkPaymentFlow.PAY_LATER_FLOW -> {
                _paymentMethods.value = setOf(PaymentMethods.CARD)
                val freeCancellationMessage =
                    getFreeCancellationPolicyMessageOrNull(hasValueToPayNow)
                val bookingCtaText =
                    ctaBookingTextForPayLater(hasValueToPayNow, basketCalculator.payNow)

                PaymentUiFlows.PayLaterFlow(
                    freeCancellationMessage = freeCancellationMessage,
                    ctaBookingText = bookingCtaText,
                    acceptTermsMessage = acceptTermsMessage
                )
            }
        }
    }

    /**
     * With payNow 20.0, the pay-now label is followed by a space and the amount formatted as
     * money. With nothing due, the plain confirm-booking text is used.
     */
    private fun ctaBookingTextForPayLater(hasValueToPay: Boolean, valueToPayNow: Double): String {
        return if (hasValueToPay) {
            languages.get(R.string.Pay_Later_Pay_Now) + " " + inCurrencyFormat(valueToPayNow)
        } else {
            languages.get(R.string.CTA_Confirm_booking)
        }
    }

    /**
     * Pre-pay always shows an amount, because this flow is only chosen when payNow is above 0.0.
     */
    private fun ctaBookingTextForPrePay(valueToPayNow: Double) =
        languages.get(R.string.booking_pay) + " " + inCurrencyFormat(valueToPayNow)

    /**
     * The escaped dollar signs make these literal `${x}`, `${y}` and `${z}` placeholders in the
     * translated text, not Kotlin templates.
     */
    private fun getAcceptTermsMessage(hasValueToPay: Boolean): String {
        return if (hasValueToPay) {
            languages.get(R.string.CTA_PayAcceptTermsGDPR) // has a token for language substitution
                .replace("\${x}", languages.get(R.string.payment_conditions_2))
                .replace("\${y}", languages.get(R.string.payment_text_2))
                .replace("\${z}", languages.get(R.string.Privacy_Policy))
        } else {
            languages.get(R.string.CTA_Confirm_AcceptTerms)
        }
    }

    /**
     * The currency code comes from the first fee of the rental item. It is null when there is no
     * rental item or no fees.
     */
    private fun inCurrencyFormat(valueToPayNow: Double): String {
        return UnitsConverter.doubleToMoney(
            value = valueToPayNow,
            currency = rentalItem()?.fees?.feesList?.firstOrNull()?.currencyCode
        )
    }

    /**
     * When the feature is off, `paymentOptions` never emits.
     */
    private fun initialisePaymentOptionsIfPayLaterFeatureIsEnabled() {
        if (isPayLaterFeatureEnabled())
            _paymentOptions.value = PaymentOptionsData(
                payByDateText = getPayByDateText(),
                paymentOptionSelected = getPaymentOptionSelected()
            )
    }

    /**
     * Both branches pass identical inputs, and only the calculator class differs. Null extras
     * lists become empty lists.
     */
    private fun createBasketCalculator(isPayLater: Boolean) {
        basketCalculator = if (isPayLater) paymentSummaryInteractor.run {
            PayLaterBasketCalculator(
                insuranceAmount = insuranceAmount(),
                payNowAmount = payNowPrice,
                allReferenceAmount = deskPrice,
                isPrePaidExtrasEnabled = isPrePaidExtrasEnabled(),
                prePayExtras = prePayExtras() ?: emptyList(),
                postPayExtras = postPayExtras() ?: emptyList()
            )
        } else paymentSummaryInteractor.run {
            BasketCalculator(
                insuranceAmount = insuranceAmount(),
                payNowAmount = payNowPrice,
                allReferenceAmount = deskPrice,
                isPrePaidExtrasEnabled = isPrePaidExtrasEnabled(),
                prePayExtras = prePayExtras() ?: emptyList(),
                postPayExtras = postPayExtras() ?: emptyList()
            )
        }
    }

    /**
     * The first flow comes from the interactor's `isPayLater()`, not from the option saved in the
     * session.
     */
    private fun initialPaymentFlow(): SdkPaymentFlow =
        if (paymentSummaryInteractor.isPayLater()) {
            createBasketCalculator(isPayLater = true)
            SdkPaymentFlow.PAY_LATER_FLOW
        } else {
            createBasketCalculator(isPayLater = false)
            val hasValueToPayNow = basketCalculator.payNow > 0.0
            if (hasValueToPayNow) SdkPaymentFlow.PRE_PAY_FLOW
            else SdkPaymentFlow.POST_PAY_FLOW
        }

    private fun isPayLaterFeatureEnabled() = sessionData.rentalCore().isPayLaterFeatureEnabled()

    /**
     * Subtracts `payLaterQtyDaysToDeduct` days from the pickup date and time, then inserts the
     * formatted date into the pay-by text. For example, 3 gives the date three days before pickup.
     */
    private fun getPayByDateText(): String {
        val deductedPickupDate =
            DateTimeUtils.deductDaysAndFormat(
                DateTimeUtils.toLocalDateTime(sessionData.rentalCore().pickupDateTime),
                sessionData.rentalCore().payLaterQtyDaysToDeduct
            )

        return languages.get(R.string.Pay_Later_Pay_By, deductedPickupDate)
    }

    private fun getPaymentOptionSelected() =
        sessionData.rentalCore().payLaterOptionSelected

    private fun rentalItem(): AvailabilityItem? = sessionData.transport().rentalItem()

    private fun clearGooglePayResponse() {
        _googlePayResponse.value = null
    }

    /**
     * If the token cannot be Base64-encoded, no booking is started and `_uiState` stays unchanged.
     */
    private fun executePrePayBookingWithGooglePayToken(googlePay: GooglePayResponse.GooglePayResponseData) {
        val token = googlePay.token
        token.toBase64OrNull()?.let {
            viewModelScope.launch { interactor.executePrePayBookingWithGooglePayToken(it) }
        }
    }

    /**
     * A new listener is created on each call and maps every booking callback to a
     * `PaymentUiState`.
     */
    private fun paymentListener() = object : PaymentListener {
        override fun onLoading() {
            _uiState.value = PaymentUiState.Loading
        }

        // Resolves the string resource through `languages` and then delegates to the text
        // overload.
        override fun onError(stringId: Int) = onError(languages.get(stringId))

        override fun onError(text: String) {
            _uiState.value = PaymentUiState.Error(text)
        }

        override fun onConnectionError() {
            _uiState.value = PaymentUiState.NoInternetConnection
        }

        override fun onSuccess(response: OTABookingResponse) {
            // The state published is whatever the interactor's booking sync returns for this
            // response.
            viewModelScope.launch { _uiState.value = interactor.syncBooking(response) }
        }
    }

    /**
     * `paymentOptionSelected` may be null when the session holds no pay-later choice.
     */
    data class PaymentOptionsData(
        val payByDateText: String,
        val paymentOptionSelected: PaymentOptions?
    )
}
