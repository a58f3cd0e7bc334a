package garnofen.core.ui.views.basket.adapter

import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.views.basket.model.BasketSummaryData

class SummaryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var name: TextView = itemView.findViewById(R.id.summary_extra_name)
    var price: TextView = itemView.findViewById(R.id.summary_extra_price)
    // The layout's colours, put back on each bind so a reused row loses a grey or green of before.
    private val nameColours = name.textColors
    private val priceColours = price.textColors

    fun bind(summaryModel: BasketSummaryData, collapsible: Boolean) {
        val context = itemView.context
        name.text = summaryModel.name
        name.setTextColor(nameColours)
        price.setTextColor(priceColours)

        // Vehicle charge rows are greyed only in the non-collapsible layout.
        if (collapsible.not() && summaryModel.vehicleCharge) {
            val colour = ContextCompat.getColor(context, R.color.ct_grey_placeholder)
            name.setTextColor(colour)
        }
        when {
            // Free-included rows take priority and always show a price, even a zero price,
            // whatever the currency.
            summaryModel.includeForFreeText != null -> {
                price.text = UnitsConverter.doubleToMoney(summaryModel.price, summaryModel.currency)

                if (collapsible.not()) {
                    val colourGreen = ContextCompat.getColor(context, R.color.ct_green)
                    name.setTextColor(colourGreen)
                    price.setTextColor(colourGreen)
                }
            }

            // Rows with null or empty currency, such as fee rows, show no price: a reused row's
            // earlier price is cleared.
            !TextUtils.isEmpty(summaryModel.currency) -> {
                price.text = UnitsConverter.doubleToMoney(summaryModel.price, summaryModel.currency)
            }

            else -> price.text = ""
        }

        setupAutomationTags(summaryModel, this)
    }

    private fun setupAutomationTags(basketSummaryData: BasketSummaryData, viewHolder: SummaryViewHolder) {
        // Automation descriptions are keyed on the exact English row names, so a localised or
        // renamed row gets none, and a reused row drops the one it had.
        viewHolder.price.contentDescription = null
        if (basketSummaryData.name == "Car Hire") {
            viewHolder.price.contentDescription =
                    viewHolder.itemView.context.getString(R.string.automation_car_hire_amount)
        }
        if (basketSummaryData.name == "Premium Cover") {
            viewHolder.price.contentDescription =
                    viewHolder.itemView.context.getString(R.string.automation_premium_cover_amount)
        }
    }
}
