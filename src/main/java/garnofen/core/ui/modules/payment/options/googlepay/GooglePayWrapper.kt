/*
 * Creates a Wallet PaymentsClient and the JSON bodies it accepts. Both request builders start from
 * baseRequest and add the same CARD method from cardMethod. paymentDataRequest also attaches
 * gateway tokenization, the price and the merchant. GooglePayTokenActivity uses
 * createPaymentsClient and paymentDataRequest.
 */
package garnofen.core.ui.modules.payment.options.googlepay

import android.content.Context
import garnofen.core.ui.modules.payment.options.googlepay.model.CardNetworkData
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayRequestData
import com.google.android.gms.wallet.IsReadyToPayRequest
import com.google.android.gms.wallet.PaymentDataRequest
import com.google.android.gms.wallet.PaymentsClient
import com.google.android.gms.wallet.Wallet
import com.google.android.gms.wallet.WalletConstants
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import javax.inject.Inject

/**
 * Builds the Google Pay client and its JSON requests (Google Pay API version 2).
 */
class GooglePayWrapper @Inject constructor() {

    fun createPaymentsClient(context: Context, environment: String): PaymentsClient {
        // Only the exact text "PRODUCTION" selects the live environment; anything else, including
        // "production", gets the test environment.
        val walletEnvironment = if (environment == "PRODUCTION") {
            WalletConstants.ENVIRONMENT_PRODUCTION
        } else {
            WalletConstants.ENVIRONMENT_TEST
        }
        return Wallet.getPaymentsClient(
            context,
            Wallet.WalletOptions.Builder().setEnvironment(walletEnvironment).build()
        )
    }

    /** Null when no card network is accepted, so Google Pay is never offered. */
    fun isReadyToPayRequest(cardNetworks: List<CardNetworkData>): IsReadyToPayRequest? {
        if (cardNetworks.isEmpty()) return null
        // Carries only the card method without tokenization, since this request asks just whether
        // the user can pay.
        val request = baseRequest().put("allowedPaymentMethods", JSONArray().put(cardMethod(cardNetworks)))
        return IsReadyToPayRequest.fromJson(request.toString())
    }

    fun paymentDataRequest(data: GooglePayRequestData): PaymentDataRequest {
        val tokenization = JSONObject()
            .put("type", "PAYMENT_GATEWAY")
            .put(
                "parameters", JSONObject()
                    .put("gateway", GATEWAY)
                    .put("gatewayMerchantId", data.gateway.gatewayMerchantId)
            )
        val request = baseRequest()
            .put(
                "allowedPaymentMethods",
                JSONArray().put(cardMethod(data.cardNetworks).put("tokenizationSpecification", tokenization))
            )
            .put(
                "transactionInfo", JSONObject()
                    .put("totalPriceStatus", "FINAL")
                    .put("totalPrice", String.format(Locale.ROOT, "%.2f", data.totalPrice))
                    .put("currencyCode", data.currencyCode)
                    .put("countryCode", data.countryCode)
            )
            .put(
                "merchantInfo", JSONObject()
                    .put("merchantId", data.merchantInfo.merchantId)
                    .put("merchantName", data.merchantInfo.merchantName)
            )
        return PaymentDataRequest.fromJson(request.toString())
    }

    /**
     * A new object on each call, so the two requests never share state.
     */
    private fun baseRequest() = JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0)

    private fun cardMethod(cardNetworks: List<CardNetworkData>) = JSONObject()
        .put("type", "CARD")
        .put(
            "parameters", JSONObject()
                .put("allowedAuthMethods", JSONArray().put("PAN_ONLY").put("CRYPTOGRAM_3DS"))
                .put("allowedCardNetworks", JSONArray(cardNetworks.map { it.cardNetworkName }.distinct()))
        )

    companion object {
        // Gateway that turns the Google Pay token into a card payment for the OTA booking.
        private const val GATEWAY = "garnofen"
    }
}
