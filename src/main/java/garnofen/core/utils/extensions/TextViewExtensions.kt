package garnofen.core.utils.extensions

import android.widget.TextView
import androidx.annotation.DrawableRes

fun TextView.hideDrawable() {
    // Resource id 0 removes all four drawables. "Relative" means start and end follow the layout
    // direction.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        0,
        0,
        0,
        0
    )
}

/**
 * Method for setting a drawable image End of the text in the [TextView].
 *
 * @param drawableResId The id of the drawable to be used[androidx.annotation.DrawableRes]
 *        If zero, drawable is removed
 */
fun TextView.showDrawableEnd(@DrawableRes drawableResId: Int) {
    // This also clears any start, top or bottom drawable.
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        0,
        0,
        drawableResId,
        0
    )
}

fun TextView.showDrawableStart(@DrawableRes drawableResId: Int) {
    setCompoundDrawablesRelativeWithIntrinsicBounds(
        drawableResId,
        0,
        0,
        0
    )
}

fun TextView.getUrl(): String? {
    // Reads only the first URLSpan, and returns null when the text has none.
    return urls.firstOrNull()?.url
}
