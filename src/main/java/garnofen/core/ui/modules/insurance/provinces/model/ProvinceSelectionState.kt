package garnofen.core.ui.modules.insurance.provinces.model

/**
 * The province or state of residence chosen for the insurance; empty until one is chosen.
 */
data class ProvinceSelectionState(val provinceCode: String)
