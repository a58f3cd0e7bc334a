/*
 * Tests the card data that CarBlockUseCase.toCarBlockData builds for each car on the results
 * screen. Each test runs ResultsRun, which launches the app, submits a three-day search and waits
 * for the list. Cars are taken in list order and converted with the second argument false and the
 * activity as context. Expected strings come from the same resources and from doubleToMoney, so
 * they follow the app's own formatting.
 */
package garnofen.core.ui.modules.vehicle

import androidx.core.content.ContextCompat
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Loyalty as OtaLoyalty
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter.doubleToMoney
import garnofen.core.ui.modules.vehicle.list.ResultsRun
import garnofen.core.ui.modules.vehicle.models.CarFeatureItem
import garnofen.jobs.StubTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The card data CarBlockUseCase gives the results list for the stub fleet's cars. */
@RunWith(RobolectricTestRunner::class)
class CarBlockUseCaseTest : StubTest() {
    /**
     * A new ResultsRun per test means a new activity and a new search for each test.
     */
    private lateinit var r: ResultsRun

    @Before
    fun start() {
        r = ResultsRun()
    }

    /** Cards in recommended order: Fiat, Corolla, Polo, Galaxy. */
    private fun card(index: Int) = r.fragment.carBlockUseCase.toCarBlockData(r.cars()[index], false, r.sdk)

    private fun text(id: Int) = r.sdk.getString(id)

    @Test
    fun discountedCarWithAZeroExcessTwin() {
        // The first card has a discount, a zero-excess twin and an airport counter.
        val fiat = card(0)
        assertEquals("Mini", fiat.title)
        assertEquals("Fiat 500 or similar", fiat.subtitle)
        assertEquals("4 seats", fiat.seatQuantity)
        assertEquals(text(R.string.vehicle_transmission_manual), fiat.vehicleTransmission)
        assertEquals(R.drawable.ct_gearbox, fiat.vehicleTransmissionResId)
        // An airport counter shows its pickup type, not a distance
        assertEquals(text(R.string.PickupType_Terminal), fiat.pickupText)
        // Zero excess outranks the car's free-driver bonus
        assertEquals(text(R.string.SpecialOffer_ZeroExcessAvailable), fiat.specialOfferText)
        assertEquals("Unlimited mileage", fiat.ecoFriendlyOrMileageItem?.text)
        // A total of 64.8 is 72.0 less 10 percent. Divided over a rentalDuration of 3 days it
        // gives 21.6 per day, and the discount turns on the strikethrough.
        with(fiat.carBlockDataPriceDisplay) {
            assertEquals(doubleToMoney(64.8, "EUR"), totalPriceString)
            assertTrue(isStrikethrough)
            assertEquals(doubleToMoney(72.0, "EUR"), totalPriceBeforeDiscountString)
            assertEquals(doubleToMoney(21.6, "EUR"), perDayPriceString)
            assertEquals(3, rentalDuration)
            assertFalse(isDaily)
        }
        // The rating is compared with a tolerance because it is a float.
        assertEquals(8.6f, fiat.ratingStars, 0.001f)
        assertEquals("https://cdn.garnofen.example/vendor/zest.png", fiat.carBlockDataSupplierLogo!!.fallbackLogoUrl)
    }

    @Test
    fun bonusEcoAndPlainCards() {
        val corolla = card(1)
        // An automatic gearbox selects its own drawable.
        assertEquals(R.drawable.ct_gearbox_auto, corolla.vehicleTransmissionResId)
        // For a hybrid the eco item, with green text and icon, takes the slot that the mileage
        // text fills on the first card.
        assertEquals(
            CarFeatureItem(
                R.drawable.ct_eco_friendly_icon, text(R.string.vehicle_fuel_hybrid),
                ContextCompat.getColor(r.sdk, R.color.ct_green_ecologic)
            ),
            corolla.ecoFriendlyOrMileageItem
        )
        // North Rent offers no zero excess, so the bonus shows; without a discount, no strikethrough
        val polo = card(2)
        assertEquals(text(R.string.SpecialOffer_GuaranteedNewCar), polo.specialOfferText)
        // Without a discount the price is not struck through.
        assertFalse(polo.carBlockDataPriceDisplay.isStrikethrough)
        // A car with no offer yields an empty string, not null.
        assertEquals("", card(3).specialOfferText)
    }

    @Test
    fun loyaltyPointsNameTheirUnits() {
        val loyalty = r.sdk.appComponent.loyalty()
        // Both a missing amount and "12.5" are expected to read zero, differing only in the unit
        // word.
        assertEquals(listOf("0 point", "0 points"),
            listOf(null, "12.5").map { loyalty.redeemValue(OtaLoyalty("GF", it)) })
    }
}
