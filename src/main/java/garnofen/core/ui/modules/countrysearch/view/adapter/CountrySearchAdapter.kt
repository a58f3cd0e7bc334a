/*
 * Binds a fixed country list to plain text rows built in code. Filtering swaps the shown list and
 * redraws every row, and a click hands that row's country to the callback.
 */
package garnofen.core.ui.modules.countrysearch.view.adapter

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.api.local.Country
import garnofen.core.R

/** Countries by name, with the phone prefix when picking one; filtered by a name substring. */
class CountrySearchAdapter(
    private val countries: List<Country>,
    private val hasPhoneCode: Boolean,
    private val onCountryClick: (Country) -> Unit
) : RecyclerView.Adapter<CountrySearchAdapter.ViewHolder>() {

    /**
     * Starts as the full list and is always a subset of countries, kept in their original order.
     */
    private var shown = countries

    fun filterCountries(query: String) {
        // Matches the trimmed query anywhere in the name, ignoring case. An empty or blank query
        // shows every country.
        shown = countries.filter { it.name.contains(query.trim(), ignoreCase = true) }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        TextView(parent.context).apply {
            val padding = resources.getDimensionPixelSize(R.dimen.middle_spacing)
            setPadding(padding, padding, padding, padding)
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val country = shown[position]
        holder.text.text = if (hasPhoneCode) "${country.name} (${country.phoneCode})" else country.name
        // The listener is set again on each bind, so a recycled row reports the country it
        // currently shows.
        holder.text.setOnClickListener { onCountryClick(country) }
    }

    override fun getItemCount() = shown.size

    class ViewHolder(val text: TextView) : RecyclerView.ViewHolder(text)
}
