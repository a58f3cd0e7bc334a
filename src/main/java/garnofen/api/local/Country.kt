/*
 * Plain value holders: a country with ISO and optional phone code, and a currency.
 */
package garnofen.api.local

data class Country(val name: String, val iso: String, val phoneCode: String?)

data class Currency(val iso: String)
