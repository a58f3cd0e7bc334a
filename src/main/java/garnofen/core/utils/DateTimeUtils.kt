/*
 * Parses OTA date text and formats dates and times for display in the device locale and time zone.
 * Parsers keep only the leading 19 characters for date-time or 10 for date, so trailing fractions
 * or zone suffixes are ignored, and they return null instead of throwing. Formatters turn null
 * into an empty string, so parse results can be passed straight in.
 */
package garnofen.core.utils

import java.text.SimpleDateFormat
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.util.Date
import java.util.GregorianCalendar
import java.util.Locale

/** Dates arrive as OTA "yyyy-MM-dd'T'HH:mm:ss" text, without a zone; they are shown in the device locale. */
object DateTimeUtils {
    private const val OTA_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"
    /**
     * A getter, so a device zone change is picked up on the next call.
     */
    private val zone get() = ZoneId.systemDefault()

    fun toGregorianCalendar(value: String): GregorianCalendar? = parseToDate(value)?.let {
        GregorianCalendar().apply { time = it }
    }

    fun parseToDate(value: String?): Date? = value?.let {
        // A new formatter per call, since SimpleDateFormat is not thread-safe; English keeps
        // parsing independent of the device language.
        runCatching { SimpleDateFormat(OTA_FORMAT, Locale.ENGLISH).parse(it.take(19)) }.getOrNull()
    }

    fun toLocalDateTime(calendar: GregorianCalendar): LocalDateTime =
        LocalDateTime.ofInstant(calendar.toInstant(), zone)

    /**
     * Date-only text fails the first parse and falls back to midnight of that date.
     */
    fun toLocalDateTime(value: String): LocalDateTime? =
        runCatching { LocalDateTime.parse(value.take(19)) }.getOrNull() ?: toLocalDate(value)?.atStartOfDay()

    /**
     * The day is taken in the device zone, so it can differ from the UTC day of the same instant.
     */
    fun toLocalDate(date: Date): LocalDate? = Instant.ofEpochMilli(date.time).atZone(zone).toLocalDate()

    fun toLocalDate(value: String): LocalDate? = runCatching { LocalDate.parse(value.take(10)) }.getOrNull()

    fun formatDate(date: LocalDate?, format: FormatStyle = FormatStyle.MEDIUM): String =
        date?.format(DateTimeFormatter.ofLocalizedDate(format).withLocale(Locale.getDefault())).orEmpty()

    fun formatDate(millis: Long): String = formatDate(Instant.ofEpochMilli(millis).atZone(zone).toLocalDate())

    fun formatTime(time: LocalTime): String =
        time.format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault()))

    fun formatTime(date: Date): String = formatTime(Instant.ofEpochMilli(date.time).atZone(zone).toLocalTime())

    fun formatTime(calendar: GregorianCalendar?): String = calendar?.let { formatTime(it.time) }.orEmpty()

    fun formatDateTime(dateTime: LocalDateTime?): String =
        dateTime?.format(DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withLocale(Locale.getDefault())).orEmpty()

    fun formatDateTime(otaDate: String): String = formatDateTime(toLocalDateTime(otaDate))

    fun formatDateTime(millis: Long): String = formatDateTime(LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), zone))

    /** The date [days] days before [dateTime], formatted; "" without a date. */
    fun deductDaysAndFormat(dateTime: LocalDateTime?, days: Long): String =
        formatDate(dateTime?.minusDays(days)?.toLocalDate())
}
