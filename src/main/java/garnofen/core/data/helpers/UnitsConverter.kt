/*
 * Formats and parses numbers, money and dates for display with java.text formatters built on each
 * call, mostly from the default locale. The functions are stateless and independent; the money
 * helpers differ in where the currency symbol goes and in whether an unknown currency code throws
 * or falls back to the plain number.
 */
package garnofen.core.data.helpers

import java.math.BigDecimal
import java.math.RoundingMode
import java.sql.Timestamp
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.NumberFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Currency
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

import kotlin.jvm.JvmStatic

object UnitsConverter {

    fun getTimeStampString(): String {
        return Timestamp(System.currentTimeMillis()).time.toString()
    }

    @JvmStatic
    fun doubleToMoney(value: Double?, currency: String?, enableDecimals: Boolean = true): String {
        // Null input is printed to standard output and gives "0.0" rather than an exception.
        if (currency == null || value == null) {
            println("UnitsConverter: Error with doubleToMoney parameters")
            return "0.0"
        }

        val format = NumberFormat.getCurrencyInstance()

        try {
            val curFormat = Currency.getInstance(currency)
            format.currency = curFormat

            // One-character symbols stay where the locale pattern puts them; zero is shown without
            // fraction digits whatever enableDecimals says.
            if (curFormat.symbol.length == 1) {
                if (value == 0.0) {
                    format.maximumFractionDigits = 0
                } else if (!enableDecimals) {
                    format.maximumFractionDigits = 0
                }
                return format.format(value)

            } else {
                // Longer symbols are blanked in the pattern and appended after a space, so the
                // number comes first.
                val dfs = (format as DecimalFormat).decimalFormatSymbols

                if (!enableDecimals) {
                    format.maximumFractionDigits = 0
                }
                dfs.currencySymbol = ""
                format.decimalFormatSymbols = dfs

                return "${format.format(value)} ${curFormat.symbol}"
            }
        } catch (e: IllegalArgumentException) {
            // Currency.getInstance rejects unknown codes; the rethrown exception names the code
            // but drops the original cause.
            throw java.lang.IllegalArgumentException("$currency Is not a valid 3 letter iso")
        }
    }

    fun doubleToLocalizedValue(value: Double?, currency: String?): String {

        if (currency == null || value == null) {
            println("UnitsConverter: Error with doubleToLocalizedValue parameters")
            return "0.0"
        }
        val format = NumberFormat.getCurrencyInstance()
        try {
            format.currency = Currency.getInstance(currency)
            // Same blanking as doubleToMoney, but no symbol is appended, leaving only the
            // locale-formatted number.
            val dfs = (format as DecimalFormat).decimalFormatSymbols

            dfs.currencySymbol = ""
            format.decimalFormatSymbols = dfs

            return format.format(value)
        } catch (e: IllegalArgumentException) {
            throw java.lang.IllegalArgumentException("$currency Is not a valid 3 letter iso")
        }
    }

    fun stringToDouble(stringDecimal: String): Double {
        val trimmed = stringDecimal.trim()
        try {
            // Parsing follows the default locale: "1,5" reads as 1.5 under German rules but as 15
            // under US rules.
            return NumberFormat
                .getInstance()
                .parse(trimmed)!!
                .toDouble()
        } catch (e: ParseException) {
            throw ParseException("""Couldn't parse String to double! 
                    | value: $stringDecimal, 
                    | country: ${Locale.getDefault().country} 
                    | country: ${Locale.getDefault().language}""".trimMargin(), e.errorOffset)
        }
    }

    fun round(value: Double, places: Int): Double {
        require(places >= 0)
        // BigDecimal.valueOf uses the double's shortest decimal string, so round(2.675, 2) gives
        // 2.68 although the binary double lies just below 2.675; negative places fail require.
        return BigDecimal.valueOf(value).setScale(places, RoundingMode.HALF_UP).toDouble()
    }

    fun calendarToString(dateTime: GregorianCalendar?, format: String): String {
        if (dateTime == null) {
            return ""
        }
        // English month and day names; setting the calendar makes the output use dateTime's own
        // time zone.
        val df = SimpleDateFormat(format, Locale.ENGLISH)
        df.calendar = dateTime
        return df.format(dateTime.time)
    }

    fun calendarToString(dateTime: Long, format: String): String {
        val df = SimpleDateFormat(format, Locale.getDefault())
        return df.format(Date(dateTime).time)
    }

    fun calendarToStringLocalised(dateTime: GregorianCalendar?, format: String): String {
        if (dateTime == null) {
            return ""
        }
        // Month and day names follow the default locale, while the time zone still comes from
        // dateTime.
        val df = SimpleDateFormat(format, Locale.getDefault())
        df.calendar = dateTime
        return df.format(dateTime.time)
    }

    /**
     * One decimal with grouping, e.g. 1234.56 gives "1,234.6" under a US locale.
     */
    fun formatRating(value: Double): String = String.format("%1\$,.1f", value)

    fun toCurrencyFormat(value: Double, currencyCode: String, locale: Locale = Locale.getDefault()): String {
        // An unknown currency code falls back to value.toString() instead of throwing.
        val currencyFormat = NumberFormat.getCurrencyInstance(locale)
        return try {
            currencyFormat.currency = Currency.getInstance(currencyCode)
            currencyFormat.format(value)
        } catch (ex: IllegalArgumentException) {
            value.toString()
        }
    }
}
