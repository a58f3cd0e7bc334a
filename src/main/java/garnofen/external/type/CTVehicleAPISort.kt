package garnofen.external.type

/** Order of the vehicles handed to CTVehiclesListener: as the API ranks them, or cheapest first. */
enum class CTVehicleAPISort {
    RECOMMENDED,
    PRICE
}
