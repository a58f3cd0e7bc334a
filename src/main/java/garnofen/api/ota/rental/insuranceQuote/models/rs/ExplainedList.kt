/*
 * Gson model for a titled list of strings, placed by its OrderID.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import com.google.gson.annotations.SerializedName

data class ExplainedList(
    @SerializedName("OrderID")
    val orderID: Int,
    @SerializedName("Title")
    val title: String,
    @SerializedName("Item")
    val items: List<String>
)
