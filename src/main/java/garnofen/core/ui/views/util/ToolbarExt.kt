/*
 * Groups toolbar helpers in an object so they can be called as ToolbarExt functions.
 */
package garnofen.core.ui.views.util

import androidx.annotation.DrawableRes
import androidx.appcompat.widget.Toolbar
import garnofen.core.R
import garnofen.external.type.CTSettingsMenuIcon

object ToolbarExt {

    fun navButton(toolbar: Toolbar, @DrawableRes icon: Int, callback: () -> Unit) = toolbar.navButton(icon, callback)

    /** Adds the settings item (R.id.settings) once, with the icon the host chose. */
    fun setUpSettingsToolbarMenu(toolbar: Toolbar, menuIcon: CTSettingsMenuIcon?) {
        // Inflating only into an empty menu keeps repeated calls from adding the item twice; with
        // other items already present, findItem may return null and nothing changes.
        if (toolbar.menu.size() == 0) toolbar.inflateMenu(R.menu.ct_settings)
        // Any value other than GLOBE, null included, gets the settings icon.
        toolbar.menu.findItem(R.id.settings)?.setIcon(
            if (menuIcon == CTSettingsMenuIcon.GLOBE) R.drawable.ct_globe else R.drawable.ct_settings
        )
    }
}
