package garnofen.external.type

/** Landing USPs: the built-in list, or the partner's dynamic USPs from the config. */
enum class CTUSPDisplayType {
    DEFAULT,
    DYNAMIC
}
