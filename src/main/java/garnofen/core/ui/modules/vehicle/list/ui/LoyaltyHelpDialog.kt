/*
 * Shows the given help text in a bottom sheet. The sheet's cancel button dismisses that same
 * sheet.
 */
package garnofen.core.ui.modules.vehicle.list.ui

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

object LoyaltyHelpDialog {
    fun show(context: Context, helpText: String) {
        val dialog = BottomSheetDialog(context)
        val view = LoyaltyHelpModalView(context).apply {
            bind(helpText) { dialog.dismiss() }
        }
        dialog.setContentView(view)
        dialog.show()
    }
}
