/*
 * Checks BookingHelper's stateless rules for a stored booking: how its status is derived from the
 * raw strings and the pickup flag, which text and icon each status shows, and how fee, extra,
 * offer, price and cover sums are made. Each test builds its API models from inline JSON through
 * the app's shared Gson, so the JSON keys must match the models' serialized names. No state is
 * shared between tests, and no call order is needed.
 */
package garnofen.core.ui.modules.bookings.helpers

import garnofen.api.booking.models.rs.Costings
import garnofen.api.booking.models.rs.Insurance
import garnofen.api.booking.models.rs.VehRetResRSInfoTPAExtensions
import garnofen.api.common.InsuranceType
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehicleCharge
import garnofen.core.R
import garnofen.core.data.helpers.GsonHelper
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.SpecialOfferData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A stored booking's status and the fee sums its prices are made of. */
@RunWith(RobolectricTestRunner::class)
class BookingHelperTest {
    /**
     * Parses text with the app's own Gson so the fixtures deserialize as production responses do;
     * reified T lets T::class.java be passed, which also works for Array<VehicleCharge> because
     * arrays keep their element type at run time.
     */
    private inline fun <reified T> json(text: String): T = GsonHelper.gson.fromJson(text, T::class.java)

    @Test
    fun pickupCancellationAndFailedPaymentDecideTheStatus() {
        // Arguments are reservation status, extension status, payment status and whether the
        // pickup time has passed, in the helper's own order.
        fun status(reservation: String?, extensions: String?, payment: String?, pickupPassed: Boolean) =
            BookingHelper.getBookingStatus(reservation, extensions, payment, pickupPassed)
        // A passed pickup outranks the failed payment: the booking counts as completed.
        assertEquals("COMPLETED", status("CONFIRMED", null, "PAYMENT_FAILED", true))
        // Lower-case "cancelled" still matches, and cancellation outranks the passed pickup that
        // gave COMPLETED just above.
        assertEquals("CANCELLED", status("cancelled", null, null, true))
        // Mixed case on both strings still matches; a failed payment before pickup gives
        // FAILED_PAYMENT.
        assertEquals("FAILED_PAYMENT", status("Confirmed", null, "payment_failed", false))
        // With no reservation status, the on-request extension decides, even though the payment
        // failed.
        assertEquals("ON_REQUEST", status(null, "on_request", "PAYMENT_FAILED", false))
        // An unconfirmed reservation wins over a CONFIRMED extension.
        assertEquals("UNCONFIRMED", status("UNCONFIRMED", "CONFIRMED", null, false))
        // A reservation status outside the known ones falls to UNKNOWN.
        assertEquals("UNKNOWN", status("BOOKED", null, null, false))
    }

    @Test
    fun eachStatusShowsItsTextAndIconUnknownOnesTheUnconfirmedPair() {
        // Each status string goes through toBookingStatus first, so the pair shown depends on that
        // conversion and on getStatusResources together.
        fun shown(status: String) = BookingHelper.getStatusResources(status.toBookingStatus())
        assertEquals(R.string.bookings_status_confirmed to R.drawable.ct_notification_circle, shown("CONFIRMED"))
        assertEquals(R.string.bookings_status_completed to R.drawable.ct_notification_check, shown("COMPLETED"))
        assertEquals(R.string.bookings_status_cancelled to R.drawable.ct_notification_cancelled, shown("CANCELLED"))
        assertEquals(R.string.bookings_status_reviewpayment to R.drawable.ct_notification_warning, shown("FAILED_PAYMENT"))
        val unconfirmed = R.string.bookings_status_unconfirmed to R.drawable.ct_notification_unconfirmed
        // On-request, unconfirmed, empty and unknown strings all share the unconfirmed text and
        // icon; the status is passed as the assertion message, so a failure names the case.
        listOf("ON_REQUEST", "UNCONFIRMED", "", "other").forEach { assertEquals(it, unconfirmed, shown(it)) }
    }

    @Test
    fun onlyIncludedPayNowFeesUnincludedExtrasAndGenericDiscountsCount() {
        // Of the three fees only the first is both payNow and included in the rate; the desk fee
        // and the unincluded one must not be summed.
        val fees = listOf(
            Fee(amount = "20.5", name = "Rental", purpose = "payNow", currencyCode = "EUR", includedInRate = true),
            Fee(amount = "7", name = "Desk", purpose = "payAtDesk", currencyCode = "EUR", includedInRate = true),
            Fee(amount = "3", name = "Later", purpose = "payNow", currencyCode = "EUR", includedInRate = false))
        // 20.5 is the Rental fee alone.
        assertEquals(20.5, BookingHelper.sumChargeablesFees(fees), 0.0)
        // Seat: 2 × 5 = 10 counts; GPS is flagged as included in the rate and is skipped; Chains
        // has quantity 0, so it adds nothing, giving 10.
        val extras = listOf(Extra("Seat", "5", 2, false, 5.0, "EUR", "CSI"),
            Extra("GPS", "8", 1, true, 8.0, "EUR", "NAV"), Extra("Chains", "9", 0, false, 9.0, "EUR", "SNO"))
        assertEquals(10.0, BookingHelper.chargeableExtras(extras), 0.0)
        // Only the generic_discount offer of 15 is summed; the garnofen_cash offer of 4 is left
        // out.
        val offers = listOf(SpecialOfferData("generic_discount", "", "15", "", "", "EUR"),
            SpecialOfferData("garnofen_cash", "", "4", "", "", "EUR"))
        assertEquals(15.0, BookingHelper.discountableOffers(offers), 0.0)

        val charges = json<Array<VehicleCharge>>("""[
            {"Purpose": "payNow", "Description": "Rental", "Amount": "90", "IncludedInRate": "true", "Calculation": {"Applicability": "BeforePickup"}},
            {"Purpose": "payAtDesk", "Description": "Drop", "Amount": "25", "IncludedInRate": "true", "Calculation": {"Applicability": "AtPickup"}},
            {"Purpose": "payNow", "Description": "Tax", "Amount": "5", "IncludedInRate": "false", "Calculation": {"Applicability": "BeforePickup"}}]""")
        // Conversion keeps only the payNow charge included in the rate, so the desk charge and the
        // unincluded Tax are dropped and one fee named Rental remains.
        assertEquals(listOf("Rental"), BookingHelper.vehicleChargesToFees(ArrayList(charges.toList())).map { it.name })
    }

    @Test
    fun zeroExcessRebuildsTheTotalAndCountsTheRentalAsPaid() {
        // RentalCost 100, TotalOrderPrice 140 and 30 payable on arrival feed the price checks
        // below.
        val costings = json<Costings>("""{"Display": {"RentalCost": "100", "TotalOrderPrice": "140"},
            "CarAgent": {"PayableOnArrival": {"InclusiveAmount": "30"}}}""")
        val info = json<VehRetResRSInfoTPAExtensions>("""{"PayAndShop": {"OutstandingTotal": {"Paid": "60"}}}""")
        // With the zero-excess flag set, the total is rebuilt: RentalCost 100 + 10 + 5 − 15 = 100,
        // not the stored 140.
        assertEquals(100.0 + 10 + 5 - 15, BookingHelper.totalPrice(costings, 10.0, 5.0, 15.0, true), 0.0)
        // Without the flag, the stored TotalOrderPrice of 140 is returned and the other amounts
        // are ignored.
        assertEquals(140.0, BookingHelper.totalPrice(costings, 10.0, 5.0, 15.0, false), 0.0)
        // With the flag, the outstanding amount is 10 + 5 = 15 instead of the 30 due on arrival.
        assertEquals(15.0, BookingHelper.outstandingAmount(costings, 10.0, 5.0, true), 0.0)
        assertEquals(30.0, BookingHelper.outstandingAmount(costings, 10.0, 5.0, false), 0.0)
        // With the flag, the whole RentalCost of 100 counts as paid; without it, the Paid value of
        // 60 is read from PayAndShop.
        assertEquals(100.0, BookingHelper.totalPaid(costings, info, true), 0.0)
        assertEquals(60.0, BookingHelper.totalPaid(costings, info, false), 0.0)
        // A negative outstanding balance of −45.5 is the pay-later case checked next.
        val payAndShop = json<VehRetResRSInfoTPAExtensions>("""{"PayAndShop": {"Outstanding": {"Balance": "-45.5"}}}""").payAndShop
        // With the flag set, the pay-later price is the balance without its sign, 45.5; unset, it
        // is 0.
        assertEquals(45.5, BookingHelper.payLaterPrice(payAndShop, true), 0.0)
        assertEquals(0.0, BookingHelper.payLaterPrice(payAndShop, false), 0.0)
    }

    @Test
    fun coverComesFromTheContractTheInsuranceCostOrTheGarnofenFee() {
        // Builds the insurance from a Cost only when one is given; the middle argument is always
        // null here.
        fun type(info: String, cost: String? = null) = BookingHelper.insuranceType(
            cost?.let { json<Insurance>("""{"Cost": "$it"}""") }, null, json<VehRetResRSInfoTPAExtensions>(info))
        // Wraps one fee with the given purpose, amount and excess amount in the FeeBreakdown shape
        // the extensions expect.
        val fee = { purpose: String, amount: String, excess: String ->
            """{"FeeBreakdown": [{"Fee": [{"Purpose": "$purpose", "Amount": "$amount", "Excess": {"Amount": "$excess"}}]}]}""" }
        // An INCLUSIVE_NO_EXCESS product in the contract makes the cover ZERO_EXCESS even though
        // an insurance cost of 12 is present.
        assertEquals(InsuranceType.ZERO_EXCESS, type("""{"CarAgent": {"ContractInfo": {"ProductType": ["STANDARD"],
            "ProductType2": ["INCLUSIVE_NO_EXCESS"]}}}""", "12"))
        // With an insurance cost of 12 and a garnofenFee of 9 with no excess, the cover is
        // PREMIUM.
        assertEquals(InsuranceType.PREMIUM, type(fee("garnofenFee", "9", "0"), "12"))
        // With no insurance cost, a garnofenFee of 0 that carries an excess of 900 gives LIMITED.
        assertEquals(InsuranceType.LIMITED, type(fee("garnofenFee", "0", "900")))
        // A fee with any other purpose and no insurance cost leaves the trip with NO_COVER.
        assertEquals(InsuranceType.NO_COVER, type(fee("payNow", "9", "900")))
        // In the US zero excess has no title of its own.
        assertEquals(R.string.ZeroExcess_Title, BookingHelper.insuranceId(InsuranceType.ZERO_EXCESS, false))
        // Passing true, which stands for the US, makes ZERO_EXCESS resolve to the no-cover title.
        assertEquals(R.string.no_cover_title, BookingHelper.insuranceId(InsuranceType.ZERO_EXCESS, true))
    }
}
