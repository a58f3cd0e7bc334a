/*
 * Tests the three standalone ways of starting the results screen. ExampleRun.launch opens each
 * flow in its own activity, and the test reads the header and every row's texts. The header must
 * name the airport and every fleet car must appear. In the pinned flow the second car must come
 * first. Each activity is finished before the next flow starts.
 */
package garnofen.jobs

import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.core.ui.modules.vehicle.list.AvailabilityFragment
import garnofen.example.ExampleRun
import garnofen.jobs.SearchSteps.rows
import garnofen.jobs.SearchSteps.texts
import garnofen.jobs.SearchSteps.top
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 3: the standalone results starts: plain, with a pinned car, and from a recent search. */
@RunWith(RobolectricTestRunner::class)
class AvailabilityJobTest : StubTest() {

    @Test
    fun resultsStarts() {
        val cars = listOf("Fiat 500", "Toyota Corolla", "Volkswagen Polo", "Ford Galaxy")
        for (flow in listOf("availability", "pinned", "recent")) {
            val sdk = ExampleRun.launch(flow)
            val results = sdk.top() as AvailabilityFragment
            val header = results.requireView().findViewById<android.view.View>(R.id.header).texts()
            // Every row's texts are flattened into one list, so a car's position is the index of
            // the first text that contains its name.
            val rows = results.requireView().findViewById<RecyclerView>(R.id.carBlockRecyclerView).rows().flatMap { it.texts() }
            assertTrue(flow, header.any { "Dublin Airport" in it })
            val order = cars.map { car -> rows.indexOfFirst { car in it } }
            // An index of -1 means the car was never shown.
            assertTrue("$flow $order", order.all { it >= 0 })
            // the pinned car leads the list
            if (flow == "pinned") assertTrue("$order", order[1] == order.minOrNull())
            // Finishing here keeps each flow's activity from affecting the next.
            sdk.finish()
        }
    }
}
