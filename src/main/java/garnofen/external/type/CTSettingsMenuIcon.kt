package garnofen.external.type

/** Icon of the settings entry in the toolbars. */
enum class CTSettingsMenuIcon {
    SETTINGS,
    GLOBE
}

/** Reads back CTSettingsMenuIcon.toString(); anything else gives SETTINGS. */
fun String.toSettingsMenuIcon(): CTSettingsMenuIcon =
    CTSettingsMenuIcon.values().firstOrNull { it.name.equals(this, ignoreCase = true) } ?: CTSettingsMenuIcon.SETTINGS
