package garnofen.core.ui.modules.sales.data

import garnofen.core.data.scope.RentalCore
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.SalesBannerMechanicType
import garnofen.core.utils.toSalesMechanicTypeEnum
import java.time.format.FormatStyle
import javax.inject.Inject
import javax.inject.Named

/**
 * Sales class that handles the Sales information.
 *
 * This class keeps track of all the business rules for:
 * - Enabling or disabling the banner and the banner landing.
 * - Check mechanic types
 * - etc.
 */

class Sales @Inject constructor(
    private val rentalCore: RentalCore,
    @Named("Currency") private val currency: String
) {

    /**
     * Null until setResponse is called; the enabled checks then return false and getMechanicValue
     * returns 0.0.
     */
    var salesResponse: SalesResponse? = null

    /**
     * Sets the sales information as a [SalesResponse].
     *
     * @param response The sales response.
     */
    fun setResponse(response: SalesResponse) {
        salesResponse = response
    }

    /**
     * Indicates if the monetary sales offer is enabled.
     */
    fun isMonetarySalesEnabled(): Boolean {
        // A monetary mechanic without per-day pricing is rejected even when saleOn is true.
        if (isInvalidMonetaryConfiguration()) return false

        val mechanicValue = salesResponse?.mechanicValue ?: return false
        val salesOn = salesResponse?.saleOn ?: return false
        // A zero or negative mechanicValue counts as no offer.
        return mechanicValue > 0.0 && salesOn
    }

    /**
     * Indicates if any kind of sales offer (monetary or percentage) is enabled.
     */
    fun isSalesEnabled(): Boolean {
        val saleOn = salesResponse?.saleOn
        return saleOn ?: false
    }

    /**
     * Indicates if a monetary sales offer has been incorrectly set up.
     * The presence of monetary price per day = false is contradictory information
     */
    private fun isInvalidMonetaryConfiguration() =
        getSalesMechanicType() == SalesBannerMechanicType.MONETARY && !(salesResponse?.isPricePerDay
            ?: false)

    /**
     * Indicates if the banner can be displayed.
     */
    fun isBannerEnabled(): Boolean {
        val startDate =
            salesResponse?.pickupStartDate?.let { DateTimeUtils.toLocalDateTime(it) } ?: return false
        val endDate =
            salesResponse?.pickupEndDate?.let { DateTimeUtils.toLocalDateTime(it) } ?: return false
        val pickupDate = DateTimeUtils.toLocalDateTime(rentalCore.pickupDateTime)

        // Both bounds are exclusive: a pickup exactly at pickupStartDate or pickupEndDate hides
        // the banner, as does an unparsed pickup time.
        return isMonetarySalesEnabled() && (pickupDate?.isAfter(startDate) == true && pickupDate.isBefore(endDate))
    }

    /**
     * Indicates if the banner landing can be reached from the Banner.
     */
    fun isBannerLandingEnabled(): Boolean {
        // Unlike the banner, the landing ignores mechanicValue and the pickup date window.
        if (isInvalidMonetaryConfiguration()) return false
        return isSalesEnabled()
    }

    /**
     * Retrieves the endDate as a formatted string
     */
    fun endDate(): String {
        // Uses endDate, not pickupEndDate; a missing endDate reaches formatDate as null.
        return DateTimeUtils.formatDate(
            date = salesResponse?.endDate?.let { DateTimeUtils.toLocalDate(it) },
            format = FormatStyle.SHORT
        )
    }

    /**
     * Returns true if the terms and conditions text should be shown,
     * which is only in case of percentage sale.
     */
    fun shouldShowTermsAndConditions(): Boolean {
        return getSalesMechanicType() == SalesBannerMechanicType.PERCENTAGE
    }

    /**
     * Retrieves the type of mechanic associated to the current sales offer
     */
    fun getSalesMechanicType(): SalesBannerMechanicType {
        val mechanicType = salesResponse?.mechanicType
        // A null mechanicType is still passed on, so the conversion decides the fallback type.
        return mechanicType.toSalesMechanicTypeEnum()
    }

    /**
     * Retrieves the mechanic value of the current sales offer, or 0.0 if none.
     */
    fun getMechanicValue() = salesResponse?.mechanicValue ?: 0.0

    /**
     * Retrieves the currency code for the current sales offer.
     */
    fun getCurrencyCode() = currency
}
