/*
 * Builds and shows a Material bottom sheet whose content is an ActionsBottomSheetView filled with
 * a title, subtitle and drawable icon, then returns the dialog already on screen so the caller can
 * dismiss it later.
 */
package garnofen.core.ui.views.bottomsheet

import android.content.Context
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * A Single Interface reuse custom reusable views to show bottom sheet with CTAs
 *
 */
internal object ActionsBottomSheetDialogFactory {

    fun show(
        context: Context,
        title: String,
        subtitle: String,
        iconResId: Int,
        ctaCallback: () -> Unit,
        secondaryCtaCallback: (() -> Unit)? = null
    ): BottomSheetDialog {
        val dialog = BottomSheetDialog(context)
        val view = ActionsBottomSheetView(context).apply {
            title(title)
            subtitle(subtitle)
            icon(iconResId)
            // Each button dismisses the dialog before running its callback, and the secondary
            // button dismisses it even when no secondary callback was passed.
            onCtaClicked {
                dialog.dismiss()
                ctaCallback()
            }
            onSecondaryCtaClicked {
                dialog.dismiss()
                secondaryCtaCallback?.invoke()
            }
        }
        dialog.setContentView(view)
        dialog.show()

        return dialog
    }
}
