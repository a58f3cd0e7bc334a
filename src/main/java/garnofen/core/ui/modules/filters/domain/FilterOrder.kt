package garnofen.core.ui.modules.filters.domain

/**
 * Filter groups are shown in the order of these values.
 */
enum class FilterOrder {
    ORDER_PRICE,
    ORDER_CAR_SIZE,
    ORDER_LOCATION,
    ORDER_FUEL_POLICY,
    ORDER_TRANSMISSION,
    ORDER_CAR_FEATURES,
    ORDER_ECO_FRIENDLY,
    ORDER_MILEAGE,
    ORDER_SUPPLIERS
}
