/*
 * Creates the search module's view binding for an existing fragment view, so it must be called
 * only after that view has been created.
 */
package garnofen.core.ui.modules.search

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

import garnofen.core.databinding.CtSearchModuleBinding

internal class SearchModuleBindingFactory : (Fragment) -> ViewBinding {
    override fun invoke(fragment: Fragment): ViewBinding {
        return CtSearchModuleBinding.bind(fragment.requireView())
    }
}
