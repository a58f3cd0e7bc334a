/*
 * Parses trimmed text to Int or Double, and falls back to a default (0, or the one given) or 0.0
 * on null or non-numeric text.
 */
package garnofen.api.common

object Extensions {
    fun tryParseInt(value: String?, default: Int = 0): Int = value?.trim()?.toIntOrNull() ?: default

    fun tryParseDouble(value: String?): Double = value?.trim()?.toDoubleOrNull() ?: 0.0
}

fun String?.tryParseInt(): Int = Extensions.tryParseInt(this)

fun String?.tryParseDouble(): Double = Extensions.tryParseDouble(this)
