/*
 * Maps a booking made on the stub server into the parts the vehicle widget takes and shows the
 * widget on a plain host activity, below a second widget. It then checks that the widget lists the
 * car's model, seats, doors and formatted price, and that a tap on remove reaches the listener.
 */
package garnofen.jobs

import android.app.Activity
import android.widget.LinearLayout
import android.widget.TextView
import garnofen.core.R
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.modules.bookings.helpers.BookingMapper
import garnofen.core.ui.views.partner.CTVehicleWidget
import garnofen.core.vo.vehicleWidget.VehicleDetailsFromStoredBooking
import garnofen.example.ExampleRun
import garnofen.stub.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VehicleWidgetJobTest {
    /**
     * The stub server is stopped after each test.
     */
    @After
    fun stop() = StubServer.stop()

    @Test
    fun hostScreenShowsTheBookedCarInTheWidget() {
        val booking = BookingMapper(null, "STAGING").mapAPIResponseToBooking(bookOnStub())!!
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Built as a host layout's inflater builds it, from the tag's attributes; the host's screen
        // shows another widget above it, which keeps its own rows.
        val widget = CTVehicleWidget(host, Robolectric.buildAttributeSet().build())
        host.setContentView(LinearLayout(host).apply {
            orientation = LinearLayout.VERTICAL
            addView(CTVehicleWidget(host, Robolectric.buildAttributeSet().build()))
            addView(widget)
        })
        widget.setVehicleDetails(VehicleDetailsFromStoredBooking(booking.vehicleSpecs, booking.costingsInfo, booking.vendorInfo))
        // removed turns true only when the widget calls the remove listener.
        var removed = false
        widget.onRemoveClickListener { removed = true }
        ExampleRun.settle(500)

        val specs = booking.vehicleSpecs
        val text = ExampleRun.visibleText(widget)
        assertTrue("$text", text.any { it.contains(specs.carModel!!) })
        // Seats and doors must each appear as a whole text in exactly this form.
        assertTrue("$text", "${specs.carSeats} seats" in text && "${specs.carDoors} doors" in text)
        // The expected price is formatted by the same converter from the booking's rental price
        // and customer currency.
        assertEquals(UnitsConverter.doubleToMoney(booking.costingsInfo.rentalPrice, booking.costingsInfo.customerCurrency, true),
            widget.findViewById<TextView>(R.id.vehiclePriceValue).text.toString())
        widget.findViewById<TextView>(R.id.widgetCarRemoveBottom).performClick()
        assertTrue(removed)
    }
}
