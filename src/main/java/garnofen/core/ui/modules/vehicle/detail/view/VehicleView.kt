/*
 * Builds the vehicle detail screen body from an inflated layout. showCarFeatures fills the car
 * block through CarBlockViewHelper and the features list. showVehicleTabs sets up a details and
 * supplier tab strip that reports selections by tab position, and showFreeCancellation and
 * onImportantInfoClick handle the cancellation message and the info link. The languages field
 * supplies localised text to most of these methods and should be assigned before they run.
 */
package garnofen.core.ui.modules.vehicle.detail.view

import android.content.Context
import android.text.SpannedString
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding

import garnofen.core.R
import garnofen.core.data.helpers.toLocalisedString
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtVehicleMainBinding
import garnofen.core.ui.modules.vehicle.CarBlockViewHelper
import garnofen.core.ui.modules.vehicle.detail.interactor.VehicleInteractor
import garnofen.core.ui.modules.vehicle.detail.view.adapter.VehicleFeaturesAdapter
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.utils.Languages
import garnofen.core.utils.tagging.Tagging

import com.google.android.material.tabs.TabLayout

internal class VehicleView
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    LinearLayout(context, attrs, defStyle) {

    private val binding: CtVehicleMainBinding by viewBinding(createMethod = CreateMethod.INFLATE)

    // Read by showCarFeatures, addTabs and styledText. When it is null, tab titles and text fall
    // back to null or empty, except in showPrice.
    var languages: Languages? = null

    // languages must be non-null before this call, because showPrice receives it through a
    // non-null assertion.
    fun showCarFeatures(carBlockData: CarBlockData, interactor: VehicleInteractor) {
        binding.mainContentVehicle.carBlockContent.apply {
            CarBlockViewHelper.showVehicleNameAndCategorySize(
                data = carBlockData,
                titleView = vehicleTitle,
                categoryAndSizeView = vehicleSubtitle
            )
            CarBlockViewHelper.showVehiclePicture(
                context,
                gtVehicleImage,
                carBlockData.vehiclePicture
            )

            CarBlockViewHelper.showSpecialOffers(
                carBlockData = carBlockData,
                initialDiscount = specialOfferChip,
                cashDiscount = cashOfferChip,
                specialOffer = specialOfferWrapper
            )
            CarBlockViewHelper.showDiscountChip(carBlockData = carBlockData, percentDiscount = percentageDiscountChip)
            CarBlockViewHelper.showSupplierRatings(carBlockData = carBlockData, ratingsView = supplierRatingView)
            CarBlockViewHelper.showLoyalty(
                carBlockData = carBlockData,
                chips = loyaltyChip,
                githChip = loyaltyContainer,
                showLoyaltyGgtMessages = true
            )

            CarBlockViewHelper.showPrice(
                context = context,
                carBlockData = carBlockData,
                languagesRepo = languages!!,
                priceTitle = priceTitle,
                priceSubtitle = priceSubtitle
            )
        }

        with(binding.mainContentVehicle) {
            // The features list is populated only when languages is set; otherwise the recycler
            // keeps whatever adapter it had.
            languages?.let {
                carFeaturesRecyclerView.adapter = VehicleFeaturesAdapter(interactor.buildVehicleFeatures(), it)
            }
            moreDetailsTv.text = languages?.get(R.string.rental_info_details)
        }
    }

    fun showVehicleTabs(
        tagging: Tagging,
        sessionData: SessionData,
        interactor: VehicleInteractor,
        enableRatings: Boolean,
        onTabClick: (screenId: Int) -> Unit
    ) {
        // The listener is attached before any tab exists, so it is in place when TabLayout
        // auto-selects the first added tab, which reaches onTabClick as position 0.
        attachTabListener(tagging, sessionData, interactor, onTabClick)
        addTabs(sessionData, enableRatings)
    }

    fun onImportantInfoClick(callback: () -> Unit) {
        binding.mainContentVehicle.importantInfoTv.setOnClickListener { callback() }
    }

    private fun attachTabListener(
        tagging: Tagging,
        sessionData: SessionData,
        interactor: VehicleInteractor,
        onTabClick: (screenId: Int) -> Unit
    ) {
        binding.mainContentVehicle.apply {
            val tabListener = object : TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // Positions map to insertion order in addTabs: 0 is the details tab and 1 is
                    // the supplier tab, when that tab is added.
                    tab?.let { onTabClick(it.position) }
                }

                override fun onTabUnselected(tab: TabLayout.Tab?) {
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {
                }
            }
            vehicleDetailsTabsLayout.addOnTabSelectedListener(tabListener)
        }
    }

    private fun addTabs(sessionData: SessionData, enableRatings: Boolean) {
        with(binding.mainContentVehicle) {
            vehicleDetailsTabsLayout.addTab(
                vehicleDetailsTabsLayout.newTab().setText(languages?.get(R.string.title_details_vehicle))
            )
            // Null when there is no rental item or no infoWrapper.
            val overallReview = sessionData.transport().rentalItem()?.infoWrapper?.overallReview

            // Kotlin's null != 0.0 is true, so a missing review still passes the first check. A
            // review of 8.2 with ratings enabled gives two tabs, while a review of 0.0 or disabled
            // ratings leaves only the details tab and hides the whole strip and its divider.
            if (overallReview != 0.0 && enableRatings) {
                vehicleDetailsTabsLayout.addTab(
                    vehicleDetailsTabsLayout.newTab().setText(languages?.get(R.string.title_details_supplier))
                )
            } else {
                vehicleDetailsTabsLayout.visibility = View.GONE
                moreDetailsDivider.visibility = View.GONE
            }

            vehicleDetailsTabsLayout.tabGravity = TabLayout.GRAVITY_FILL
        }
    }

    fun showFreeCancellation(value: Int) {
        // Zero or negative values leave both views at their layout visibility, so nothing is shown
        // or changed.
        if (value > 0) {
            with(binding.mainContentVehicle) {
                cancellationBorderTop.visibility = View.VISIBLE
                freeCancellationText.visibility = View.VISIBLE
                freeCancellationText.text = styledText(value)
            }
        }
    }

    // Falls back to an empty span when languages is unset, leaving the cancellation text blank
    // while its views are still made visible.
    private fun styledText(value: Int) = languages?.getStyled(
        R.string.Priority_Messaging_Native_Details,
        value.toLocalisedString()
    ) ?: SpannedString.valueOf("")
}
