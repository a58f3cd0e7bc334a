package garnofen.core.ui.modules.vehicle.list

/** Where a tapped car leads from the results. */
enum class CarSelectionFlowEnum {
    ZERO_EXCESS_MODAL,
    PAY_LATER_FLOW,
    DEFAULT_FLOW
}
