/*
 * One state: whether benefit codes are configured and whether any can apply automatically.
 */
package garnofen.core.ui.modules.search

sealed class SupplierBenefitUiState {
    data class UiState(val isFeatureEnabled: Boolean, val hasAutoApplyCodes: Boolean) : SupplierBenefitUiState()
}
