/*
 * Tests how Sales decides whether to show its banners, its terms and which sale type it has. Each
 * test builds a Sales from a RentalCore that holds a pickup time and the currency, then hands it
 * one SalesResponse. The assertions compare the pickup against the response's window, and check
 * the on switch, the value and the sale type. No network or view is involved; the calls only read
 * the state that setResponse stored.
 */
package garnofen.core.ui.modules.sales

import garnofen.core.data.scope.RentalCore
import garnofen.core.ui.modules.sales.data.Sales
import garnofen.core.ui.modules.sales.data.SalesResponse
import garnofen.core.utils.DateTimeUtils
import garnofen.core.utils.SalesBannerMechanicType
import garnofen.external.type.CTPromotionCodeType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The banner decisions of Sales, built as Dagger builds it (RentalCore of the session, currency). */
@RunWith(RobolectricTestRunner::class)
class SalesTest {

    /**
     * Builds a switched-on 10 percent sale with a pickup well inside the window, so each test can
     * change one argument and flip a single condition.
     */
    private fun sales(
        type: String? = "PERCENTAGE", value: Double? = 10.0, perDay: Boolean = false, on: Boolean = true,
        pickup: String = "2030-06-10T10:00:00"
    ) = Sales(RentalCore(DateTimeUtils.toGregorianCalendar(pickup), null, CTPromotionCodeType.FeatureOffType), "EUR").apply {
        // The tests treat the third and fourth strings as the window. A pickup after the first
        // string but before the third is still refused, so the first pair does not decide the
        // banner.
        setResponse(
            SalesResponse(
                "2030-05-01", "2030-06-20", "2030-06-01T00:00:00", "2030-06-30T00:00:00",
                value, type, false, perDay, on, null, null
            )
        )
    }

    @Test
    fun bannerOnlyForPickupStrictlyInsideTheSaleWindow() {
        assertTrue(sales().isBannerEnabled())
        // A pickup at exactly the window's start or end is refused, so both ends of the comparison
        // are exclusive.
        assertFalse(sales(pickup = "2030-06-01T00:00:00").isBannerEnabled())
        assertFalse(sales(pickup = "2030-06-30T00:00:00").isBannerEnabled())
        assertFalse(sales(pickup = "2030-07-02T10:00:00").isBannerEnabled())
        assertFalse(sales(pickup = "2030-05-20T10:00:00").isBannerEnabled())
    }

    @Test
    fun bannerNeedsASaleThatIsOnWithAPositiveValue() {
        assertFalse(sales(on = false).isBannerEnabled())
        assertFalse(sales(value = 0.0).isBannerEnabled())
        assertFalse(sales(value = null).isBannerEnabled())
        // The landing banner ignores the value, not the switch.
        assertTrue(sales(value = 0.0).isBannerLandingEnabled())
        assertFalse(sales(on = false).isBannerLandingEnabled())
        // A Sales that never received a response, with no pickup, keeps the landing banner off.
        assertFalse(Sales(RentalCore(null, null, CTPromotionCodeType.FeatureOffType), "EUR").isBannerLandingEnabled())
    }

    @Test
    fun monetarySaleNeedsPricePerDay() {
        val notPerDay = sales(type = "MONETARY", perDay = false)
        assertFalse(notPerDay.isBannerEnabled())
        assertFalse(notPerDay.isBannerLandingEnabled())
        // A monetary sale that is not priced per day still counts as a sale; only the two banners
        // are suppressed.
        assertTrue(notPerDay.isSalesEnabled())
        val perDay = sales(type = "MONETARY", perDay = true)
        assertTrue(perDay.isBannerEnabled())
        assertTrue(perDay.isBannerLandingEnabled())
    }

    @Test
    fun termsShownOnlyForPercentageSales() {
        assertTrue(sales().shouldShowTermsAndConditions())
        // A missing type counts as a percentage sale.
        assertEquals(SalesBannerMechanicType.PERCENTAGE, sales(type = null).getSalesMechanicType())
        assertTrue(sales(type = null).shouldShowTermsAndConditions())
        // A monetary sale hides the terms even when it qualifies for the banners.
        assertFalse(sales(type = "MONETARY", perDay = true).shouldShowTermsAndConditions())
    }
}
