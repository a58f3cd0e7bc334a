package garnofen.core.ui.modules.basketSummary

import garnofen.core.data.internal.Extra
import garnofen.core.ui.modules.basketSummary.model.BasketCalculator
import garnofen.core.ui.modules.basketSummary.model.PayLaterBasketCalculator
import org.junit.Assert.assertEquals
import org.junit.Test

/** The sums of the basket: pay now, at the desk, later, and the total. */
class BasketCalculatorTest {
    private fun extra(price: Double, quantity: Int, included: Boolean) =
        Extra("extra", "", quantity, included, price, "EUR", "7.EQP.X")

    // Paid now: 3 seats at 10 (30); one included GPS taken twice (5 for the second); one included taken once (free)
    private val prePay = listOf(extra(10.0, 3, false), extra(5.0, 2, true), extra(7.0, 1, true))

    // At the desk: an included one taken three times (2 x 4); one not included (6)
    private val postPay = listOf(extra(4.0, 3, true), extra(6.0, 1, false))

    private fun assertSums(payNow: Double, later: Double, desk: Double, total: Double, basket: BasketCalculator) {
        assertEquals(payNow, basket.payNow, 1e-9)
        assertEquals(later, basket.payLater, 1e-9)
        assertEquals(desk, basket.payAtDesk, 1e-9)
        assertEquals(total, basket.total, 1e-9)
    }

    @Test
    fun onlyUnitsAboveTheIncludedOneAreCharged() {
        // Car hire 100 now and 20 at the desk, insurance 15
        assertSums(150.0, 0.0, 34.0, 184.0, BasketCalculator(15.0, 100.0, 20.0, true, prePay, postPay))
        // Without pre-paid extras the extras meant for now are not charged; insurance still is
        assertSums(115.0, 0.0, 34.0, 149.0, BasketCalculator(15.0, 100.0, 20.0, false, prePay, postPay))
    }

    @Test
    fun payLaterChargesOnlyInsuranceNowAndKeepsTheTotal() {
        assertSums(15.0, 135.0, 34.0, 184.0, PayLaterBasketCalculator(15.0, 100.0, 20.0, true, prePay, postPay))
    }
}
