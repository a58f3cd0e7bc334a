/*
 * Builds the vehicle results list from VehicleType entries, whose type code selects the row kind:
 * vehicle cards, static banners, empty states or a no-connection error. setData replaces the list;
 * getItemViewType maps a position to a code, onCreateViewHolder builds the matching holder and
 * onBindViewHolder fills it. Vehicle and free-cancellation rows take their data from the list
 * item, while loyalty and sales banners read sessionData at bind time. Item clicks reach holders
 * at creation time, but edit-search and try-again callbacks are read only when tapped. With no
 * data, a single filtered empty-state row is shown.
 */
package garnofen.core.ui.modules.vehicle.list.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import garnofen.core.R
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.VehicleType
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtCarBlockEmptyStateBinding
import garnofen.core.databinding.CtCashBannerItemBinding
import garnofen.core.databinding.CtResultsNoInternetConnectionLayoutBinding
import garnofen.core.databinding.CtResultsSalesBannerBinding
import garnofen.core.ui.modules.vehicle.CarBlockUseCase
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.DefaultVehicleViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.RecommendedVehicleViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsGarnofenCashViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsEmptyStateViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsErrorViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsFreeCancellationStaticViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsLoyaltyStaticViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsPriorityMessageViewHolder
import garnofen.core.ui.modules.vehicle.list.adapter.viewholder.ResultsSalesStaticViewHolder
import garnofen.core.ui.modules.vehicle.list.ui.PriorityMessageStaticView
import garnofen.core.ui.modules.vehicle.list.ui.ResultsFreeCancellationStaticView
import garnofen.core.ui.modules.vehicle.list.ui.ResultsLoyaltyStaticView
import garnofen.core.ui.modules.vehicle.models.FreeCancellationTypeItem
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Languages

/**
 * isCustomCashTreatment is passed unchanged to every recommended, default and pinned vehicle bind.
 */
internal class ResultsAdapter(
    private val sessionData: SessionData,
    private val ctSettings: CTSettings,
    private val languages: Languages,
    private val isCustomCashTreatment: Boolean,
    private val carBlockUseCase: CarBlockUseCase
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps its own copy of the entries, so changes to the caller's list do not show
     * until setData is called again.
     */
    private val vehicleTypeList = ArrayList<VehicleType>()
    /**
     * Read only in onCreateViewHolder and handed to each vehicle holder, so it must be set before
     * those holders are created; holders made earlier keep the value they were given.
     */
    var onItemClickListener: ((AvailabilityItem) -> Unit)? = null
    /**
     * Read at tap time inside the bound lambda, so it can be set or replaced at any point.
     */
    var onEditSearchClick: (() -> Unit)? = null
    var onTryAgainClick: (() -> Unit)? = null

    /**
     * Rebinds every row without item animations; an empty list still leaves one empty-state row.
     */
    fun setData(data: List<VehicleType>) {
        this.vehicleTypeList.clear()
        this.vehicleTypeList.addAll(data)
        notifyDataSetChanged()
    }

    // View types: 0 free cancellation, 1 pinned, 2 recommended, 3 default, 4 loyalty, 5 priority,
    // 6 sales, 7 cash, 8 empty state, 9 empty state with general error, 10 no internet
    override fun getItemViewType(position: Int): Int {
        // An empty list still yields one row (see getItemCount), and it always uses the
        // general-error empty state, EMPTY_STATE_FILTERED.
        return when {
            // Example: with no entries, getItemCount reports 1, position 0 returns
            // EMPTY_STATE_FILTERED, and an empty-state holder with useGeneralError true is
            // created.
            vehicleTypeList.size == 0 -> AvailabilityItem.EMPTY_STATE_FILTERED
            position >= vehicleTypeList.size -> AvailabilityItem.DEFAULT
            else -> vehicleTypeList[position].type
        }
    }

    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Each branch assigns vh once and the else branch throws, so vh is always set before the
        // return.
        val vh: RecyclerView.ViewHolder
        // SELECTED and DEFAULT share DefaultVehicleViewHolder but inflate different layouts; every type
        // here needs a matching branch in onBindViewHolder.
        when (viewType) {
            // Only this holder also receives ctSettings, and it uses the preferred-supplier row
            // layout.
            AvailabilityItem.RECOMMENDED -> {
                val rowView =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(
                            R.layout.ct_car_block_preferred_supplier_item,
                            viewGroup,
                            false
                        )

                vh = RecommendedVehicleViewHolder(
                    rowView,
                    ctSettings,
                    languages,
                    carBlockUseCase,
                    onItemClickListener
                )
            }

            AvailabilityItem.DEFAULT -> {
                val rowView =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.ct_car_block_item, viewGroup, false)

                vh = DefaultVehicleViewHolder(
                    rowView,
                    languages,
                    carBlockUseCase,
                    onItemClickListener
                )
            }

            AvailabilityItem.LOYALTY -> {
                // Loyalty, priority and free-cancellation rows wrap views created in code rather
                // than inflated ones.
                vh = ResultsLoyaltyStaticViewHolder(ResultsLoyaltyStaticView(viewGroup.context))
            }

            AvailabilityItem.SALES -> {
                vh = ResultsSalesStaticViewHolder(
                    CtResultsSalesBannerBinding.inflate(
                        LayoutInflater.from(viewGroup.context), viewGroup, false
                    )
                )
            }

            AvailabilityItem.SELECTED -> {
                val rowView =
                    LayoutInflater.from(viewGroup.context)
                        .inflate(R.layout.ct_car_block_pinned_item, viewGroup, false)

                vh = DefaultVehicleViewHolder(
                    rowView,
                    languages,
                    carBlockUseCase,
                    onItemClickListener
                )
            }

            AvailabilityItem.PRIORITY_MESSAGE -> {
                vh = ResultsPriorityMessageViewHolder(PriorityMessageStaticView(viewGroup.context))
            }

            AvailabilityItem.FREE_CANCELLATION -> {
                vh = ResultsFreeCancellationStaticViewHolder(
                    ResultsFreeCancellationStaticView(
                        viewGroup.context
                    )
                )
            }

            AvailabilityItem.CT_CASH -> {
                val binding = CtCashBannerItemBinding.inflate(
                    LayoutInflater.from(viewGroup.context), viewGroup, false
                )
                // The cash holder gets languages when it is created, so its bind takes no
                // arguments.
                vh = ResultsGarnofenCashViewHolder(binding, languages)
            }

            AvailabilityItem.EMPTY_STATE -> {
                vh = ResultsEmptyStateViewHolder(
                    CtCarBlockEmptyStateBinding.inflate(
                        LayoutInflater.from(viewGroup.context), viewGroup, false
                    ), useGeneralError = false
                )
            }

            AvailabilityItem.EMPTY_STATE_FILTERED -> {
                vh = ResultsEmptyStateViewHolder(
                    CtCarBlockEmptyStateBinding.inflate(
                        LayoutInflater.from(viewGroup.context), viewGroup, false
                    ), useGeneralError = true
                )
            }

            AvailabilityItem.ERROR_STATE -> {
                vh = ResultsErrorViewHolder(
                    CtResultsNoInternetConnectionLayoutBinding.inflate(
                        LayoutInflater.from(
                            viewGroup.context
                        ),
                        viewGroup,
                        false
                    )
                )
            }

            else -> {
                // An entry with an unknown type code fails here, when its row is first created.
                throw IllegalArgumentException("ResultsAdapter: onCreateViewHolder Invalid itemViewType: $viewType")
            }
        }
        return vh
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The view type is computed again from the same position, so this branch matches the
        // holder that was created for it.
        when (getItemViewType(position)) {
            // SELECTED, RECOMMENDED and DEFAULT items must be AvailabilityItem and FREE_CANCELLATION items must be
            // FreeCancellationTypeItem, otherwise these casts throw ClassCastException.
            AvailabilityItem.RECOMMENDED -> (viewHolder as RecommendedVehicleViewHolder).bind(
                vehicleTypeList[position] as AvailabilityItem,
                isCustomCashTreatment
            )

            AvailabilityItem.DEFAULT, AvailabilityItem.SELECTED -> (viewHolder as DefaultVehicleViewHolder).bind(
                vehicleTypeList[position] as AvailabilityItem,
                isCustomCashTreatment
            )

            // The banner data comes from sessionData at each bind, not from the list entry at this
            // position.
            AvailabilityItem.LOYALTY -> (viewHolder as ResultsLoyaltyStaticViewHolder).bind(sessionData.loyalty())
            AvailabilityItem.SALES -> (viewHolder as ResultsSalesStaticViewHolder).bind(
                languages,
                sessionData.sales()
            )

            // No binding is done here; the priority view shows only what it sets up itself.
            AvailabilityItem.PRIORITY_MESSAGE -> {}
            AvailabilityItem.FREE_CANCELLATION -> (viewHolder as ResultsFreeCancellationStaticViewHolder).bind(
                vehicleTypeList[position] as FreeCancellationTypeItem
            )

            AvailabilityItem.CT_CASH -> (viewHolder as ResultsGarnofenCashViewHolder).bind()
            // EMPTY_STATE and EMPTY_STATE_FILTERED share one holder; the useGeneralError flag chosen at creation is what
            // tells them apart.
            AvailabilityItem.EMPTY_STATE,
            AvailabilityItem.EMPTY_STATE_FILTERED -> (viewHolder as ResultsEmptyStateViewHolder).bind {
                // Both empty-state variants send their action to onEditSearchClick, which is read
                // when the tap happens, so a null callback makes the tap do nothing.
                onEditSearchClick?.invoke()
            }

            AvailabilityItem.ERROR_STATE -> (viewHolder as ResultsErrorViewHolder).bind {
                // A null onTryAgainClick at tap time makes the retry action do nothing.
                onTryAgainClick?.invoke()
            }

            else -> throw IllegalArgumentException(
                "ResultsAdapter: onBindViewHolder Invalid itemViewType: ${getItemViewType(position)} at $position"
            )
        }
    }

    /**
     * Example: 0 entries gives 1 row for the empty state, and 5 entries give 5 rows, with no extra
     * row added.
     */
    override fun getItemCount(): Int =
        if (vehicleTypeList.size == 0) 1
        else vehicleTypeList.size
}
