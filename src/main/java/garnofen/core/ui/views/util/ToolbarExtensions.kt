/*
 * Toolbar extensions for a navigation button and menu click handling.
 */
package garnofen.core.ui.views.util

import android.view.MenuItem
import androidx.annotation.DrawableRes
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import garnofen.core.R

fun Toolbar.navButton(@DrawableRes icon: Int = R.drawable.ct_arrow_back_black_24dp, onClick: () -> Unit) {
    setNavigationIcon(icon)
    setNavigationOnClickListener { onClick() }
}

/** Inflates the menu and routes every item click to onItem. */
fun Toolbar.menuIcon(@MenuRes menu: Int, onItem: (MenuItem) -> Unit) {
    // inflateMenu adds to any existing items, so a second call duplicates the menu.
    inflateMenu(menu)
    // Every click is reported as handled, whichever item it came from.
    setOnMenuItemClickListener { onItem(it); true }
}
