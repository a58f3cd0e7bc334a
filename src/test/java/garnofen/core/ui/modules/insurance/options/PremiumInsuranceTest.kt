/*
 * Covers two things: the premium type chosen from the session's insurer, product, traveller
 * country and pickup country, and the options page built from the stub server's quote. The
 * resolver cases change one session and resolve again; the page cases use a fresh stub component,
 * select its first car, inject a bare fragment through Dagger, create the view model from the
 * fragment's factory, init it and wait for a state other than Loading. The stub server is stopped
 * after every test.
 */
package garnofen.core.ui.modules.insurance.options

import garnofen.StubGraph
import garnofen.api.ota.rental.insuranceQuote.models.rs.Product
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.Location
import garnofen.core.data.session.SessionData
import garnofen.core.ui.modules.insurance.options.di.DaggerInsuranceOptionsComponent
import garnofen.core.ui.modules.insurance.options.model.AwnInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.AxaInsuranceUIData
import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData
import garnofen.core.ui.modules.insurance.options.model.InsuranceUIDataMapper
import garnofen.core.ui.modules.insurance.options.model.LimitedInsuranceBundle
import garnofen.core.ui.modules.insurance.options.model.PremiumInsuranceBundle
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AllianzType
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AwnPremiumType
import garnofen.core.ui.modules.insurance.options.provider.PremiumInsuranceType.AxaPremiumType
import garnofen.core.ui.modules.insurance.options.provider.PremiumTypeResolver
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsUiState
import garnofen.core.ui.modules.insurance.options.viewmodel.InsuranceOptionsViewModel
import garnofen.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which premium cover a trip gets, and the insurer page the options screen builds from the stub's quote. */
@RunWith(RobolectricTestRunner::class)
class PremiumInsuranceTest {
    /**
     * Assigned by each test or by page, so assertions read the same session that produced the
     * result.
     */
    private lateinit var session: SessionData

    @After
    fun stop() = StubServer.stop()

    @Test
    fun insurerPassengerAndPickupCountryPickThePremiumType() {
        // One session serves all cases below; type overwrites all four inputs on each call, so no
        // case leaks into the next.
        session = StubGraph.component().sessionData()
        fun type(insurer: String?, passenger: String, pickup: String, product: String? = null): PremiumInsuranceType {
            session.insurance().companyShortName = insurer
            // A missing product is written as null, clearing the one set by an earlier case.
            session.insurance().product = product?.let { Product(it) }
            session.passenger().countryISO = passenger
            // Only the pickup country, the last argument, matters to these cases.
            session.rentalCore().pickupLocation = Location("P", null, 1, pickup)
            return PremiumTypeResolver(session).resolve()
        }
        // A Swiss AXA traveller gets the Swiss type even for a US pickup; this outranks the US
        // rule.
        assertEquals(AxaPremiumType.Switzerland, type("AXA", "CH", "US"))
        // Any other AXA traveller picking up in the US gets the US additional cover.
        assertEquals(AxaPremiumType.AdditionalCoverUS, type("AXA", "IE", "US"))
        assertEquals(AxaPremiumType.Default, type("AXA", "IE", "IE"))
        // For AWN, the EXCESS or CDW product decides before any country rule.
        assertEquals(AwnPremiumType.Excess, type("AWN", "CA", "US", "EXCESS"))
        assertEquals(AwnPremiumType.Cdw, type("AWN", "CA", "IE", "CDW"))
        // Without a product, an Australian traveller to Canada gets the Australia-to-North-America
        // type.
        assertEquals(AwnPremiumType.AustraliaToNorthAmerica, type("AWN", "AU", "CA"))
        // A New Zealand traveller picking up in the US gets the US additional cover.
        assertEquals(AwnPremiumType.AdditionalCoverUS, type("AWN", "NZ", "US"))
        assertEquals(AwnPremiumType.Australian, type("AWN", "AU", "IE"))
        // A Canadian AWN traveller with no product and a pickup in Ireland gets NewZealand.
        assertEquals(AwnPremiumType.NewZealand, type("AWN", "CA", "IE"))
        // MONDIAL gives the Allianz US type only to a US traveller; the Irish traveller next gets
        // Unknown.
        assertEquals(AllianzType.AllianzUS, type("MONDIAL", "US", "IE"))
        assertEquals(PremiumInsuranceType.Unknown, type("MONDIAL", "IE", "US"))
        // With no insurer set, the result is Unknown whatever the countries.
        assertEquals(PremiumInsuranceType.Unknown, type(null, "CH", "US"))
    }

    /** The options screen's state once the quote for a traveller from [country] has come. */
    private fun page(country: String): InsuranceOptionsUiState {
        // A fresh component per page, so each traveller country gets its own session and quote.
        val c = StubGraph.component()
        session = c.sessionData()
        session.passenger().countryISO = country
        // The car must be selected before the view model loads the quote.
        StubGraph.selectFirstCar(c)
        val fragment = InsuranceOptionsFragment()
        // Injection only fills the fragment's fields; the fragment is never attached.
        DaggerInsuranceOptionsComponent.builder().appComponent(c).build().inject(fragment)
        val vm = fragment.viewModelFactory.create(InsuranceOptionsViewModel::class.java)
        vm.init()
        // Waits until a state has been posted and it is no longer Loading.
        return StubGraph.await { vm.uiState.value?.takeIf { it !is InsuranceOptionsUiState.Loading } }
    }

    /**
     * The cast fails the test if the page came back as the plain options list.
     */
    private fun custom(country: String) = (page(country) as InsuranceOptionsUiState.Custom).data

    @Test
    fun axaAndAwnAustraliaGetTheirOwnPageOtherInsurersTheList() {
        val axa = custom("IE") as AxaInsuranceUIData
        val insurance = session.insurance()
        assertFalse(axa.isSwiss)
        // The IPID link on the page is the one held in the session's insurance, and it is not
        // empty.
        assertEquals(insurance.urlIPID, axa.ipidUrl)
        assertTrue(axa.ipidUrl.isNotEmpty())
        val premium = axa.bundles.filterIsInstance<PremiumInsuranceBundle>().single()
        // The premium bundle shows the policy limit in its currency, formatted the same way.
        assertEquals(UnitsConverter.doubleToMoney(insurance.policyLimitAmount, insurance.policyLimitCurrency), premium.insuranceAmount)
        assertEquals(insurance.formattedTotalPrice(), premium.totalPrice)

        assertTrue((custom("CH") as AxaInsuranceUIData).isSwiss)
        // An Australian traveller gets AWN's own page, with its footer.
        assertEquals("Insurance provided by Garnofen Protect Ltd.", (custom("AU") as AwnInsuranceUIData).footer)

        val list = page("US") as InsuranceOptionsUiState.Options
        // A US traveller gets the list instead, led by the Allianz US item.
        assertEquals(InsuranceModelData.PREMIUM_TYPE_ALLIANZ_US, list.items.first().id)
    }

    @Test
    fun limitedCoverShowsCollisionFreeOnlyWhenTheDamageWaiverIsInTheRate() {
        val car = StubGraph.selectFirstCar(StubGraph.component())
        // Maps a single LIMITED model for the selected car with the premium type, casts the result
        // to the AXA page and takes its only limited bundle.
        fun limited() = (InsuranceUIDataMapper("EUR").mapToInsuranceUIData(listOf(InsuranceModelData(InsuranceModelData.LIMITED_TYPE)),
            car, null, InsuranceModelData.PREMIUM_TYPE) as AxaInsuranceUIData).bundles.filterIsInstance<LimitedInsuranceBundle>().single()
        // The stub car has third-party protection and the damage waiver, so the collision line is
        // free.
        assertTrue(car.hasThirdPartyProtection && limited().isFreeInsCol)
        car.hasCarDamageWavier = false
        // Clearing the waiver flag and mapping again turns that line off.
        assertFalse(limited().isFreeInsCol)
    }
}
