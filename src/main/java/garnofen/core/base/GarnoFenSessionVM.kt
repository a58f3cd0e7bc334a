/*
 * Holds the merchant id, settings menu icon, vendor payment types and zero excess choice. Each
 * value changes only through its own setter and lasts as long as the ViewModel.
 */
package garnofen.core.base

import androidx.lifecycle.ViewModel
import garnofen.core.ui.modules.vehicle.list.model.PaymentTypesByVendor
import garnofen.external.type.CTSettingsMenuIcon

/** State shared by the screens of one GarnofenActivity. */
class GarnoFenSessionVM : ViewModel() {
    /**
     * Read through googleMerchantId, and null until setGoogleMerchantId runs.
     */
    private var merchantId: String? = null
    private var menuIcon: CTSettingsMenuIcon? = null

    val googleMerchantId: String?
        get() = merchantId

    /**
     * Starts empty, and updatePaymentTypes replaces it whole without merging.
     */
    var paymentTypes: List<PaymentTypesByVendor> = emptyList()
        private set

    var isShowMeZeroExcessSelected: Boolean = false
        private set

    fun setGoogleMerchantId(id: String) {
        merchantId = id
    }

    fun setSettingsMenuIcon(icon: CTSettingsMenuIcon?) {
        menuIcon = icon
    }

    fun getSettingsMenuIcon(): CTSettingsMenuIcon? = menuIcon

    fun updatePaymentTypes(types: List<PaymentTypesByVendor>) {
        paymentTypes = types
    }

    fun updateSelectedShowMeZeroExcessStatus(selected: Boolean) {
        isShowMeZeroExcessSelected = selected
    }
}
