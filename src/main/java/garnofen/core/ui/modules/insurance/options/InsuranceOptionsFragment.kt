/*
 * Hosts the insurance choice: a loading view, the list of covers and, when the view model asks for
 * it, an insurer's own page as a child fragment. onAttach builds the view model through the Dagger
 * component. The view model then drives the screen through uiState (LiveData), which says what to
 * show, and events (a flow), which carries one-off navigation. Item clicks go straight from the
 * adapter callbacks into view model methods. The fragment only turns states into views and events
 * into navigation.
 */
package garnofen.core.ui.modules.insurance.options

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.insurance.options.custom.awn.AwnInsuranceFragment
import garnofen.core.ui.modules.insurance.options.custom.axa.AxaInsuranceFragment
import garnofen.core.ui.modules.insurance.options.di.DaggerInsuranceOptionsComponent
import garnofen.core.ui.modules.insurance.options.explained.InsuranceExplainedFragment
import garnofen.core.ui.modules.insurance.options.model.AwnInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.AxaInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.usecase.InpathPayloadUseCase
import garnofen.core.ui.modules.insurance.options.view.adapter.InsuranceItemCallbacks
import garnofen.core.ui.modules.insurance.options.view.adapter.InsuranceOptionsAdapter
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsEvent
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsUiState
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsViewModel
import garnofen.core.ui.modules.insurance.provinces.ProvincesFragment
import garnofen.core.ui.modules.user.UserFragment
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.closeWithPayload
import garnofen.core.utils.extensions.navigate
import garnofen.core.utils.extensions.openWebView
import kotlinx.coroutines.flow.collect
import javax.inject.Inject

/**
 * Cover choice after the car: premium insurance (an insurer's own page for AXA and AWN Australia),
 * zero excess, or the rental's own limited cover / no cover. Any choice continues to the driver
 * details, or ends the in-path flow with its payload.
 */
class InsuranceOptionsFragment : Fragment(R.layout.ct_insurance_options_page) {
    /**
     * Must be injected before viewModel is first read, because the lazy viewModels delegate takes
     * this factory on first access.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var inpathPayloadUseCase: InpathPayloadUseCase

    private val viewModel: InsuranceOptionsViewModel by viewModels { viewModelFactory }

    // Injected and created before the child pages restore, since they share this view model.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The component depends on the activity's app component, so the host activity must be a
        // GarnofenActivity or this cast throws.
        DaggerInsuranceOptionsComponent.builder()
            .appComponent((requireActivity() as GarnofenActivity).appComponent)
            .build().inject(this)
        viewModel.init()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The toolbar's navigation button closes this whole screen.
        ViewCompat.requireViewById<Toolbar>(view, R.id.insurance_options_toolbar).navButton { closeFragment() }
        val loading = ViewCompat.requireViewById<View>(view, R.id.insurance_options_loading)
        val list = ViewCompat.requireViewById<RecyclerView>(view, R.id.insurance_options_list)
        val adapter = InsuranceOptionsAdapter(
            InsuranceItemCallbacks(
                onPremiumClick = viewModel::onPremiumClick,
                onLinkClick = viewModel::onLinkClick,
                onLimitedContinueClick = viewModel::onSkipInsurance,
                onZeroExcessClick = viewModel::onZeroExcessClick,
                onMoreInformationClick = { viewModel.onMoreInfoClick(it) }
            )
        )
        list.adapter = adapter
        // Observed with viewLifecycleOwner so that a recreated view gets the latest state again
        // and views that are gone are never touched.
        viewModel.uiState.observe(viewLifecycleOwner) { state ->
            loading.isVisible = state is InsuranceOptionsUiState.Loading
            // A Custom state hides both the loading view and the list; the insurer page is drawn
            // in its own container.
            list.isVisible = state is InsuranceOptionsUiState.Options
            when (state) {
                is InsuranceOptionsUiState.Options -> adapter.items = state.items
                is InsuranceOptionsUiState.Custom -> showCustomPage(state)
                else -> Unit
            }
        }
        // Collection pauses below STARTED, so no navigation runs while the fragment is in the
        // background.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.events.collect { onEvent(it) }
        }
    }

    private fun showCustomPage(state: InsuranceOptionsUiState.Custom) {
        // A page already in the container, such as one restored after recreation or one from an
        // earlier Custom state, is kept instead of being replaced.
        if (childFragmentManager.findFragmentById(R.id.insurance_custom_container) != null) return
        // The when over the sealed InsuranceUIData has to name both subclasses, so a new subclass
        // will not compile until it is handled here.
        val page = when (val data = state.data) {
            is AxaInsuranceUIData -> AxaInsuranceFragment.newInstance(data)
            is AwnInsuranceUIData -> AwnInsuranceFragment.newInstance(data)
        }
        // The page is not added to the back stack.
        childFragmentManager.beginTransaction().replace(R.id.insurance_custom_container, page).commit()
    }

    /**
     * Written as an expression, so every event type must have a branch.
     */
    private fun onEvent(event: InsuranceOptionsEvent) = when (event) {
        // In the in-path flow the payload is handed back to the caller; otherwise the driver
        // details page opens.
        InsuranceOptionsEvent.Continue ->
            if (inpathPayloadUseCase.isInPathFlow()) closeWithPayload(inpathPayloadUseCase)
            else navigate(UserFragment.newInstance(false))
        InsuranceOptionsEvent.SelectProvince -> navigate(ProvincesFragment.newInstance(true))
        is InsuranceOptionsEvent.OpenLink -> openWebView(event.url, getString(R.string.payment_premium_cover))
        is InsuranceOptionsEvent.MoreInfo -> showMoreInfo(event.item)
    }

    /**
     * Splits a cover's checklist for the sheet. Rows with the warning icon go to the warnings, and
     * all other rows follow the description as paragraphs. For LimitedCover, the three green-check
     * rows become paragraphs, and the excess and deposit rows become warnings.
     */
    private fun showMoreInfo(item: InsuranceModelData) {
        // A missing checklist counts as empty, so only the description, if any, is shown.
        val rows = item.bundleItems.orEmpty()
        // The resource text with ${x} filled by the amount (empty if there is none); without a
        // resource, the description; otherwise an empty string.
        fun text(row: BundleItem) = row.textId
            ?.let { getString(it).replace("\${x}", row.localisedAmount.orEmpty()) } ?: row.description.orEmpty()
        // The generic cover title is used when no title id is available.
        InsuranceExplainedFragment.newInstance(
            getString(item.details?.titleId ?: R.string.Insurance_Cover),
            listOfNotNull(item.details?.descriptionText) + rows.filter { it.iconId != R.drawable.ct_warning }.map(::text),
            rows.filter { it.iconId == R.drawable.ct_warning }.map(::text)
        ).show(childFragmentManager, "InsuranceExplained")
    }

    companion object {
        fun newInstance() = InsuranceOptionsFragment()
    }
}
