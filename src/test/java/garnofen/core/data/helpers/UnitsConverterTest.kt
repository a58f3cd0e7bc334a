/*
 * Checks UnitsConverter's money, number and date text under a fixed US locale and UTC default
 * zone. The @Before hook sets these defaults and the @After hook puts back the ones captured when
 * the instance was built. Every expectation is a literal string, so it depends on those defaults.
 * The date test switches the default locale to France partway through to show which formatter
 * follows it.
 */
package garnofen.core.data.helpers

import java.text.ParseException
import java.util.GregorianCalendar
import java.util.Locale
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test

class UnitsConverterTest {
    /**
     * Read at construction, before usLocaleUtc runs, so restore gets back whatever the JVM had;
     * JUnit 4 builds a new instance for each test.
     */
    private val locale = Locale.getDefault()
    private val zone = TimeZone.getDefault()

    @Before
    fun usLocaleUtc() {
        Locale.setDefault(Locale.US)
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"))
    }

    @After
    fun restore() {
        Locale.setDefault(locale)
        TimeZone.setDefault(zone)
    }

    @Test
    fun money() {
        assertEquals("$12.50", UnitsConverter.doubleToMoney(12.5, "USD"))
        assertEquals("$0", UnitsConverter.doubleToMoney(0.0, "USD"))
        // Without decimals the ties go to the even whole number: 12.5 gives $12 and 13.5 gives
        // $14.
        assertEquals(listOf("$12", "$14"), listOf(12.5, 13.5).map { UnitsConverter.doubleToMoney(it, "USD", false) })
        // USD gets its symbol in front, while CHF is written as the amount followed by the code.
        assertEquals("12.50 CHF", UnitsConverter.doubleToMoney(12.5, "CHF"))
        assertEquals("1,235 CHF", UnitsConverter.doubleToMoney(1234.6, "CHF", false))
        // A null amount gives the bare text 0.0, unlike the 0.0 amount above, which gives $0.
        assertEquals("0.0", UnitsConverter.doubleToMoney(null, "USD"))
        assertEquals("XYZ Is not a valid 3 letter iso",
            assertThrows(IllegalArgumentException::class.java) { UnitsConverter.doubleToMoney(1.0, "XYZ") }.message)

        assertEquals("1,234.50", UnitsConverter.doubleToLocalizedValue(1234.5, "EUR"))
        assertEquals("£5.00", UnitsConverter.toCurrencyFormat(5.0, "GBP", Locale.UK))
        // An unknown code does not throw here, unlike doubleToMoney; the plain number text comes
        // back.
        assertEquals("5.0", UnitsConverter.toCurrencyFormat(5.0, "XYZ"))
    }

    @Test
    fun numbers() {
        assertEquals(12.5, UnitsConverter.stringToDouble(" 12.5 "), 0.0)
        assertEquals(1234.5, UnitsConverter.stringToDouble("1,234.5"), 0.0)
        // Parsing stops at the first character that cannot continue a number, so 12abc reads as
        // 12; text with no leading number, such as abc, throws ParseException.
        assertEquals(12.0, UnitsConverter.stringToDouble("12abc"), 0.0)
        assertThrows(ParseException::class.java) { UnitsConverter.stringToDouble("abc") }
        // The double 2.675 is stored just below 2.675, yet the expected result is 2.68. With 2.5
        // to zero places giving 3.0, halves round up rather than to even.
        assertEquals(2.68, UnitsConverter.round(2.675, 2), 0.0)
        assertEquals(3.0, UnitsConverter.round(2.5, 0), 0.0)
        assertThrows(IllegalArgumentException::class.java) { UnitsConverter.round(1.0, -1) }
        assertEquals("1,234.6", UnitsConverter.formatRating(1234.56))
    }

    @Test
    fun dates() {
        // clear() zeroes the fields not set, including the milliseconds, and month 0 is January.
        // Tokyo is UTC+9, so 07:03 there is 22:03 UTC the day before, which the epoch-millisecond
        // call shows.
        val tokyo = GregorianCalendar(TimeZone.getTimeZone("Asia/Tokyo")).apply { clear(); set(2031, 0, 5, 7, 3, 0) }
        // The calendar's own zone, English names.
        assertEquals("Sun 05 Jan 2031 07:03", UnitsConverter.calendarToString(tokyo, "EEE dd MMM yyyy HH:mm"))
        assertEquals("", UnitsConverter.calendarToString(null, "yyyy"))
        // Epoch milliseconds use the default zone.
        assertEquals("2031-01-04T22:03:00", UnitsConverter.calendarToString(tokyo.timeInMillis, "yyyy-MM-dd'T'HH:mm:ss"))
        // With French as the default, only the localised variant switches to French names;
        // calendarToString stays English.
        Locale.setDefault(Locale.FRANCE)
        assertEquals("dim. 05 janv.", UnitsConverter.calendarToStringLocalised(tokyo, "EEE dd MMM"))
        assertEquals("Sun 05 Jan", UnitsConverter.calendarToString(tokyo, "EEE dd MMM"))
    }
}
