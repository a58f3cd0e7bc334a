/*
 * Shows the chosen car. A car view is driven by the presenter, a tabbed area switches between
 * rental details and supplier ratings, and the extras fragment goes into a child container on
 * first creation. Dependencies are injected in onAttach, so the four lateinit fields are ready by
 * onViewCreated. Continue opens insurance options when zero excess or premium insurance is
 * available; otherwise it closes with the presenter's payload in an in-path flow, or else opens
 * the driver form without popping. Toolbar back and system back both run the presenter's back step
 * before closing.
 */
package garnofen.core.ui.modules.vehicle.detail

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment

import com.google.android.material.tabs.TabLayout

import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.extras.submodule.AddExtrasFragment
import garnofen.core.ui.modules.insurance.options.InsuranceOptionsFragment
import garnofen.core.ui.modules.user.UserFragment
import garnofen.core.ui.modules.vehicle.detail.di.DaggerVehicleComponent
import garnofen.core.ui.modules.vehicle.detail.presenter.VehiclePresenter
import garnofen.core.ui.modules.vehicle.detail.usecase.SupplierRatingsUseCase
import garnofen.core.ui.modules.vehicle.detail.view.VehicleDetailsView
import garnofen.core.ui.modules.vehicle.detail.view.VehicleSupplierRatingsView
import garnofen.core.ui.modules.vehicle.detail.view.VehicleView
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.addFragmentContainer
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.closeWithPayload
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.onBackPressedHandler

import javax.inject.Inject

/**
 * The chosen car: car block, features, rental details or supplier ratings by tab, and the extras
 * carousel. Continue goes to the insurance options when cover can be added, else ends the in-path
 * flow with its payload or opens the driver form.
 */
class VehicleFragment : Fragment(R.layout.ct_vehicle_fragment) {

    @Inject
    lateinit var presenter: VehiclePresenter

    @Inject
    lateinit var languages: Languages

    @Inject
    lateinit var sessionData: SessionData

    @Inject
    lateinit var supplierRatingsUseCase: SupplierRatingsUseCase

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Fills the lateinit fields. Reading any of them before this runs throws
        // UninitializedPropertyAccessException.
        DaggerVehicleComponent.builder()
            .appComponent((activity as GarnofenActivity).appComponent)
            .build()
            .inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val vehicleView = view.findViewById<VehicleView>(R.id.vehicleView)!!
        val detailsView = view.findViewById<VehicleDetailsView>(R.id.vehicleDetailsView)!!
        val ratingsView = view.findViewById<VehicleSupplierRatingsView>(R.id.vehicleSupplierRatingsView)!!
        // Set before presenter.init hands the view to the presenter.
        vehicleView.languages = languages
        presenter.init(vehicleView)
        detailsView.init(sessionData)
        ratingsView.bind(supplierRatingsUseCase.vehicleRatingUiData())
        // Tab 0 shows the rental details, tab 1 the supplier ratings
        view.findViewById<TabLayout>(R.id.vehicleDetailsTabsLayout)!!.addOnTabSelectedListener(
            object : TabLayout.OnTabSelectedListener {
                // Any position other than 0 shows the ratings. The listener is not called for the
                // tab already selected when it is added, so the starting visibility comes from the
                // layout.
                override fun onTabSelected(tab: TabLayout.Tab) {
                    detailsView.isVisible = tab.position == 0
                    ratingsView.isVisible = tab.position != 0
                }

                override fun onTabUnselected(tab: TabLayout.Tab) {}

                override fun onTabReselected(tab: TabLayout.Tab) {}
            })
        // Added only when savedInstanceState is null. After recreation the child fragment manager
        // restores the extras fragment itself, and adding it again would give a second copy.
        if (presenter.hasExtras() && savedInstanceState == null) {
            childFragmentManager.addFragmentContainer(R.id.vehicleExtrasContainer, AddExtrasFragment())
        }
        view.findViewById<View>(R.id.vehicleContinueButton)!!.setOnClickListener { onContinue() }
        view.findViewById<Toolbar>(R.id.vehicleToolbar)!!.navButton(R.drawable.ct_arrow_back_black_24dp) { onBack() }
        requireActivity().onBackPressedHandler(viewLifecycleOwner) { onBack() }
    }

    /**
     * The order of checks matters: insurance options come first even in an in-path flow. For
     * example, zero excess with an in-path payload still opens insurance options.
     */
    private fun onContinue() = when {
        presenter.isZeroExcess() || presenter.isPremiumInsuranceAvailable() ->
            navigate(InsuranceOptionsFragment.newInstance())
        presenter.payload().isInPathFlow() -> closeWithPayload(presenter.payload())
        else -> navigate(UserFragment.newInstance(false))
    }

    /**
     * The presenter's back step runs before the fragment closes, for both the toolbar and system
     * back.
     */
    private fun onBack() {
        presenter.onBackPressed()
        closeFragment()
    }

    companion object {
        fun newInstance() = VehicleFragment()
    }
}
