/*
 * Gson model for an ordered group of links; the Link key is read through ForceListAdapter into the
 * links list.
 */
package garnofen.api.ota.rental.insuranceQuote.models.rs

import garnofen.api.gson.ForceListAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

data class LinkGroup(
    @SerializedName("OrderID")
    var orderID: Int,
    @JsonAdapter(ForceListAdapter::class)
    @SerializedName("Link")
    val links: ArrayList<Link>
)
