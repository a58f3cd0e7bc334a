/*
 * Gson model for a title whose text is read from the #text key, with OrderID.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class Title(
    @SerializedName("OrderID")
    val orderID: Int,
    @Expose
    @SerializedName("#text")
    val text: String,
)
