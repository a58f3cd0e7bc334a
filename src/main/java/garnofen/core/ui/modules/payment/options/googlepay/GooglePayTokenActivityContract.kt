/*
 * Launches GooglePayTokenActivity with the request in EXTRA_REQUEST; parseResult returns the
 * parcelled response only for RESULT_OK.
 */
package garnofen.core.ui.modules.payment.options.googlepay

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayRequestData
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayResponse

/**
 * Opens the Google Pay sheet through GooglePayTokenActivity; null means the user cancelled.
 */
class GooglePayTokenActivityContract : ActivityResultContract<GooglePayRequestData, GooglePayResponse?>() {

    override fun createIntent(context: Context, input: GooglePayRequestData): Intent =
        Intent(context, GooglePayTokenActivity::class.java).putExtra(GooglePayTokenActivity.EXTRA_REQUEST, input)

    @Suppress("DEPRECATION")
    override fun parseResult(resultCode: Int, intent: Intent?): GooglePayResponse? =
        if (resultCode == Activity.RESULT_OK) intent?.getParcelableExtra(GooglePayTokenActivity.EXTRA_RESPONSE) else null
}
