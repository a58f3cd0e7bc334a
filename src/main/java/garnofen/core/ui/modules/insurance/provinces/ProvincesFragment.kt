/*
 * Shows a searchable list of residency provinces and stores the one the user picks. Injection in
 * onCreateView supplies the view, factory and use case. onViewCreated then reads the POP_UP_TO
 * argument, binds the view, initializes the view model and collects its uiState while started.
 * Each emitted list is rendered, and a pick is stored before the screen closes, either with the
 * in-path payload or by a plain close that can be followed by opening the user screen.
 */
package garnofen.core.ui.modules.insurance.provinces

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.absSearch.SearchListItem
import garnofen.core.ui.modules.insurance.options.usecase.InpathPayloadUseCase
import garnofen.core.ui.modules.insurance.provinces.di.DaggerProvincesComponent
import garnofen.core.ui.modules.insurance.provinces.di.ProvincesModule
import garnofen.core.ui.modules.insurance.provinces.view.ProvincesView
import garnofen.core.ui.modules.insurance.provinces.viewmodel.ProvincesViewModel
import garnofen.core.ui.modules.user.UserFragment
import garnofen.core.utils.onBackPressedHandler
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.extensions.closeWithPayload
import garnofen.core.utils.extensions.navigate
import kotlinx.coroutines.flow.collect
import javax.inject.Inject

class ProvincesFragment : Fragment() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var inpathPayloadUseCase: InpathPayloadUseCase

    /**
     * Read from the arguments in onViewCreated, this flag decides whether a plain close also pops
     * up and then opens UserFragment.
     */
    private var shouldPopUpTo = false
    /**
     * Resolved lazily, so the factory is first read after injection in onCreateView has run.
     */
    private val viewModel: ProvincesViewModel by viewModels { viewModelFactory }

    @Inject
    lateinit var view: ProvincesView

    companion object {
        private const val POP_UP_TO = "POP_UP_TO"
        /**
         * The flag goes into the arguments bundle so it is still there when the fragment is
         * recreated.
         */
        fun newInstance(shouldPopUpTo: Boolean) =
            ProvincesFragment().apply { arguments = bundleOf(POP_UP_TO to shouldPopUpTo) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Injection has to run here, before onViewCreated, because the view model factory, use
        // case and view are lateinit and used there. The host activity must be a
        // GarnofenActivity.
        DaggerProvincesComponent.builder()
            .provincesModule(ProvincesModule(this)).appComponent((activity as GarnofenActivity).appComponent)
            .build().inject(this)
        return this.view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Falls back to false when the fragment has no arguments.
        shouldPopUpTo = arguments?.getBoolean(POP_UP_TO) ?: false
        initView()
        viewModel.init()
        // Collection runs only while the lifecycle is at least started and is suspended otherwise.
        lifecycleScope.launchWhenStarted {
            viewModel.uiState.collect { bind(it) }
        }
        // Back press closes the screen without storing any province.
        requireActivity().onBackPressedHandler(this) {
            closeFragment()
        }
    }

    /**
     * Whether the disclaimer shows is decided once, when the view is set up.
     */
    private fun initView() = view.bind(
        onCloseClick = { closeFragment() },
        showDisclaimer = viewModel.shouldShowDisclaimer()
    )

    /**
     * Runs on every uiState emission, so the search query and click listener are wired again each
     * time. On a click the province is stored before the screen closes.
     */
    private fun bind(items: List<SearchListItem.ResidencyUiData>) {
        view.submitList(items)
        viewModel.queryResidencies(view.searchQueryFlow())
        view.onProvinceItemClick {
            viewModel.storeProvince(it)
            closeProvinces(shouldPopUpTo)
        }
    }

    /**
     * The in-path flow takes precedence and ignores shouldPopUpTo. Otherwise the flag is passed to
     * closeFragment, and when it is true UserFragment is opened with false.
     */
    private fun closeProvinces(shouldPopUpTo: Boolean) {
        if(inpathPayloadUseCase.isInPathFlow()) {
            closeWithPayload(inpathPayloadUseCase)
        } else {
            closeFragment(shouldPopUpTo)
            if (shouldPopUpTo) navigate(UserFragment.newInstance(false))
        }
    }
}
