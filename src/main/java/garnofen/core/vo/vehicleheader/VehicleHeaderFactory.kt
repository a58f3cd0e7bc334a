package garnofen.core.vo.vehicleheader

object VehicleHeaderFactory {

    /**
     * A guaranteed model is the title with the category below it; otherwise the category leads and
     * the model follows with "or similar", e.g. ("Compact", "Ford Focus or similar").
     */
    fun createVehicleHeaderVO(
        isGuaranteed: Boolean,
        vehicleName: String,
        category: String,
        orSimilar: String
    ): VehicleHeaderVO = if (isGuaranteed) {
        VehicleHeaderVO(vehicleName, category)
    } else {
        VehicleHeaderVO(category, "$vehicleName $orSimilar".trim())
    }
}
