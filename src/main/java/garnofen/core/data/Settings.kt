package garnofen.core.data

import garnofen.core.data.scope.CTPassenger
import java.util.Currency
import java.util.Locale
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Country and currency of the session: the host's values, else those of the locale. */
@Singleton
class Settings @Inject constructor(
    @Named("HostCurrency") currency: String?,
    @Named("HostCountry") country: String?,
    locale: Locale
) {
    var country: String = country?.ifBlank { null } ?: locale.country.ifBlank { "GB" }
    var currency: String = currency?.ifBlank { null } ?: run {
        runCatching { Currency.getInstance(Locale("", this.country)).currencyCode }.getOrNull() ?: "EUR"
    }

    /** The passenger's country, else the session country. */
    fun getPassengerCountryCode(passenger: CTPassenger): String =
        passenger.countryISO?.takeIf { it.isNotBlank() } ?: country
}
