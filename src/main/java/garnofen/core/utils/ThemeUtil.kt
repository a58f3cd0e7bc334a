/*
 * Reads theme details from a Context: night mode, an enum attribute, and colors behind theme
 * attributes.
 */
package garnofen.core.utils

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.util.TypedValue
import androidx.annotation.AttrRes
import garnofen.core.R

object ThemeUtil {

    /**
     * Only an explicit night mode counts; an undefined night setting reads as light.
     */
    fun isDarkMode(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /** The enum value of one attribute, read from the XML attributes and the default style; 0 when unset. */
    fun getAttributeEnumValue(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        styleable: IntArray,
        index: Int
    ): Int {
        val array = context.obtainStyledAttributes(attrs, styleable, defStyleAttr, 0)
        try {
            return array.getInt(index, 0)
        } finally {
            // The value is read before finally runs, and recycle frees the array even if reading
            // throws.
            array.recycle()
        }
    }

    fun getSecondaryActionColor(context: Context) = resolveColor(context, R.attr.colorSecondary)

    fun getTextLinkColor(context: Context) = resolveColor(context, R.attr.ctTextLinkColor)

    private fun resolveColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        // An attribute pointing at a color resource goes through getColor; a literal theme color
        // has resourceId 0 and its ARGB value in data.
        return if (value.resourceId != 0) context.getColor(value.resourceId) else value.data
    }
}
