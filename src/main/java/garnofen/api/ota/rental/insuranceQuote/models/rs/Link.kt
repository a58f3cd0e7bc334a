/*
 * Gson model for one link with its URL, text and OrderID; code is the only field that may be null.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Link(
    @SerializedName("OrderID")
    var orderID: Int,
    @SerializedName("Url")
    @Expose
    val url: String,
    @SerializedName("Code")
    val code: String? = null,
    @SerializedName("Text")
    val text: String,
   )
