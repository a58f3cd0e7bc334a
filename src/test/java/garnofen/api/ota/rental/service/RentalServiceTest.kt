/*
 * Runs two rental-service calls through the full stub-backed graph after a car is chosen. It
 * checks the quote's currency and minimum cost, and that the conditions start with the chosen
 * supplier's section.
 */
package garnofen.api.ota.rental.service

import garnofen.StubGraph
import garnofen.core.ui.modules.insurance.premium.request.PremiumInsuranceRequestBuilder
import garnofen.core.ui.modules.termsAndConditions.list.repository.TermsAndConditionsRequestBuilder
import garnofen.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The insurance quote and the rental conditions of the chosen rate, as their screens ask for them. */
@RunWith(RobolectricTestRunner::class)
class RentalServiceTest {
    /**
     * Only the stub is stopped; the base URL stays at the stub URL that component() set.
     */
    @After
    fun stop() = StubServer.stop()

    @Test
    fun insuranceQuoteAndRentalConditionsOfTheChosenRate() = runBlocking {
        val c = StubGraph.component()
        // selectFirstCar stores the chosen rate in the session data that both request builders are
        // given.
        val car = StubGraph.selectFirstCar(c)
        val quoteRq = PremiumInsuranceRequestBuilder(c.sessionData(), c.clientId(), c.target(), c.orderId(), c.engine(),
            c.localeLanguage()).insuranceQuoteRQ()
        val plan = c.rentalService().getInsuranceQuote(quoteRq).body()!!.planForQuoteRS!!
        assertEquals("GBP", plan.planCost!!.currencyCode)
        assertTrue(plan.planCost!!.amount!!.toDouble() >= 12.9)

        val conditionsRq = TermsAndConditionsRequestBuilder(c.sessionData(), c.clientId(), c.localeLanguage(), c.engine(),
            c.paymentTarget()).build()
        val conditions = c.rentalService().getRentalConditions(conditionsRq).body()!!
        // The stub titles the first condition after the selected vendor's short name.
        assertEquals("${car.vendor!!.companyShortName} rental", conditions.first().title)
        assertTrue(conditions.size > 1)
    }
}
