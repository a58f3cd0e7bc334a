package garnofen.core.vo.priceDisplay

/** How a car's price is shown: per day with the total, or the total for the rental. */
sealed class PriceDisplayVO {
    abstract val totalPrice: String
    abstract val priceBeforeDiscount: String
    abstract val hasDiscount: Boolean
}

data class PriceDisplayDailyVO(
    override val totalPrice: String,
    override val priceBeforeDiscount: String,
    override val hasDiscount: Boolean,
    val pricePerDay: String
) : PriceDisplayVO()

data class PriceDisplayTotalVO(
    override val totalPrice: String,
    override val priceBeforeDiscount: String,
    override val hasDiscount: Boolean,
    val duration: Int,
    val isCustomCashTreatment: Boolean
) : PriceDisplayVO()
