/*
 * Chooses in-path or standalone mode, each carrying its starting screen.
 */
package garnofen.external.type

sealed class CTSdkFlow {
    class InPath(val navigateTo: CTInPathNavigation) : CTSdkFlow()
    class Standalone(val navigateTo: CTStandaloneNavigation) : CTSdkFlow()
}
