/*
 * Hosts one Google Pay round trip. onCreate reads the request from the intent, GooglePayWrapper
 * builds the client and the JSON request, and the task's completion calls finishWith. finishWith
 * turns the outcome into a result and closes the activity, and toResponse pulls the card details
 * and the token out of the returned JSON. GooglePayTokenActivityContract starts this activity and
 * reads EXTRA_RESPONSE back.
 */
package garnofen.core.ui.modules.payment.options.googlepay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import garnofen.core.databinding.ActivityGooglePayTokenBinding
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayRequestData
import garnofen.core.ui.modules.payment.options.googlepay.model.GooglePayResponse
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.tasks.Task
import com.google.android.gms.wallet.PaymentData
import org.json.JSONObject

/**
 * Runs PaymentsClient.loadPaymentData for the request in its intent and returns a GooglePayResponse
 * (RESULT_OK) or nothing when the user cancelled (RESULT_CANCELED).
 */
class GooglePayTokenActivity : ComponentActivity() {

    companion object {
        const val EXTRA_REQUEST = "google_pay_request"
        const val EXTRA_RESPONSE = "google_pay_response"
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivityGooglePayTokenBinding.inflate(layoutInflater).root)
        val request = intent.getParcelableExtra<GooglePayRequestData>(EXTRA_REQUEST)
        // Without a request the activity finishes with no result set, which the caller sees as a
        // cancel.
        if (request == null) {
            finish()
            return
        }
        val wrapper = GooglePayWrapper()
        wrapper.createPaymentsClient(this, request.environment)
            .loadPaymentData(wrapper.paymentDataRequest(request))
            .addOnCompleteListener(this) { finishWith(it) }
    }

    private fun finishWith(task: Task<PaymentData>) {
        val response: GooglePayResponse? = try {
            // getResult rethrows a failure as ApiException when the task failed with one, and the
            // catch below sorts it by status code.
            task.getResult(ApiException::class.java)?.let { toResponse(it) }
        } catch (e: ApiException) {
            // Only a user cancel maps to null. Any other API status becomes an error response
            // returned with RESULT_OK, so the caller must check the response type.
            if (e.statusCode == CommonStatusCodes.CANCELED) null
            else GooglePayResponse.GooglePayResponseError(e.statusCode, e.message.orEmpty())
        }
        if (response == null) setResult(Activity.RESULT_CANCELED)
        else setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_RESPONSE, response))
        finish()
    }

    private fun toResponse(paymentData: PaymentData): GooglePayResponse {
        // paymentMethodData and the token in tokenizationData are required, and a missing one
        // throws JSONException. info and the other fields fall back to empty text.
        val method = JSONObject(paymentData.toJson()).getJSONObject("paymentMethodData")
        val info = method.optJSONObject("info")
        val tokenization = method.getJSONObject("tokenizationData")
        return GooglePayResponse.GooglePayResponseData(
            cardDetails = info?.optString("cardDetails").orEmpty(),
            cardNetwork = info?.optString("cardNetwork").orEmpty(),
            description = method.optString("description"),
            token = tokenization.getString("token"),
            tokenType = tokenization.optString("type")
        )
    }
}
