package com.garnofen.pay

import android.os.Handler
import android.os.Looper
import java.io.IOException
import java.util.Calendar
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Validates card fields and posts the card-filled booking payload to the payment URL.
 */
internal class CreditCardInteractor(private val config: PaymentConfig) {

    private val main = Handler(Looper.getMainLooper())

    fun luhnTest(number: String): Boolean {
        if (number.isEmpty() || !number.all { it.isDigit() }) return false
        var sum = 0
        number.reversed().forEachIndexed { i, c ->
            var d = c - '0'
            if (i % 2 == 1) {
                d *= 2
                if (d > 9) d -= 9
            }
            sum += d
        }
        return sum % 10 == 0
    }

    /** "MM/YY", valid until the end of that month. */
    fun isValidDate(date: String): Boolean {
        val match = Regex("^(\\d{2})/(\\d{2})$").find(date) ?: return false
        val month = match.groupValues[1].toInt()
        if (month !in 1..12) return false
        val year = 2000 + match.groupValues[2].toInt()
        val now = Calendar.getInstance()
        return year * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
    }

    fun isValidCardHolderName(name: String): Boolean =
        name.trim().length > 1 && name.matches(Regex("^[\\p{L} .'-]+$"))

    fun isValidCVCNumber(cvc: String): Boolean = cvc.matches(Regex("^\\d{3,4}$"))

    fun authoriseRequest(subject: CreditCardEventListenerInterface, map: HashMap<String, String>) {
        val expiry = map[Constants.CARD_EXPIRY_DATE_KEY].orEmpty().replace("/", "")
        var payload = map[Constants.PAYLOAD_KEY].orEmpty()
        mapOf(
            "[CARDCODE]" to map[Constants.CARD_TYPE_KEY].orEmpty(),
            "[EXPIREDATE]" to expiry,
            "[CARDHOLDERNAME]" to map[Constants.CARD_HOLDER_NAME_KEY].orEmpty().trim(),
            "[CARDNUMBER]" to map[Constants.CARD_NUMBER_KEY].orEmpty(),
            "[SERIESCODE]" to map[Constants.CARD_CCV_KEY].orEmpty(),
            // No 3-D Secure data is collected by the card form.
            "[ECI]" to "", "[CAVV]" to "", "[TRANSACTION_ID]" to "", "[XID]" to "", "[THREEDSVERSION]" to ""
        ).forEach { (token, value) -> payload = payload.replace(token, value) }

        val request = Request.Builder()
            .url(config.paymentUrl.orEmpty())
            .post(payload.toRequestBody("application/json; charset=utf-8".toMediaType()))
            .build()
        OkHttpClientManager(config).createOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                main.post { subject.onConnectionError() }
            }

            override fun onResponse(call: Call, response: Response) {
                val body = response.use { it.body?.string().orEmpty() }
                val event = CreditCardResponse(CreditCardEvent.BOOKING_REQUEST_COMPLETE, response.isSuccessful, body)
                main.post { subject.onNext(event) }
            }
        })
    }
}
