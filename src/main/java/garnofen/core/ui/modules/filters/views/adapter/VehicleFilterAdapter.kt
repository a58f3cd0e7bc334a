/*
 * Shows car-size options as a grid with a header row before them and a footer row after them, so
 * an adapter position is the option index plus one. The expanded or collapsed state only decides
 * the footer's label and which callback it fires. The adapter itself shows every option it is
 * given in either state. Tapping a card toggles the option object, redraws the whole list and then
 * tells the listener.
 */
package garnofen.core.ui.modules.filters.views.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import garnofen.core.R
import garnofen.core.ui.modules.filters.Option

/**
 * Car size grid: a header (title, clear) at position 0, one card per option, and a footer that
 * expands or collapses the list at the last position.
 */
class VehicleFilterAdapter(
    private var isCollapsed: Boolean,
    @Suppress("UNUSED_PARAMETER") isFirstLoad: Boolean
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held by reference; bindCar toggles these objects in place.
     */
    private var options: List<Option> = emptyList()
    private var onExpand: () -> Unit = {}
    private var onCollapse: () -> Unit = {}
    private var onClear: () -> Unit = {}
    private var onCarSelected: (Option) -> Unit = {}

    /**
     * isExpanded is stored inverted; only the footer reads it.
     */
    fun showData(options: List<Option>, isExpanded: Boolean) {
        this.options = options
        isCollapsed = !isExpanded
        notifyDataSetChanged()
    }

    fun setExpandSizeClickListener(listener: () -> Unit) {
        onExpand = listener
    }

    fun setCollapseSizeClickListener(listener: () -> Unit) {
        onCollapse = listener
    }

    fun setClearClickListener(listener: () -> Unit) {
        onClear = listener
    }

    fun setOnCarSelectedClickListener(listener: (Option) -> Unit) {
        onCarSelected = listener
    }

    /**
     * There are always two extra rows, so an empty list still shows a header and a footer (count
     * 2).
     */
    override fun getItemCount() = options.size + 2

    /**
     * Position 0 is tested first. With count 2 that gives 0 -> HEADER and 1 -> FOOTER, and the two
     * can never clash because the count is at least 2.
     */
    override fun getItemViewType(position: Int) = when (position) {
        0 -> HEADER
        itemCount - 1 -> FOOTER
        else -> CAR
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // The header reuses the filter group layout so it matches FiltersAdapter's rows. The
        // footer is a plain TextView made in code, which onBindViewHolder casts back to.
        val view = when (viewType) {
            HEADER -> inflater.inflate(R.layout.ct_filters_group_item, parent, false)
            CAR -> inflater.inflate(R.layout.ct_filters_car_size_item, parent, false)
            else -> TextView(parent.context)
        }
        // The holder has no fields, so every bind looks its views up again by id.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Car rows read options[position - 1] because of the header: position 3 shows the third
        // option.
        when (getItemViewType(position)) {
            HEADER -> {
                view.findViewById<TextView>(R.id.filterTitle)!!.setText(R.string.filter_carsize)
                view.findViewById<TextView>(R.id.filterClear)!!.apply {
                    // The clear link shows while at least one car size is ticked.
                    isVisible = options.any { it.checked }
                    // Unlike FiltersAdapter's clear link, this one unticks nothing itself; it only
                    // calls onClear.
                    setOnClickListener { onClear() }
                }
            }
            FOOTER -> (view as TextView).apply {
                setText(if (isCollapsed) R.string.filters_show_more else R.string.filters_show_less)
                setOnClickListener { if (isCollapsed) onExpand() else onCollapse() }
            }
            else -> bindCar(view, options[position - 1])
        }
    }

    private fun bindCar(view: View, option: Option) {
        val context = view.context
        val data = option.vehicleFiltersData
        // Colour 0 is fully transparent, so an unselected card gets no fill.
        view.setBackgroundColor(
            if (option.checked) ContextCompat.getColor(context, R.color.ct_filters_selected) else 0
        )
        // The category resource wins; without car data the option's own name is shown.
        view.findViewById<TextView>(R.id.carSizeName)!!.text =
            data?.let { context.getString(it.categoryStringId) } ?: option.name
        // The seats and bags strings carry a ${x} placeholder that is replaced by hand. Without
        // car data the specs text is set to null and so shows nothing.
        view.findViewById<TextView>(R.id.carSizeSpecs)!!.text = data?.let {
            context.getString(R.string.vehicle_seats_number).replace("\${x}", it.passengers.toString()) + " · " +
                    context.getString(R.string.filters_bags).replace("\${x}", it.bags.toString())
        }
        // Loading into the same ImageView replaces any request left from the row's previous bind.
        Glide.with(view).load(data?.image).into(view.findViewById<ImageView>(R.id.carSizeImage)!!)
        view.setOnClickListener {
            // The toggle is stored in the option. The full redraw also refreshes the header's
            // clear link, which depends on whether any option is checked.
            option.checked = !option.checked
            notifyDataSetChanged()
            onCarSelected(option)
        }
    }

    companion object {
        private const val HEADER = 0
        private const val CAR = 1
        private const val FOOTER = 2
    }
}
