package garnofen.core.data.helpers

import java.text.NumberFormat
import java.util.GregorianCalendar
import java.util.concurrent.TimeUnit
import kotlin.math.ceil

/** The number in the device locale, e.g. 1234 gives "1,234" in English; null gives "". */
fun Number?.toLocalisedString(): String = this?.let { NumberFormat.getInstance().format(it) }.orEmpty()

fun toLocalisedString(value: Int): String = value.toLocalisedString()

fun Double?.doubleToMoney(currency: String?): String = UnitsConverter.doubleToMoney(this, currency)

object DaysUnitHelper {
    /** Rental days (each started 24 hours counts, at least one). */
    fun days(pickup: GregorianCalendar, dropOff: GregorianCalendar?): Int {
        val millis = (dropOff?.timeInMillis ?: pickup.timeInMillis) - pickup.timeInMillis
        return ceil(millis / TimeUnit.DAYS.toMillis(1).toDouble()).toInt().coerceAtLeast(1)
    }

    fun getPerDayPrice(pickup: GregorianCalendar, dropOff: GregorianCalendar?, total: Double): Double =
        total / days(pickup, dropOff)
}
