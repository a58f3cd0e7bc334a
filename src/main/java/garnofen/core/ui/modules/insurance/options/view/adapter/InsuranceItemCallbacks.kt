/*
 * Optional click handlers passed along with each cover when it is bound; each one defaults to
 * null.
 */
package garnofen.core.ui.modules.insurance.options.view.adapter

import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData

class InsuranceItemCallbacks(
    val onPremiumClick: (() -> Unit)? = null,
    val onLinkClick: ((String) -> Unit)? = null,
    val onLimitedContinueClick: (() -> Unit)? = null,
    val onZeroExcessClick: (() -> Unit)? = null,
    val onMoreInformationClick: ((InsuranceModelData) -> Unit)? = null
)
