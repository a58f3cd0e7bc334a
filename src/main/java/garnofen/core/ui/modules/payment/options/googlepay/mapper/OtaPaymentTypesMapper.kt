/*
 * Turns vendor availability payment data into a flat list of per-vendor card and Google Pay
 * entries, then derives from that list the card networks and the Google Pay setup to use.
 * toPaymentTypesByVendor builds the list, and the other two public functions only read its output,
 * so they depend on it being called first. The map from OTA card codes to Google card network
 * names is filled once when the object initialises. Only toGoogleCardNetworksData reads that map.
 */
package garnofen.core.ui.modules.payment.options.googlepay.mapper

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.OtaPaymentTypes
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehVendorAvail
import garnofen.core.ui.modules.payment.options.googlepay.model.CardNetworkData
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor

private const val OTA_CARD_CODE_VISA = "VI"
private const val OTA_CARD_CODE_MASTERCARD = "MC"
private const val OTA_CARD_CODE_AMERICAN_EXPRESS = "AX"
private const val OTA_CARD_CODE_DISCOVER = "DS"
private const val GOOGLE_CARD_NETWORK_VISA = "VISA"
private const val GOOGLE_CARD_NETWORK_MASTERCARD = "MASTERCARD"
private const val GOOGLE_CARD_NETWORK_AMERICAN_EXPRESS = "AMEX"
private const val GOOGLE_CARD_NETWORK_DISCOVER = "DISCOVER"

object OtaPaymentTypesMapper {
    /**
     * Keyed by OTA card code and valued by Google card network name; any card code missing here is
     * dropped by toGoogleCardNetworksData.
     */
    private val otaPaymentTypeMap: HashMap<String, String> = HashMap()

    init {
        otaPaymentTypeMap[OTA_CARD_CODE_VISA] = GOOGLE_CARD_NETWORK_VISA
        otaPaymentTypeMap[OTA_CARD_CODE_MASTERCARD] = GOOGLE_CARD_NETWORK_MASTERCARD
        otaPaymentTypeMap[OTA_CARD_CODE_AMERICAN_EXPRESS] = GOOGLE_CARD_NETWORK_AMERICAN_EXPRESS
        otaPaymentTypeMap[OTA_CARD_CODE_DISCOVER] = GOOGLE_CARD_NETWORK_DISCOVER
    }

    /**
     *  Reads a [List] of [OtaPaymentTypes] from [VehVendorAvail.Info.TpaExtensions]
     *  and maps it to [PaymentTypesByVendor.CardPaymentType]s and
     *  [PaymentTypesByVendor.AlternativePaymentType]s, only for vendors offering Google Pay
     */
    fun toPaymentTypesByVendor(vehVendorAvails: ArrayList<VehVendorAvail>): List<PaymentTypesByVendor> {
        val paymentTypesByProviderList = mutableListOf<PaymentTypesByVendor>()
        for (vehVendorAvail in vehVendorAvails) {
            val otaPaymentTypes: MutableList<OtaPaymentTypes>? =
                vehVendorAvail.info?.tpaExtensions?.otaPaymentTypes
            // Serves only as a presence flag, so a vendor with no Google Pay entry contributes
            // nothing, not even its cards.
            var googlePayType: OtaPaymentTypes? = null
            otaPaymentTypes?.forEach { otaPaymentType ->
                if (otaPaymentType.isGooglePay()) {
                    googlePayType = otaPaymentType
                    return@forEach
                }
            }

            // The run block executes only when a Google Pay entry was found, and it walks the same
            // payment list again to collect both kinds of entries.
            googlePayType?.run {
                otaPaymentTypes?.forEach { otaPaymentType ->
                    if (otaPaymentType.type.equals("CARD", true)) {
                        paymentTypesByProviderList.add(
                            PaymentTypesByVendor.CardPaymentType(
                                vehVendorAvail.vendor?.code ?: "",
                                otaPaymentType.code ?: ""
                            )
                        )
                    } else if (otaPaymentType.isGooglePay()) {
                        paymentTypesByProviderList.add(
                            PaymentTypesByVendor.AlternativePaymentType(
                                vehVendorAvail.vendor?.code ?: "",
                                otaPaymentType.code ?: "",
                                otaPaymentType.merchantId ?: "",
                                otaPaymentType.currency ?: "",
                                otaPaymentType.descriptor ?: ""
                            )
                        )
                    }
                }
            }
        }

        return paymentTypesByProviderList
    }

    /**
     *  Filters a [List] of [PaymentTypesByVendor] and maps it
     *  to a [List] of [CardNetworkData]
     */
    fun toGoogleCardNetworksData(paymentTypes: List<PaymentTypesByVendor>): List<CardNetworkData> {
        val codes = paymentTypes.filterIsInstance<PaymentTypesByVendor.CardPaymentType>()

        // For card codes "VI", "XX" and "MC" this gives VISA and MASTERCARD, because "XX" has no
        // map entry. Codes repeated across vendors are kept, so VISA can appear more than once.
        return codes.mapNotNull { card ->
            otaPaymentTypeMap[card.paymentCode]?.let { code ->
                CardNetworkData(
                    cardNetworkName = code
                )
            }
        }
    }

    /**
     *  Filters a [List] of [PaymentTypesByVendor] and maps it
     *  to a [PaymentTypesByVendor.AlternativePaymentType]
     */
    fun toGoogleAlternativePaymentType(paymentTypes: List<PaymentTypesByVendor>): PaymentTypesByVendor.AlternativePaymentType? {
        val googlePayAltType = paymentTypes.filterIsInstance<PaymentTypesByVendor.AlternativePaymentType>()

        // Returns the first Google Pay entry across all vendors, or null if there is none, so its
        // merchantId, currency and descriptor come from that single vendor.
        return googlePayAltType.find { it.paymentCode == "GOOGLE_PAY" }
    }

    private fun OtaPaymentTypes.isGooglePay(): Boolean {
        // The type is compared ignoring case but the code must match exactly, so "google_pay" is
        // not recognised.
        return this.type.equals("ALTERNATIVE", true) && this.code == "GOOGLE_PAY"
    }
}
