package garnofen.core.utils

import android.content.Context
import android.text.Spanned
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import garnofen.core.R
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Texts by string resource: the downloaded translation under the resource's name ("a.b" keys
 * become "a_b") wins over the bundled string. Parameters fill the "${x}", "${y}", "${z}" slots.
 */
@Singleton
class Languages @Inject constructor(private val context: Context) {

    operator fun get(@StringRes id: Int, vararg params: Any?): String = get(context, id, *params)

    fun getStyled(@StringRes id: Int, param: String): Spanned? =
        HtmlCompat.fromHtml(get(id, param), HtmlCompat.FROM_HTML_MODE_LEGACY)

    fun getShowCarsString(count: String): String = get(R.string.filters_show_cars, count)

    fun updateTranslations(map: Map<String, String>) {
        translations = HashMap(map)
    }

    /** The downloaded text for [key], else a bundled string of that name, else null. */
    fun getDynamicStringOrNull(context: Context, key: String): String? {
        val name = key.replace('.', '_')
        return translations[name] ?: getNoTrans(context, name).ifEmpty { null }
    }

    /** [key] may also be a string resource id written as a number. */
    fun getDynamicOrLocalString(context: Context, key: String): String =
        key.toIntOrNull()?.let { get(context, it) } ?: getDynamicStringOrNull(context, key).orEmpty()

    companion object {
        @Volatile
        private var translations: Map<String, String> = emptyMap()
        private val slots = listOf("\${x}", "\${y}", "\${z}")

        fun get(context: Context, @StringRes id: Int, vararg params: Any?): String {
            var text = translations[context.resources.getResourceEntryName(id)] ?: context.getString(id)
            params.forEachIndexed { i, p -> if (i < slots.size) text = text.replace(slots[i], p.toString()) }
            return text
        }

        /** The bundled string named [key] (dots read as underscores), or "" when there is none. */
        fun getNoTrans(context: Context, key: String): String {
            val id = context.resources.getIdentifier(key.replace('.', '_'), "string", context.packageName)
            return if (id == 0) "" else context.getString(id)
        }

        fun getDrawableId(context: Context, name: String): Int =
            context.resources.getIdentifier(name, "drawable", context.packageName)
    }
}
