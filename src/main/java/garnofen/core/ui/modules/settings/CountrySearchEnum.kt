package garnofen.core.ui.modules.settings

/** What the country search picks, and whether the results are searched again for the new region. */
enum class CountrySearchEnum {
    COUNTRY_NAME_NO_REFRESH,
    COUNTRY_NAME_REFRESH,
    PHONE_COUNTRY_CODE_NO_REFRESH
}
