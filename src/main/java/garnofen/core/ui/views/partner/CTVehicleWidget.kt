/*
 * Renders a partner rental-car card from a VehicleDetailsVO inside a FrameLayout. The card layout
 * is inflated once at construction, and every later lookup by id depends on it. setVehicleDetails
 * is the entry point: it sends each VO field through a setter that formats it as a count label, a
 * localised transmission, a header or a money string. Most of these setters pass their text to
 * setupField, which hides a row when the text is blank. The remove callback is attached separately
 * through onRemoveClickListener.
 */
package garnofen.core.ui.views.partner

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import garnofen.api.common.Enumerable
import garnofen.core.R
import garnofen.core.data.helpers.ImageUtils
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.vo.vehicleWidget.VehicleDetailsVO
import garnofen.core.vo.vehicleheader.VehicleHeaderFactory
import java.util.Locale

class CTVehicleWidget @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    init {
        // Attaches the inflated children to this view, so each findViewById below resolves against
        // them.
        FrameLayout.inflate(context, R.layout.ct_partner_vehicle_widget, this)
    }

    /**
     * Each call replaces the listener set by an earlier call, and the callback runs on every
     * click.
     */
    fun onRemoveClickListener(callback: () -> Unit) {
        findViewById<TextView>(R.id.widgetCarRemoveBottom).setOnClickListener { callback() }
    }

    /**
     * Each step writes its own views, so the order of these calls does not matter.
     */
    fun setVehicleDetails(vehicleDetailsVO: VehicleDetailsVO) {
        setUpCarImage(vehicleDetailsVO.carImage(), vehicleDetailsVO.supplierLogo())
        setupVehicleModelAndSize(vehicleDetailsVO)
        setUpPassenger(vehicleDetailsVO.carSeats())
        setUpBaggageQt(vehicleDetailsVO.bagQuantity())
        setUpDoorQt(vehicleDetailsVO.doorQuantity())
        setUpTransmissionType(vehicleDetailsVO.transmissionType())
        setUpMoney(vehicleDetailsVO.rentalPrice(), vehicleDetailsVO.currency())
    }

    private fun setUpCarImage(carImage: String?, vendorLogo: String?) {
        ImageUtils.loadWithGlide(
            context,
            findViewById(R.id.receiptVehicleImage) as ImageView,
            carImage ?: ""
        )
        ImageWrapper.loadSupplierLogo(findViewById(R.id.receiptLogo), vendorLogo ?: "")
    }

    /**
     * Counts of 1 or less, including 0 and negatives, take the singular label. For example, 4 gets
     * the plural label through getPluralField, while null gives an empty string and the row is
     * hidden.
     */
    private fun setUpPassenger(passengerQuantity: Int?) {
        val passengerGrammarField = passengerQuantity?.toInt()?.let {
            if (it > 1) {
                val text = context.getString(R.string.vehicle_passengers)
                getPluralField(it, text)
            } else {
                val text = context.getString(R.string.vehicle_passenger)
                getPluralField(it, text)
            }
        }

        setupField(passengerGrammarField.orEmpty(), R.id.receiptDetailsSize)
    }

    private fun setUpBaggageQt(baggageQuantity: Int?) {
        val baggageGrammarField = baggageQuantity?.toInt()?.let {
            if (it > 1) {
                val text = context!!.getString(R.string.vehicle_bags)
                 getPluralField(it, text)
            } else {
                val text = context!!.getString(R.string.vehicle_bag)
                 getPluralField(it, text)
            }
        }
        setupField(baggageGrammarField.orEmpty(), R.id.receiptDetailsBags)
    }


    /**
     * Null model or category becomes an empty string before the factory builds the header, and its
     * title and subtitle are copied into the two views.
     */
    private fun setupVehicleModelAndSize(  vehicleDetailsVO: VehicleDetailsVO) {
        val title = findViewById<TextView>(R.id.receiptVehicleTitle)
        val subTitle = findViewById<TextView>(R.id.receiptVehicleSubtitle)


        VehicleHeaderFactory.createVehicleHeaderVO(
            vehicleDetailsVO.isGuaranteedCarModel(),
            vehicleDetailsVO.carModel()?:"",
            vehicleDetailsVO.carCategory() ?: "",
            context.getString(R.string.vehicle_orsimilar).lowercase(Locale.ROOT)
        ).run {
            title.text = this.title
            subTitle.text = this.subtitle
        }
    }

    private fun setUpDoorQt(doorsQuantity: Int?) {
        val doorsGrammarField = doorsQuantity?.toInt()?.let {
            if (it > 1) {
                val text = context.getString(R.string.vehicle_doors)
                getPluralField(it, text)
            } else {
                val text = context.getString(R.string.vehicle_door)
                 getPluralField(it, text)
            }
        }
        setupField(doorsGrammarField.orEmpty(), R.id.receiptDetailsDoors)
    }

    private fun setUpMoney(rentalPrice: Double?, currency: String?) {
        // Unlike the detail rows, the price view is never hidden; whatever string comes back is
        // written as is.
        val moneyStr = UnitsConverter.doubleToMoney(rentalPrice, currency, true)
        findViewById<TextView>(R.id.vehiclePriceValue).text = moneyStr

    }

    private fun setUpTransmissionType(transmission: String?) {
        var field = transmission
        // Known transmission types are localised; any other value is shown as given
        field = field?.let {
            // The raw value must equal the enum constant name exactly, including case, to be
            // localised.
            when (it) {
                Enumerable.transmissionType.Automatic.name -> context.getString(R.string.vehicle_transmission_auto)
                Enumerable.transmissionType.Manual.name -> context.getString(R.string.vehicle_transmission_manual)
                else -> it
            }
        }
        setupField(field.orEmpty(), R.id.receiptDetailsTransmission)
    }

    /**
     * Fills the vehicle_details_format resource with the count and label as its two format
     * arguments.
     */
    private fun getPluralField(value: Int, text: String) =
        context.getString(R.string.vehicle_details_format, value, text)

    private fun setupField(text: String, viewId: Int) {
        // GONE removes the row from layout. The else branch sets VISIBLE again because an earlier
        // call on the same widget may have hidden the row.
        if (text.isNullOrBlank()) findViewById<View>(viewId).visibility = View.GONE
        else {
            (findViewById(viewId) as TextView).text = text
            (findViewById(viewId) as TextView).visibility = View.VISIBLE
        }
    }
}
