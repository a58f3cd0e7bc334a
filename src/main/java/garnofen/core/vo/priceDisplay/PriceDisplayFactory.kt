/*
 * Builds one of two price-display value objects from the same price inputs: a daily one when
 * isDailyPrice is true, and a total one otherwise.
 */
package garnofen.core.vo.priceDisplay

object PriceDisplayFactory {
    fun createPriceDisplay(
        isDailyPrice: Boolean,
        totalPrice: String,
        localisedTotalPriceBeforeDiscount: String,
        hasDiscount: Boolean,
        pricePerDay: String? = null,
        duration: Int? = 0,
        isCustomCashTreatment: Boolean
    ): PriceDisplayVO {
        return if (isDailyPrice) {
            // The daily display ignores duration and isCustomCashTreatment. A null pricePerDay
            // becomes an empty string, so the daily object never receives null.
            PriceDisplayDailyVO(
                totalPrice = totalPrice,
                priceBeforeDiscount = localisedTotalPriceBeforeDiscount,
                hasDiscount = hasDiscount ,
                pricePerDay = pricePerDay.orEmpty()
            )
        } else {
            // The total display ignores pricePerDay. A null duration falls back to 0, the same
            // value as the parameter default.
            PriceDisplayTotalVO(
                totalPrice = totalPrice,
                priceBeforeDiscount = localisedTotalPriceBeforeDiscount,
                hasDiscount = hasDiscount,
                duration = duration ?: 0,
                isCustomCashTreatment = isCustomCashTreatment
            )
        }
    }
}
