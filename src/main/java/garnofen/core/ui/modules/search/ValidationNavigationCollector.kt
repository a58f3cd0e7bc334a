/*
 * Collects the validation result: on true it applies the supplier benefit codes, stores the
 * criteria's driver age, then navigates to availability, without the transition animation in edit
 * search mode. False does nothing.
 */
package garnofen.core.ui.modules.search

import garnofen.core.ui.modules.search.model.SearchCriteriaData

import kotlinx.coroutines.flow.FlowCollector

class ValidationNavigationCollector(
    private val fragment: SearchFragment,
    private val criteria: SearchCriteriaData
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (value as Boolean) {
            fragment.run {
                viewModel.applySupplierBenefitCodes()
                viewModel.updateSelectedAge(criteria.driverAge)
                if (isEditSearchMode) {
                    navigateToAvailabilityNoAnimationTransition()
                } else {
                    navigateToAvailability()
                }
            }
        }
    }
}
