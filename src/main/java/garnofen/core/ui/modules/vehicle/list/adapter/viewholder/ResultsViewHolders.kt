/*
 * Holds the view holders for each row type of the result list: car cards, the loyalty, sales, cash
 * and free-cancellation banners, the priority message, the empty state and the no-connection
 * error. Car card holders turn an AvailabilityItem into card data through CarBlockUseCase and pass
 * taps to an optional callback. The recommended card adds the preferred-supplier label on top.
 * Banner and state holders fill text from Languages or their bindings and set the given callbacks
 * on each bind.
 */
package garnofen.core.ui.modules.vehicle.list.adapter.viewholder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import garnofen.api.ota.common.loyalty.Loyalty
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.databinding.CtCarBlockEmptyStateBinding
import garnofen.core.databinding.CtCashBannerItemBinding
import garnofen.core.databinding.CtResultsNoInternetConnectionLayoutBinding
import garnofen.core.databinding.CtResultsSalesBannerBinding
import garnofen.core.ui.modules.sales.data.Sales
import garnofen.core.ui.modules.vehicle.CarBlockUseCase
import garnofen.core.ui.modules.vehicle.list.ui.PriorityMessageStaticView
import garnofen.core.ui.modules.vehicle.list.ui.ResultsFreeCancellationStaticView
import garnofen.core.ui.modules.vehicle.list.ui.ResultsLoyaltyStaticView
import garnofen.core.ui.modules.vehicle.models.FreeCancellationTypeItem
import garnofen.core.ui.modules.vehicle.view.CarBlockViewFull
import garnofen.core.utils.CTSettings
import garnofen.core.utils.Languages
import garnofen.core.utils.SalesBannerMechanicType

/** A result card (rows ct_car_block_item and ct_car_block_pinned_item); a tap selects the car. */
internal open class DefaultVehicleViewHolder(
    itemView: View,
    private val languages: Languages,
    private val carBlockUseCase: CarBlockUseCase,
    private val onItemClick: ((AvailabilityItem) -> Unit)?
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Looked up once per holder and reused on every bind.
     */
    private val carBlock: CarBlockViewFull = itemView.findViewById(R.id.carBlockView)

    open fun bind(item: AvailabilityItem, isCustomCashTreatment: Boolean) {
        carBlock.initCarBlockWithData(carBlockUseCase.toCarBlockData(item, isCustomCashTreatment, itemView.context), languages)
        // The listener is replaced on each bind, so a recycled row selects the car it now shows.
        // With no callback, a tap does nothing.
        itemView.setOnClickListener { onItemClick?.invoke(item) }
    }
}

/** A result card of the partner's preferred supplier, with its badge. */
internal class RecommendedVehicleViewHolder(
    itemView: View,
    private val ctSettings: CTSettings,
    private val languages: Languages,
    carBlockUseCase: CarBlockUseCase,
    onItemClick: ((AvailabilityItem) -> Unit)?
) : DefaultVehicleViewHolder(itemView, languages, carBlockUseCase, onItemClick) {

    override fun bind(item: AvailabilityItem, isCustomCashTreatment: Boolean) {
        // The base card is bound first, then the badge label.
        super.bind(item, isCustomCashTreatment)
        // When the settings find no supplier, the label gets an empty name.
        val supplier = ctSettings.findSupplierByName(item.vendor?.companyShortName ?: "")?.name.orEmpty()
        itemView.findViewById<TextView>(R.id.preferredSupplierLabel).text =
            languages.get(R.string.results_preferred_supplier, supplier)
    }
}

internal class ResultsLoyaltyStaticViewHolder(private val view: ResultsLoyaltyStaticView) : RecyclerView.ViewHolder(view) {
    fun bind(loyalty: Loyalty) = view.bind(loyalty)
}

internal class ResultsSalesStaticViewHolder(private val binding: CtResultsSalesBannerBinding) : RecyclerView.ViewHolder(binding.root) {
    fun bind(languages: Languages, sales: Sales) {
        // A percentage is cut to a whole number, so 15.7 shows as 15%. Any other mechanic is shown
        // as money in the sale's currency.
        val value = if (sales.getSalesMechanicType() == SalesBannerMechanicType.PERCENTAGE) "${sales.getMechanicValue().toInt()}%"
        else UnitsConverter.doubleToMoney(sales.getMechanicValue(), sales.getCurrencyCode())
        binding.salesBannerTitle.text = languages.get(R.string.results_sales_banner_title)
        binding.salesBannerText.text = languages.get(R.string.results_sales_banner_text, value)
    }
}

/**
 * Only holds the view; nothing is bound for each row.
 */
internal class ResultsPriorityMessageViewHolder(view: PriorityMessageStaticView) : RecyclerView.ViewHolder(view)

internal class ResultsFreeCancellationStaticViewHolder(private val view: ResultsFreeCancellationStaticView) : RecyclerView.ViewHolder(view) {
    /**
     * Passes on only the hours of the free-cancellation item.
     */
    fun bind(item: FreeCancellationTypeItem) = view.bind(item.hours)
}

internal class ResultsGarnofenCashViewHolder(
    private val binding: CtCashBannerItemBinding,
    private val languages: Languages
) : RecyclerView.ViewHolder(binding.root) {
    fun bind() {
        binding.cashBannerText.text = languages.get(R.string.results_cash_banner)
    }
}

/** No cars to show; useGeneralError picks the general message over the no-availability one. */
internal class ResultsEmptyStateViewHolder(
    private val binding: CtCarBlockEmptyStateBinding,
    private val useGeneralError: Boolean
) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The edit-search listener is set again on each bind.
     */
    fun bind(onEditSearch: () -> Unit) {
        binding.emptyStateTitle.setText(if (useGeneralError) R.string.results_general_error_title else R.string.results_empty_title)
        binding.emptyStateMessage.setText(if (useGeneralError) R.string.results_general_error_body else R.string.results_empty_body)
        binding.emptyStateEditSearch.setOnClickListener { onEditSearch() }
    }
}

internal class ResultsErrorViewHolder(private val binding: CtResultsNoInternetConnectionLayoutBinding) : RecyclerView.ViewHolder(binding.root) {
    /**
     * The button only calls the given retry callback.
     */
    fun bind(onTryAgain: () -> Unit) {
        binding.tryAgainButton.setOnClickListener { onTryAgain() }
    }
}
