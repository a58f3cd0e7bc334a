package garnofen.core.utils.extensions

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.util.Base64
import androidx.core.text.HtmlCompat
import java.nio.charset.Charset
import java.text.NumberFormat
import java.util.Locale
import java.util.regex.Pattern

fun String.emailAddressesInString(): List<String> {
    val emails = mutableListOf<String>()
    // The top-level domain must be 2 to 6 letters. Matches are collected left to right without
    // overlap, and the list is empty when none are found.
    val newPattern = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,6}"
    val pattern = Pattern.compile(newPattern)
    val matcher = pattern.matcher(this)
    while (matcher.find())
        emails.add(matcher.group())
    return emails
}

fun String.formatNumberDecimal(displayLanguage: String, country: String): String =
    toIntOrNull()?.let { numberToBeConverted ->
        NumberFormat.getNumberInstance(
            Locale.Builder().apply {
                setLanguage(displayLanguage)
                setRegion(country)
            }.build()
        ).format(numberToBeConverted)
    }.orEmpty()

fun String.replacePlaceholders(params: Map<String, String>): String {
    var result = this
    // Keys are replaced in map iteration order, each on the previous result. A value that contains
    // a later key is replaced again.
    for ((paramKey, paramValue) in params)
        result = result.replace(paramKey, paramValue)
    return result
}

/**
 * Method for returning a String by replacing the number of Chars of a string with a given String
 * specified by [numberOfCharsToBeReplaced].
 * Example If we have text String ="ABCD" [numberOfCharsToBeReplaced] =2, and [replacingString] ="*"
 * the returned String will be "*CD".
 *
 * @param numberOfCharsToBeReplaced Will represent the number of chars that needs to be replaces.
 * @param replacingString Represents the backing characters.
 * @return A new String by replace the assigned number of chars with the new String.
 */
fun String.replaceStringRange(
    numberOfCharsToBeReplaced: Int,
    replacingString: String,
): String? =
    if (length > numberOfCharsToBeReplaced) replaceRange(
        startIndex = 0,
        endIndex = numberOfCharsToBeReplaced,
        replacement = replacingString
    ).toString() else null

fun String.capitalized(locale: Locale = Locale.getDefault()): String =
    if (isNotEmpty()) {
        val first = this[0]
        val firstCharString =
            if (first.isLowerCase()) first.titlecase(locale) else first.toString()
        firstCharString + this.substring(1)
    } else {
        this
    }

fun CharSequence.escapeHtmlTags(): String = HtmlCompat.toHtml(
    SpannedString(this),
    HtmlCompat.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE
)

fun String?.filterDigits(): String {
    return this?.filter { it.isDigit() } ?: ""
}

fun String.toBase64OrNull(): String? {
    return try {
        val encodedBytes = this.toByteArray(Charset.forName("UTF-8"))
        // Base64.DEFAULT inserts line breaks into long output and ends with a newline.
        Base64.encodeToString(encodedBytes, Base64.DEFAULT)
    } catch (e: Exception) {
        null
    }
}

fun String.setUpLink(linkText: String, linkColor: Int): Spannable =
    SpannableString(this).also {
        // linkText must occur in the string: indexOf returns -1 otherwise, which setSpan rejects.
        // Only the first occurrence is colored.
        val indexBetween = indexOf(linkText)
        it.setSpan(
            ForegroundColorSpan(linkColor),
            indexBetween,
            indexBetween + linkText.length,
            SPAN_EXCLUSIVE_EXCLUSIVE
        )
    }
