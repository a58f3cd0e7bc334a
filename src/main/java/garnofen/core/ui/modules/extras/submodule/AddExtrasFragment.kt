/*
 * Hosts the add-extras screen. The presenter is injected when the fragment attaches, the root view
 * is built as an AddExtrasView, and that view is handed to the presenter once it exists. A "view
 * all" button records a tracking event through the presenter and then opens ExtrasListFragment
 * with slide-up and slide-down animations. The presenter's extras provider LiveData is observed
 * for the view's lifecycle, so each emission refreshes the whole list. When the parent fragment is
 * detached or being removed, a fixed exit-to-right animation replaces the one the framework would
 * use.
 */
package garnofen.core.ui.modules.extras.submodule

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Button

import androidx.fragment.app.Fragment

import garnofen.core.R
import garnofen.core.base.GarnofenActivity
import garnofen.core.ui.modules.extras.module.ExtrasListFragment
import garnofen.core.ui.modules.extras.submodule.di.AddExtrasModule
import garnofen.core.ui.modules.extras.submodule.di.DaggerAddExtrasComponent
import garnofen.core.ui.modules.extras.submodule.widget.AddExtrasView
import garnofen.core.utils.extensions.navigate

import javax.inject.Inject

class AddExtrasFragment : Fragment(R.layout.ct_extras_main) {

    @Inject
    lateinit var addExtrasPresenter: AddExtrasPresenter

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Injection runs in onAttach so addExtrasPresenter is set before onViewCreated uses it.
        // The cast requires the host activity to be a GarnofenActivity.
        DaggerAddExtrasComponent.builder()
            .addExtrasModule(AddExtrasModule(this))
            .appComponent((activity as GarnofenActivity).appComponent)
            .build()
            .inject(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This override does not call super, so the layout passed to the Fragment constructor is
        // not inflated here; AddExtrasView inflates the same ct_extras_main binding into itself.
        return AddExtrasView(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast relies on onCreateView returning an AddExtrasView, and the presenter gets its
        // view before the listener and observer below are set up.
        addExtrasPresenter.init(view as AddExtrasView)

        // extras_view_all is part of the hierarchy that AddExtrasView inflated, so it is found
        // under the root view.
        val addExtrasViewAll = view.findViewById<Button>(R.id.extras_view_all)
        addExtrasViewAll.setOnClickListener {
            // The tracking call runs before the transaction, so the event is recorded even if
            // navigation is later popped.
            addExtrasPresenter.trackShowList()
            requireActivity().supportFragmentManager.navigate(
                toFragment = ExtrasListFragment.newInstance(),
                enterAnimation = R.anim.ct_slide_in_up,
                exitAnimation = R.anim.ct_slide_out_down
            )
        }

        // Any change to the provider data rebinds the whole list. Observation is tied to the
        // view's lifecycle.
        addExtrasPresenter.extras().providerLiveData.observe(
            viewLifecycleOwner
        ) {
            (view as AddExtrasView).onAdapterDataSetChanges()
        }
    }

    /**
     * When the parent is going away, this child plays ct_exit_to_right whether it is entering or
     * exiting; the parentFragment null check keeps requireParentFragment from throwing for a
     * top-level fragment.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        return if (parentFragment != null && (
                requireParentFragment().isDetached || requireParentFragment().isRemoving
                )
        ) {
            AnimationUtils.loadAnimation(context, R.anim.ct_exit_to_right)
        } else {
            super.onCreateAnimation(transit, enter, nextAnim)
        }
    }
}
