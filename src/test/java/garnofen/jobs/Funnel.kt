/*
 * Gives funnel tests a scripted user: Funnel launches an example flow, then finds views by their
 * resource entry name, first in any shown dialog windows and otherwise in the view of the top
 * fragment. Every tap performs the click and then settles the run for a given time, so the next
 * lookup sees the new screen. pickCar, skipInsurance, fillDriver and toPayment chain these lookups
 * in the order the funnel's screens appear. Failed lookups report the visible text, which shows
 * where a run stopped. StubTest starts the stub server before each test and stops it after.
 */
package garnofen.jobs

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import garnofen.core.base.GarnofenActivity
import garnofen.example.ExampleRun
import garnofen.jobs.SearchSteps.all
import garnofen.jobs.SearchSteps.rows
import garnofen.jobs.SearchSteps.tall
import org.junit.Assert.assertTrue

/**
 * Matches any of these five model names, so a test can pull the model out of a longer row text, as
 * ResultsJobTest does to read the order of the list.
 */
val CARS = Regex("Fiat 500|Toyota Corolla|Volkswagen Polo|Ford Galaxy|Seat Ibiza")

/** Drives the booking funnel like a user: finds views by id name on the screen on top. */
class Funnel(flow: String = "availability") {
    // The launch happens at construction, so each Funnel drives its own fresh activity on the
    // given flow.
    val sdk: GarnofenActivity = ExampleRun.launch(flow)
    // A getter, so each access asks the activity's current component again.
    val session get() = sdk.appComponent.sessionData()

    // The last fragment that has a view counts as the screen on top, and fragments without a view
    // are passed over; with none, the result is null.
    fun top(): Fragment? = sdk.supportFragmentManager.fragments.lastOrNull { it.view != null }
    // On a mismatch the error names the expected type, the actual top fragment and all visible
    // text.
    inline fun <reified T : Fragment> on(): T = (top() as? T) ?: error("expected ${T::class.simpleName}, on ${top()}: ${text()}")

    // Reads the window manager's private list of root views by reflection; if that fails, no
    // dialogs are assumed. Shown roots whose window type is not TYPE_BASE_APPLICATION, the
    // activity's own window, are treated as dialogs.
    @Suppress("UNCHECKED_CAST")
    private fun dialogs(): List<View> = runCatching {
        val g = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        (g.javaClass.getDeclaredField("mViews").apply { isAccessible = true }.get(g) as List<View>)
    }.getOrDefault(emptyList()).filter {
        it.isShown && (it.layoutParams as? android.view.WindowManager.LayoutParams)?.type != android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION
    }

    /** The shown views of open dialogs, else of the top screen. */
    fun scope(): List<View> = (dialogs().takeIf { it.isNotEmpty() } ?: listOfNotNull(top()?.view)).flatMap { it.all(View::class.java) }.filter { it.isShown }
    // Joins the visible text of dialogs and the top screen with " | ", which is used both by see
    // and in error messages.
    fun text(): String = (dialogs() + listOfNotNull(top()?.view)).flatMap { ExampleRun.visibleText(it) }.joinToString(" | ")

    // Fails with the visible text when no view has that name, whereas find returns null.
    fun <T : View> v(name: String): T = find(name) ?: error("no view $name on ${top()}: ${text()}")
    // Skips views with id 0 or below and ids that have no resource entry, and takes the first
    // shown match in tree order. The cast to T is unchecked, so a wrong type only fails where the
    // view is used.
    @Suppress("UNCHECKED_CAST")
    fun <T : View> find(name: String): T? = scope().firstOrNull { it.id > 0 && runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() == name } as T?

    fun click(name: String, settle: Long = 2000) = tap(v(name), settle)
    fun tap(view: View, settle: Long = 2000) { view.performClick(); ExampleRun.settle(settle) }
    fun type(name: String, text: String) = v<EditText>(name).setText(text)

    /** Taps the first clickable row of a list. */
    fun tapRow(list: RecyclerView, settle: Long = 2500) {
        // Taps the first view with a click listener inside the rows, which may be a row itself or
        // one of its children.
        tap(list.rows().flatMap { it.all(View::class.java) }.first { it.hasOnClickListeners() }, settle)
    }

    /** Picks the first car of the results; declines the zero-excess upsell, keeps pay today on the pay-later sheet. */
    fun pickCar() {
        val list = v<RecyclerView>("carBlockRecyclerView")
        // Only rows whose view holder class name ends in VehicleViewHolder count as cars; other
        // kinds of row are skipped.
        tap(list.rows().first { list.getChildViewHolder(it).javaClass.simpleName.endsWith("VehicleViewHolder") }, 2500)
        // Each sheet is handled only if it appears, because which one shows up depends on the car.
        find<View>("secondaryCtaBtn")?.let { tap(it) }
        find<View>("payLaterContinue")?.let { tap(it) }
    }

    fun skipInsurance() {
        // The skip button is used when shown; otherwise the last shown continue_button under the
        // options list is tapped.
        find<View>("insurance_skip_button")?.let { return tap(it) }
        tap(v<RecyclerView>("insurance_options_list").tall().all(View::class.java).last { it.isShown && it.id == garnofen.core.R.id.continue_button })
    }

    fun fillDriver(first: String = "Ada") {
        type("driverViewFirstNameEditText", first)
        type("driverViewLastNameEditText", "Lovelace")
        type("driverViewEmailEditText", "ada@example.com")
        type("driverViewPhoneEditText", "871234567")
        // Address fields are filled only where the form shows them.
        for (f in listOf("driverViewAddressEditText", "driverViewCityEditText", "driverViewPostCodeEditText"))
            find<EditText>(f)?.setText("Main Street 1")
    }

    /** Car -> vehicle -> no cover -> driver form -> payment. */
    fun toPayment() {
        pickCar(); click("vehicleContinueButton")
        // The insurance step is handled only when its toolbar is present after the vehicle
        // continue tap.
        if (find<View>("insurance_options_toolbar") != null) skipInsurance()
        fillDriver(); click("userSubmit", 3000)
    }

    fun card(number: String, expiry: String = "12/30", cvc: String = "123", holder: String = "Ada Lovelace") {
        val form = v<ViewGroup>("credit_card_payment_view")
        // Relies on the card form's first four children holding number, expiry, CVC and holder in
        // that order, each with an EditText inside.
        listOf(number, expiry, cvc, holder).forEachIndexed { i, s -> form.getChildAt(i).all(EditText::class.java).first().setText(s) }
    }

    // Each word must appear in the joined text, so a word split across two views would fail.
    fun see(vararg words: String) = text().let { t -> words.forEach { assertTrue("'$it' not in: $t", t.contains(it)) } }
}

/** Starts and stops the stub server around each test. */
abstract class StubTest {
    /**
     * The port comes from the stub.port system property, and is 8089 when that is unset.
     */
    @org.junit.Before fun startStub() = garnofen.stub.StubServer.start(Integer.getInteger("stub.port", 8089))
    @org.junit.After fun stopStub() = garnofen.stub.StubServer.stop()
}
