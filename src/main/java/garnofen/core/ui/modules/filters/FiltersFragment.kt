/*
 * Injects when the fragment attaches and then builds the presenter by hand from the injected
 * fields, so the presenter must be constructed after injection. The view is built in code and
 * handed to the presenter. Apply saves and closes, while the close button and back both cancel and
 * close. The presenter is released in onDestroyView.
 */
package garnofen.core.ui.modules.filters

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.garnofen.analytics_tracker.tracker.AnalyticsTracker

import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.filters.presenter.FiltersPresenter
import garnofen.core.ui.modules.filters.views.FiltersView
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.onBackPressedHandler
import garnofen.core.utils.tagging.Tagging

import javax.inject.Inject

/**
 * The filters screen: edits a working copy of the shared filters; apply saves it, close and back
 * drop it.
 */
class FiltersFragment : Fragment() {

    @Inject
    lateinit var languages: Languages

    @Inject
    lateinit var filters: Filters

    @Inject
    lateinit var tagging: Tagging

    @Inject
    lateinit var interactor: FiltersInteractor

    @Inject
    lateinit var analyticsTracker: AnalyticsTracker

    private lateinit var presenter: FiltersPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as GarnofenActivity).appComponent.inject(this)
        // The presenter is built here rather than injected, because the fields above are set only
        // after inject returns.
        presenter = FiltersPresenter(languages, filters, tagging, interactor, analyticsTracker)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FiltersView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.onCreate(view as FiltersView)
        view.findViewById<View>(R.id.ctaApplyButton)!!.setOnClickListener {
            presenter.applyFiltersClick()
            closeFragment()
        }
        view.findViewById<Toolbar>(R.id.filtersToolbar)!!.navButton(R.drawable.ct_close_black_24dp) { cancel() }
        requireActivity().onBackPressedHandler(viewLifecycleOwner) { cancel() }
    }

    override fun onDestroyView() {
        // This runs each time the view is destroyed. The presenter outlives it, since it is built
        // in onAttach, and is reused if the view is created again.
        presenter.onDestroy()
        super.onDestroyView()
    }

    /**
     * Shared by the close button and back: it drops the working copy through the presenter, then
     * closes.
     */
    private fun cancel() {
        presenter.cancel()
        closeFragment()
    }

    companion object {
        fun newInstance() = FiltersFragment()
    }
}
