/*
 * The screen an in-path flow opens on, optionally with one vehicle pinned.
 */
package garnofen.external.type

sealed class CTInPathNavigation {
    object CTNavigateToAvailability : CTInPathNavigation()
    class CTNavigateToAvailabilityWithPinnedVehicle(val vehicleRefId: String) : CTInPathNavigation()
}
