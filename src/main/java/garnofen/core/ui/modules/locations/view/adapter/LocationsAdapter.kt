/*
 * Shows location search results in a RecyclerView, grouped under an airports header and an others
 * header, and reports those header rows to ListHeaderItemDecoration through its sticky-header
 * callbacks. setData rebuilds both the row list and the header slots, so it must run before the
 * decoration asks for them. Header rows are Location entries with code -100, and getItemViewType
 * relies on that code to tell them apart.
 */
package garnofen.core.ui.modules.locations.view.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.data.scope.Location
import garnofen.core.ui.helpers.ListHeaderItemDecoration
import garnofen.core.ui.modules.locations.view.viewholder.ViewHolderHeader
import garnofen.core.ui.modules.locations.view.viewholder.ViewHolderItem

class LocationsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), ListHeaderItemDecoration.StickyHeaderInterface {

    /**
     * Holds the sorted results together with the inserted header rows, so adapter positions index
     * straight into it.
     */
    private val locations = ArrayList<Location>()
    /**
     * Header row positions read by the sticky-header callbacks. All slots are -1 until setData
     * resets them to 0; only processAirport can then change slot 2.
     */
    private val headerPositions = intArrayOf(-1, -1, -1)
    var onItemClickListener: ((Location) ->Unit)? = null

    companion object {
        private const val TYPE_HEADER = 0
        private const val TYPE_ITEM = 1
    }

    fun setData(locationList: List<Location>, context: Context) {
        this.locations.clear()
        this.locations.addAll(locationList)

        this.headerPositions[0] = 0
        this.headerPositions[1] = 0
        this.headerPositions[2] = 0

        // Moves type "1" rows ahead of every other type; the other rows keep their order.
        this.locations.sortWith(Comparator { location1, location2 ->
            when {
                location1.type == location2.type -> 0
                // For types ["8", "1", "3"] the sort yields ["1", "8", "3"], because only pairs
                // with a "1" on exactly one side get an order.
                location1.type == "1" && location2.type != "1" || location1.type == "8" && location2.type == "8"-> -1
                location2.type == "1" -> 1
                else -> 0
            }
        })

        // An empty result list gets no header rows at all.
        if(this.locations.isNotEmpty()) {
            val airports = Location(context.getString(R.string.locations_results_airports), "1", -100)
            val others = Location(context.getString(R.string.locations_results_others), "8", -100)

            // Without airports, only the others header goes in at row 0, and slot 2 stays 0.
            if(TextUtils.equals(this.locations[0].type, "1")) {
                processAirport(airports, others)
            } else {
                this.locations.add(0, others)
            }
        }

        notifyDataSetChanged()
    }

    private fun processAirport(airports: Location, others: Location) {
        //Find where "8" starts
        this.locations.add(0, airports)

        if(this.locations.size > 1) {
            if(1 < this.locations.size) {
                // For example, [A(1), B(1), C(8)] becomes [airports, A, B, others, C] with slot 2
                // = 3. With no "8" rows nothing more is added and slot 2 stays 0.
                this.locations.forEachIndexed { index, location ->
                    if(TextUtils.equals("8", location.type)) {
                        this.locations.add(index, others)
                        this.headerPositions[2] = index
                        // Returning right after the insert stops the loop, which would otherwise
                        // keep iterating over a list that has just changed.
                        return
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        if(viewType == TYPE_HEADER) {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ct_locations_header, parent, false)
            holder = ViewHolderHeader(view)
        } else {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.ct_locations_item, parent, false)
            holder = ViewHolderItem(view)
        }
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The same code -100 rule chooses the holder class in onCreateViewHolder, so the casts
        // below match.
        val type = getItemViewType(position)
        val location = locations[position]
        when(type) {
            TYPE_HEADER ->  (holder as ViewHolderHeader).bind(location)
            TYPE_ITEM -> (holder as ViewHolderItem).bind(location, onItemClickListener)
        }
    }

    override fun getItemCount(): Int = locations.size

    override fun getItemViewType(position: Int): Int {
        val location = locations[position]

        return when(location.code) {
            -100 ->  TYPE_HEADER
            else ->  TYPE_ITEM
        }
    }

    /**
     * With the example rows, positions 0 to 2 map to 0 and positions 3 to 4 map to 3. When slot 2
     * is 0, every position maps to 0, and before setData every position maps to -1.
     */
    override fun getHeaderPositionForItem(itemPosition: Int): Int {
        return when {
            itemPosition < headerPositions[1] -> headerPositions[0]
            itemPosition >= headerPositions[2] -> headerPositions[2]
            else -> headerPositions[1]
        }
    }

    override fun getHeaderLayout(headerPosition: Int): Int { return R.layout.ct_locations_header }

    override fun bindHeaderData(header: View, headerPosition: Int) {
        when {
            // Guards the lookup when the decoration asks for a header before any rows exist.
            locations.isEmpty() -> return
            else -> {
                val location = locations[headerPosition]
                (header.findViewById<View>(R.id.locationsHeaderText) as TextView).text = location.name
            }
        }
    }

    /**
     * After setData, row 0 counts, and so does the others header at slot 2 when there is one.
     */
    override fun isHeader(itemPosition: Int): Boolean = headerPositions[0] == itemPosition || headerPositions[1] == itemPosition || headerPositions[2] == itemPosition
}
