/*
 * Injects from the activity's app component when the fragment attaches, then binds the extras list
 * view to the session extras, tagging and languages. Both counter callbacks call notifyDataChanged
 * on the extras, while the clear-all callback only tags the screen. The close button and back both
 * close the fragment.
 */
package garnofen.core.ui.modules.extras.module

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.extras.module.presentation.ExtrasListView
import garnofen.core.ui.views.util.navButton
import garnofen.core.utils.Languages
import garnofen.core.utils.extensions.closeFragment
import garnofen.core.utils.onBackPressedHandler
import garnofen.core.utils.tagging.Tagging

import javax.inject.Inject

/**
 * All extras of the chosen car with +/- counters and clear-all. Changes go to the session extras,
 * which the carousel on the vehicle screen observes.
 */
class ExtrasListFragment : Fragment() {

    @Inject
    lateinit var sessionData: SessionData

    @Inject
    lateinit var tagging: Tagging

    @Inject
    lateinit var languages: Languages

    /**
     * The activity must be a GarnofenActivity. Injection happens here, before any view callback
     * reads the fields.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        (activity as GarnofenActivity).appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ExtrasListView(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view and the callbacks receive the same extras object, so each notification
        // describes the list the view edits.
        val extras = sessionData.extras()
        (view as ExtrasListView).bindView(
            extras,
            tagging,
            languages,
            { tagging.tagScreen("clear_all", "extras_v") },
            { extras.notifyDataChanged() },
            { extras.notifyDataChanged() }
        )
        // The view must contain this toolbar, because the !! throws otherwise.
        view.findViewById<Toolbar>(R.id.extrasListToolbar)!!.navButton(R.drawable.ct_close_black_24dp) { closeFragment() }
        requireActivity().onBackPressedHandler(viewLifecycleOwner) { closeFragment() }
    }

    companion object {
        fun newInstance() = ExtrasListFragment()
    }
}
