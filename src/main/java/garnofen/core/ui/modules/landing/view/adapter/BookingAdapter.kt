/*
 * Lays out a landing-page bookings list as a header row, one CTBookingView row per booking, and a
 * footer with an expand/collapse button that appears only when pageSize is above
 * MAX_ITEMS_COLLAPSE_MODE. The caller pushes a LandingBookingPageList and the expanded flag
 * through updateData, which redraws every row. Clicks are passed to the three nullable listener
 * properties. The footer only reports the state it asks for, so the caller must call updateData
 * again before the change shows.
 */
package garnofen.core.ui.modules.landing.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.databinding.CtBookingsFooterBinding
import garnofen.core.databinding.CtBookingsHeaderBinding
import garnofen.core.ui.modules.landing.model.LandingBookingPageList
import garnofen.core.ui.modules.landing.model.LandingBookingUiData
import garnofen.core.ui.views.booking.CTBookingView

internal class BookingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var pageList = LandingBookingPageList(pageSize = 0, bookings = emptyList())
    private var isExpanded: Boolean = false
    var onViewBookingClickListener: ((bookingUiData: LandingBookingUiData) -> Unit)? = null
    var onViewAllBookingsClickListener: (() -> Unit)? = null
    var onExpandListener: ((isExpanded: Boolean) -> Unit)? = null

    /**
     * Counts the header, the bookings and, when pageSize is above 2, a footer; when pageSize is 0
     * or less there are no rows at all. For example, pageSize 3 with 2 bookings gives 2 + 1 footer
     * + 1 header = 4 rows, while pageSize 2 with 2 bookings gives 3 rows and no footer.
     */
    override fun getItemCount(): Int {
        val hasItems: Boolean = pageList.pageSize > NO_BOOKINGS

        val listSize: Int =
            if (hasItems) {
                if (pageList.pageSize > MAX_ITEMS_COLLAPSE_MODE) {
                    pageList.bookings.size + FOOTER_COUNT
                } else {
                    pageList.bookings.size
                }
            } else {
                NO_BOOKINGS
            }

        return if (hasItems) listSize + HEADER_COUNT else NO_BOOKINGS
    }

    /**
     * Position 0 is the header and positions 1 to bookings.size are bookings. Any position after
     * them, which getItemCount adds only as the footer, gets the footer type.
     */
    override fun getItemViewType(position: Int) =
        when (position) {
            0 -> VIEW_TYPE_HEADER
            in 1..pageList.bookings.size -> VIEW_TYPE_LIST
            else -> VIEW_TYPE_FOOTER
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> LandingBookingHeaderViewHolder(
                binding = CtBookingsHeaderBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
            VIEW_TYPE_LIST -> LandingBookingViewHolder(
                ctBookingView = CTBookingView(
                    context = parent.context,
                )
            )
            else -> LandingBookingFooterViewHolder(
                binding = CtBookingsFooterBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is LandingBookingHeaderViewHolder -> {
                holder.bind()
            }
            is LandingBookingViewHolder -> {
                // Subtracts one because the header takes position 0.
                holder.bind(pageList.bookings[position - 1])
            }
            is LandingBookingFooterViewHolder -> {
                holder.bind()
            }
        }
    }

    fun updateData(pageList: LandingBookingPageList, isExpanded: Boolean) {
        this.pageList = pageList
        this.isExpanded = isExpanded
        // Redraws every row because the footer's rotation depends on isExpanded and the row count
        // can change with pageSize.
        notifyDataSetChanged()
    }

    inner class LandingBookingHeaderViewHolder(
        private val binding: CtBookingsHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.btnViewAll.setOnClickListener { onViewAllBookingsClickListener?.invoke() }
        }
    }

    inner class LandingBookingViewHolder(
        private val ctBookingView: CTBookingView
    ) : RecyclerView.ViewHolder(ctBookingView) {

        fun bind(booking: LandingBookingUiData) {
            ctBookingView.bindUiData(booking, isInteractiveCard = true)
            ctBookingView.onCardClickListener(booking, onViewBookingClickListener)
        }
    }

    inner class LandingBookingFooterViewHolder(
        private val binding: CtBookingsFooterBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind() {
            binding.btnCollapseExpand.apply {
                rotation = if (isExpanded) {
                    COLLAPSE_ROTATION
                } else {
                    EXPAND_ROTATION
                }
                // Reports the opposite of the current state without changing isExpanded, so the
                // button flips only after the caller passes the new state back through updateData.
                setOnClickListener { onExpandListener?.invoke(!isExpanded) }
            }
        }
    }

    companion object {
        private const val VIEW_TYPE_HEADER = 1
        private const val VIEW_TYPE_LIST = 2
        private const val VIEW_TYPE_FOOTER = 3

        private const val NO_BOOKINGS = 0
        const val MAX_ITEMS_COLLAPSE_MODE = 2

        private const val HEADER_COUNT = 1
        private const val FOOTER_COUNT = 1

        private const val EXPAND_ROTATION = 0.0F
        private const val COLLAPSE_ROTATION = 180.0F
    }
}
