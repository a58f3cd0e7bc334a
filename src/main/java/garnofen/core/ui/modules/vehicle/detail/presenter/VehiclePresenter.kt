/*
 * Drives the vehicle detail screen from the rental item held in the shared session. `init` must
 * receive the view first. It sends the add-to-cart event, turns the rental item into car block
 * data for the features section, and shows free cancellation when it is offered. It also connects
 * the important-info click and the tab selection to analytics. `onBackPressed` undoes this: it
 * sends remove-from-cart and then resets zero excess and extras in the same session. The other
 * public methods answer questions about that session state for the view.
 */
package garnofen.core.ui.modules.vehicle.detail.presenter

import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.usecase.InpathPayloadUseCase
import garnofen.core.ui.modules.vehicle.CarBlockUseCase
import garnofen.core.ui.modules.vehicle.detail.interactor.VehicleInteractor
import garnofen.core.ui.modules.vehicle.detail.view.VehicleView
import garnofen.core.utils.CTSettings
import garnofen.core.utils.tagging.Tagging

import com.garnofen.analytics_tracker.tracker.ActionEvent
import com.garnofen.analytics_tracker.tracker.AnalyticsTracker
import com.garnofen.analytics_tracker.tracker.SelfDescribingEvent

import javax.inject.Inject
import javax.inject.Named

class VehiclePresenter @Inject constructor(
    private val interactor: VehicleInteractor,
    private val sessionData: SessionData,
    private val tagging: Tagging,
    private val payloadUseCase: InpathPayloadUseCase,
    private val ctSettings: CTSettings,
    @param:Named("SdkCustomCash") private val isCustomCashTreatment: Boolean,
    private val carBlockUseCase: CarBlockUseCase,
    private val analyticsTracker: AnalyticsTracker
) {
    internal fun init(view: VehicleView) {
        trackAddCarToCart()

        // No rental item leaves the block data null, so the features section is skipped.
        val carBlockData = sessionData.transport().rentalItem()
            ?.let { carBlockUseCase.toCarBlockData(it, isCustomCashTreatment, view.getContext()) }

        carBlockData?.let {
            view.showCarFeatures(it, interactor)
        }

        if (interactor.isFreeCancellationAvailable()) {
            view.showFreeCancellation(interactor.freeCancellationHours())
        }

        view.onImportantInfoClick {
            analyticsTracker.actionEvent(ActionEvent("Page Action", "More Information", "open"))
        }
        // Without block data, supplier ratings count as enabled. Tab position 0 is tagged
        // "included" and any other position "ratings".
        view.showVehicleTabs(
            tagging,
            sessionData,
            interactor,
            carBlockData?.isEnableSupplierRatings() ?: true
        ) { position ->
            analyticsTracker.actionEvent(
                ActionEvent(
                    "Page Action",
                    "More Details",
                    "selected",
                    labelValue = if (position == 0) "included" else "ratings"
                )
            )
        }
    }

    /**
     * All three conditions must hold. A missing rental item counts as a zeroExcessId of 0, which
     * gives false.
     */
    fun isZeroExcess(): Boolean = ctSettings.isZeroExcessEnabled() &&
            interactor.isSelectedCar() && (sessionData.transport().rentalItem()?.zeroExcessId ?: 0) != 0

    fun isPremiumInsuranceAvailable(): Boolean {
        return sessionData.transport().rentalItem()?.extensions?.upsell != 0
    }

    fun payload() = payloadUseCase

    fun hasExtras() = interactor.hasExtras()

    /**
     * Tracking runs first, so the event is built from the rental item before insurance and extras
     * are reset.
     */
    fun onBackPressed() {
        trackRemoveFromCart()
        resetZeroExcess()
        resetExtras()
    }

    private fun resetZeroExcess() {
        sessionData.insurance().let {
            // Comparing with true treats a null observable value as unchecked. Zero excess is
            // written only when it is currently on.
            if (it.zeroExcessCheckedObservable.value == true) {
                it.setZeroExcess(false)
            }
        }
    }

    private fun resetExtras() {
        // Insurance is unchecked unconditionally, while extras change only when a car stored under
        // "SELECTED_CAR" exists.
        sessionData.insurance().setChecked(false)
        // Restore the extras of the selected car, if there is one
        sessionData.transport().rentalItemByType("SELECTED_CAR")?.let {
            sessionData.extras().setExtras(it)
        }
    }

    private fun trackAddCarToCart() {
        tagging.tagScreen("back_btn", "vehicle_v")
        trackEvent("iglu:com.garnofen.ctiglu/add_to_cart/jsonschema/1-0-0")
    }

    private fun trackRemoveFromCart() {
        trackEvent("iglu:com.garnofen.ctiglu/remove_from_cart/jsonschema/1-0-0")
    }

    /**
     * No event is sent without a rental item. A missing id or name becomes an empty string,
     * currency falls back to "EUR", and quantity is always "1".
     */
    private fun trackEvent(schema: String) {
        sessionData.transport().rentalItem()?.let { car ->
            analyticsTracker.selfDescribingEvent(
                SelfDescribingEvent(
                    schema = schema,
                    trackingDataId = car.reference?.id ?: "",
                    trackingDataName = car.vehicle?.name ?: "",
                    trackingDataCategory = "car",
                    trackingDataPrice = "${car.carHirePrice()}",
                    trackingDataQuantity = "1",
                    trackingDataCurrency = car.totalPriceCurrency() ?: "EUR"
                )
            )
        }
    }
}
