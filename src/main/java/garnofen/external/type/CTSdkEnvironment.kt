/*
 * Backend choice; NoUiAvailability sends every value except PRODUCTION as "Test".
 */
package garnofen.external.type

enum class CTSdkEnvironment {
    PRODUCTION,
    STAGING
}
