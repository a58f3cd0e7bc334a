/*
 * Fragment result listener that tells the search view model a supplier benefit edit finished; the
 * key and bundle are ignored.
 */
package garnofen.core.ui.modules.search

import android.os.Bundle

internal class SupplierBenefitsEditFinishedListener(
    private val fragment: SearchFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, result: Bundle) {
        fragment.viewModel.onEditSupplierBenefitFinished()
    }
}
