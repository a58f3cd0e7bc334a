/*
 * Fragment result listener that adds the SupplierBenefitsAvailable stored under "newBenefits" to
 * the search view model, and ignores bundles that lack it.
 */
package garnofen.core.ui.modules.search

import android.os.Bundle

import garnofen.core.data.pojo.SupplierBenefitsAvailable

internal class SupplierBenefitsNewBenefitsListener(
    private val fragment: SearchFragment
) : (String, Bundle) -> Unit {
    override fun invoke(requestKey: String, bundle: Bundle) {
        bundle.getParcelable<SupplierBenefitsAvailable>("newBenefits")?.let {
            fragment.viewModel.addSupplierBenefitCode(it)
        }
    }
}
