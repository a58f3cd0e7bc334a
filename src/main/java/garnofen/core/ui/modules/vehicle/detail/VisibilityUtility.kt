package garnofen.core.ui.modules.vehicle.detail

import androidx.fragment.app.Fragment

/**
 * Passes a fragment's visible hint on to its child fragments.
 */
class VisibilityUtility(private val fragment: Fragment) {

    @Suppress("DEPRECATION")
    fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (fragment.isAdded) {
            fragment.childFragmentManager.fragments.forEach { it.userVisibleHint = isVisibleToUser }
        }
    }
}
