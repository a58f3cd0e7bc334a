/*
 * Checks how vendors' OTA payment types become a flat list of vendor and payment code pairs, and
 * how that list feeds the Google Pay card networks and its alternative payment entry. The first
 * test takes the vendors from a stub search; the second takes them from inline JSON to cover case
 * and unknown codes.
 */
package garnofen.core.ui.modules.payment.options.googlepay.mapper

import garnofen.StubGraph
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehVendorAvail
import garnofen.core.data.helpers.GsonHelper
import garnofen.core.utils.Result
import garnofen.stub.StubServer
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Vendors' OTA payment types turned into what the Google Pay request offers. */
@RunWith(RobolectricTestRunner::class)
class OtaPaymentTypesMapperTest {
    @After
    fun stop() = StubServer.stop()

    @Test
    fun onlyVendorsOfferingGooglePayGiveTheirCardsAndGooglePay() {
        val c = StubGraph.component()
        // The search must run first, or there are no availability results to fetch.
        StubGraph.search(c)
        val rs = runBlocking { c.availabilityRepository().fetchOTAAvailabilityResults() } as Result.Success
        // Zest Cars: VI, MC and Google Pay; North Rent: VI only.
        val types = OtaPaymentTypesMapper.toPaymentTypesByVendor(ArrayList(rs.data.vehAvailRSCore!!.vehVendorAvails!!))
        // Only Zest Cars offers Google Pay, so North Rent's VI is left out entirely.
        assertEquals(listOf("ZE" to "VI", "ZE" to "MC", "ZE" to "GOOGLE_PAY"), types.map { it.vendorCode to it.paymentCode })
        // VI and MC become VISA and MASTERCARD; the Google Pay entry is not a card network.
        assertEquals(listOf("VISA", "MASTERCARD"), OtaPaymentTypesMapper.toGoogleCardNetworksData(types).map { it.cardNetworkName })
        val googlePay = OtaPaymentTypesMapper.toGoogleAlternativePaymentType(types)!!
        // The merchant id and currency come from the vendor's Google Pay entry; the descriptor is
        // the vendor's name.
        assertEquals(listOf("garnofen-zest", "EUR", "Zest Cars"), listOf(googlePay.merchantId, googlePay.currency, googlePay.descriptor))
    }

    @Test
    fun typeIgnoresCaseButTheGooglePayCodeMustBeExactAndUnknownCardsAreDropped() {
        val json = """[
            {"Vendor": {"Code": "A"}, "Info": {"TPA_Extensions": {"OtaPaymentTypes": [
                {"Type": "card", "Code": "AX"}, {"Type": "CARD", "Code": "DS"}, {"Type": "CARD", "Code": "DN"},
                {"Type": "alternative", "Code": "GOOGLE_PAY", "MerchantId": "m-a", "Currency": "USD"}]}}},
            {"Vendor": {"Code": "B"}, "Info": {"TPA_Extensions": {"OtaPaymentTypes": [
                {"Type": "CARD", "Code": "VI"}, {"Type": "ALTERNATIVE", "Code": "google_pay"}]}}}]"""
        val vendors = GsonHelper.gson.fromJson(json, Array<VehVendorAvail>::class.java)
        val types = OtaPaymentTypesMapper.toPaymentTypesByVendor(ArrayList(vendors.toList()))
        // Vendor A's lower-case types still match, while vendor B's google_pay code does not, so B
        // gives nothing, not even its VI.
        assertEquals(listOf("AX", "DS", "DN", "GOOGLE_PAY"), types.map { it.paymentCode })
        // DN is kept in the types but dropped from the networks; AX and DS map to AMEX and
        // DISCOVER.
        assertEquals(listOf("AMEX", "DISCOVER"), OtaPaymentTypesMapper.toGoogleCardNetworksData(types).map { it.cardNetworkName })
        // The merchant id comes from vendor A's Google Pay entry.
        assertEquals("m-a", OtaPaymentTypesMapper.toGoogleAlternativePaymentType(types)!!.merchantId)
    }
}
