/*
 * Holds the loaded country and currency lists and answers lookups by ISO code against them.
 * localisedCountries keeps only those ISO regions that have a phone code in countries, and names
 * each one in the default locale.
 */
package garnofen.api.local

import java.util.Locale

class LocalData(
    var countries: ArrayList<Country>,
    var currencies: ArrayList<Currency>) {


    // Falls back to the first entry when the iso is not found
    fun getIsoCountryIndex(iso: String) = countries.indexOfFirst { it.iso == iso }.coerceAtLeast(0)

    /**
     * Uses the same fallback as the country lookup: an unknown code yields index 0.
     */
    fun getIsoCurrencyIndex(iso: String) = currencies.indexOfFirst { it.iso == iso }.coerceAtLeast(0)

    fun getPhoneCodeFromCountryISO(iso : String) : String? {
        return countries.firstOrNull { it.iso == iso}?.phoneCode
    }

    fun localisedCountries() : List<Country> {
        val localisedCountries = ArrayList<Country>()

        Locale.getISOCountries().forEach {
            val countryName = Locale("", it).displayCountry
            getPhoneCodeFromCountryISO(it)?.let { phoneCode ->
                localisedCountries.add(Country(countryName, it, phoneCode)) }
        }

       // Sorting by the localised name means the order follows the current language, not the ISO
       // code.
       return localisedCountries.sortedBy { it.name }
    }

    fun localisedCountryName(iso : String) : String {
        // With an empty language, displayName gives just the country's name, for example "France"
        // for "FR".
        return Locale("", iso).displayName
    }
}
