/*
 * Tests extras in two places that share one session store. On the vehicle screen the carousel's
 * add and remove buttons change a count, and the session extras must follow it. The full list
 * opened from there must show the same count. Its toolbar's clear-all action must reset every
 * extra to zero.
 */
package garnofen.jobs

import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import garnofen.core.R
import garnofen.core.ui.modules.extras.module.ExtrasListFragment
import garnofen.core.ui.modules.vehicle.detail.VehicleFragment
import garnofen.example.ExampleRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 8: extras carousel with +/- counters, and the full list with clear-all. */
@RunWith(RobolectricTestRunner::class)
class ExtrasJobTest : StubTest() {
    @Test
    fun carouselCountsAndListClearsAll() {
        val f = Funnel()
        f.pickCar()
        f.on<VehicleFragment>()
        f.see("Child seat")
        // Two adds and one remove leave 1, both on screen and in the session.
        f.click("addBtn", 500); f.click("addBtn", 500)
        assertEquals("2", f.v<TextView>("countTv").text.toString())
        f.click("removeBtn", 500)
        assertEquals("1", f.v<TextView>("countTv").text.toString())
        // The quantities are summed over all extras, so only the one that was changed may count.
        assertEquals(1, f.session.extras().values().sumOf { it.quantity })

        f.click("extras_view_all")
        f.on<ExtrasListFragment>()
        f.see("Child seat", "GPS")
        // The list reads the same session state, so it opens showing the count set in the
        // carousel.
        assertEquals("1", f.v<TextView>("countTv").text.toString())
        // The menu action is triggered directly, and the settle lets the views update before the
        // count is read.
        f.v<Toolbar>("extrasListToolbar").menu.performIdentifierAction(R.id.clear_all, 0)
        ExampleRun.settle(500)
        assertEquals("0", f.v<TextView>("countTv").text.toString())
        assertTrue(f.session.extras().values().all { it.quantity == 0 })
    }
}
