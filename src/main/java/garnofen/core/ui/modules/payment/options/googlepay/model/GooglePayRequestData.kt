/*
 * Parcelable inputs for one Google Pay payment, carried in the intent to GooglePayTokenActivity.
 * GooglePayWrapper copies them into the request JSON and reads environment to choose the Wallet
 * environment.
 */
package garnofen.core.ui.modules.payment.options.googlepay.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class GooglePayRequestData(
    val gateway: PaymentGatewayData,
    val cardNetworks: List<CardNetworkData>,
    val merchantInfo: MerchantInfo,
    val totalPrice: Double,
    val countryCode: String,
    val currencyCode: String,
    val environment: String
) : Parcelable

@Parcelize
data class PaymentGatewayData(val gatewayMerchantId: String) : Parcelable

@Parcelize
data class MerchantInfo(val merchantId: String, val merchantName: String) : Parcelable

@Parcelize
data class CardNetworkData(val cardNetworkName: String) : Parcelable
