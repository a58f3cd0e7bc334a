package garnofen.jobs

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.R
import garnofen.example.ExampleRun
import garnofen.jobs.SearchSteps.tall
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 1: init + start Standalone(CTNavigateToLanding) shows the landing list against the stub. */
@RunWith(RobolectricTestRunner::class)
class LandingJobTest : StubTest() {

    @Test
    fun landingShowsHeaderSaleLogosAndUsps() {
        val sdk = ExampleRun.launch("landing")
        // a tall window, so every row of the landing list is laid out
        val root = sdk.window.decorView.tall()
        val text = ExampleRun.visibleText(root)
        assertTrue("$text", sdk.getString(R.string.landing_search_hint) in text)
        // the stub's 10 % sale, its placeholders filled
        assertTrue("$text", text.any { "10%" in it })
        assertTrue("$text", text.none { "%1\$s" in it || "\${x}" in it })
        assertTrue("$text", sdk.getString(R.string.landing_usp_title) in text)
        // the partner's two supplier logos from the CDN config
        assertEquals(2, sdk.findViewById<RecyclerView>(R.id.landingConcatRecycler)!!.adapter!!.itemCount)
        // the header's search entry opens the search form
        sdk.findViewById<View>(R.id.searchTv)!!.performClick()
        ExampleRun.settle(1500)
        assertNotNull(sdk.supportFragmentManager.findFragmentByTag("SearchFragment"))
    }
}
