/*
 * Gson model for a paragraph with OrderID, a Type string and its #text content.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import com.google.gson.annotations.SerializedName

data class Paragraph(
    @SerializedName("OrderID")
    val orderId: Int,
    @SerializedName("Type")
    val type: String,
    @SerializedName("#text")
    val text: String
)
