/*
 * Shows a message in a long-duration snackbar anchored on the given view.
 */
package garnofen.core.utils

import android.view.View
import com.google.android.material.snackbar.Snackbar

object SnackbarUtil {
    fun showSnackbar(view: View, message: String) = Snackbar.make(view, message, Snackbar.LENGTH_LONG).show()
}
