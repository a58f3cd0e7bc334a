/*
 * A receipt card shows a booking's vehicle: the picture, the supplier logo, a title and subtitle,
 * and rows for seats, transmission, fuel policy, pick-up location and fuel type or mileage.
 * setVehicleDetails is the only public entry point. It first builds a copy of the booking's
 * vehicle specs with a localised category and a cleaned model name, then passes fields to the
 * private setup helpers. Each row helper either fills its TextView with text and a leading
 * drawable, or hides it when there is nothing to show. The fuel policy and fuel type rows read the
 * booking's original specs rather than the copy.
 */
package garnofen.core.ui.modules.vehicle.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import garnofen.api.common.Enumerable
import garnofen.core.R
import garnofen.core.data.helpers.ImageUtils
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.databinding.CtCarBlockReceiptViewBinding
import garnofen.core.db.Booking
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.utils.LocationTypeMapping
import garnofen.core.utils.SupportedFuelTypes
import garnofen.core.utils.classtypes.LocalClassTypeCategoryResolver
import garnofen.core.utils.extensions.capitalized
import garnofen.core.utils.extensions.showDrawableStart
import garnofen.core.utils.getColorFromAttr
import garnofen.core.vo.vehicleheader.VehicleHeaderFactory

class CarBlockReceiptView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated and attached to this view during construction, so the row views exist before any
     * setup call.
     */
    val binding: CtCarBlockReceiptViewBinding =
        CtCarBlockReceiptViewBinding.inflate(LayoutInflater.from(context), this, true)

    val colorOnSurface = context.getColorFromAttr(
        R.attr.colorOnSurface
    )

    fun setVehicleDetails(booking: Booking) {
        // A missing category becomes "other"; the lowercased category is localised for the
        // header.
        val carCategoryName = (booking.vehicleSpecs.carCategoryName?.lowercase() ?: "other")
            .let { LocalClassTypeCategoryResolver.localisedCarClassName(it) }

        // The model has every lowercase occurrence of the localised "or similar" phrase removed.
        // Replace is case-sensitive, so the phrase in other casing stays. A null model becomes an
        // empty string.
        val vehicleSpecs = booking.vehicleSpecs.copy(
            carCategoryName = carCategoryName,
            carModel = booking.vehicleSpecs.carModel?.replace(
                context.getString(R.string.vehicle_orsimilar).lowercase(), ""
            ).orEmpty()
        )
        setUpCarImage(vehicleSpecs.carImage, booking.vendorInfo.vendorLogo)
        setupVehicleModelAndSize(vehicleSpecs)
        // A null or non-numeric seat count becomes 0, which hides the seat row.
        setUpSeatQty(vehicleSpecs.carSeats?.toIntOrNull() ?: 0)
        setUpTransmissionType(vehicleSpecs.carTransmission)
        setUpFuelPolicy(
            booking.vehicleSpecs.fuelPolicyType,
            booking.vehicleSpecs.carFuelType
        )
        setUpPickUpLocation(booking.locationInfo.pickupLocationType)
        setUpFuelTypeOrMileage(
            booking.vehicleSpecs.carFuelType,
            booking.feesList
        )
    }

    private fun setUpCarImage(carImage: String?, vendorLogo: String?) {
        // A null image URL or logo is passed as an empty string, not null.
        ImageUtils.loadWithGlide(context, rootView.findViewById(R.id.receiptVehicleImage), carImage ?: "")
        ImageWrapper.loadSupplierLogo(findViewById(R.id.receiptLogo), vendorLogo ?: "")
    }

    private fun setupVehicleModelAndSize(vehicleSpecs: VehicleSpecs) {
        val vdecVehicleTitle: TextView = findViewById(R.id.receiptVehicleTitle)
        val vdecVehicleSubtitle: TextView = findViewById(R.id.receiptVehicleSubtitle)

        // The header combines the guarantee flag, model, category and the same lowercased phrase
        // that was stripped from the model. Only the title is capitalised.
        VehicleHeaderFactory.createVehicleHeaderVO(
            vehicleSpecs.carGuaranteed,
            vehicleSpecs.carModel ?: "",
            vehicleSpecs.carCategoryName ?: "",
            context.getString(R.string.vehicle_orsimilar).lowercase()
        ).let {
            vdecVehicleTitle.text = it.title.capitalized()
            vdecVehicleSubtitle.text = it.subtitle
        }
    }

    private fun setUpSeatQty(carSeatsQty: Int) {
        val seatsText = when {
            // The resource's literal "${x}" placeholder is replaced by the count, so 5 seats puts
            // "5" in its place.
            carSeatsQty > 0 -> context.getString(R.string.vehicle_seats_number)
                .replace("\${x}", carSeatsQty.toString())

            else -> ""
        }

        // A blank text only comes from a count of zero or less, and then the row is hidden.
        seatsText.takeIf { it.isNotBlank() }?.let {
            binding.txtVehicleSeatQty.text = it
            binding.txtVehicleSeatQty.showDrawableStart(R.drawable.ct_person_black_16dp)
        } ?: run {
            binding.txtVehicleSeatQty.isVisible = false
        }
    }

    private fun setUpTransmissionType(transmissionType: String?) {
        // Matching uses the exact enum constant names, so "automatic" in lowercase, null or any
        // other value hides the row.
        when (transmissionType) {
            null -> binding.txtVehicleTransmission.isVisible = false
            Enumerable.transmissionType.Automatic.name -> {
                binding.txtVehicleTransmission.text =
                    context.getString(R.string.vehicle_transmission_auto)
                binding.txtVehicleTransmission.showDrawableStart(R.drawable.ct_gearbox_auto)
            }

            Enumerable.transmissionType.Manual.name -> {
                binding.txtVehicleTransmission.text =
                    context.getString(R.string.vehicle_transmission_manual)
                binding.txtVehicleTransmission.showDrawableStart(R.drawable.ct_gearbox)
            }

            else -> binding.txtVehicleTransmission.isVisible = false
        }
    }

    private fun setUpFuelPolicy(fuelPolicyType: String?, carFuelType: String?) {
        // The policy type is mapped to a string resource. If the resolved string is blank, the row
        // is hidden.
        val fuelPolicy = StringBuilders.getFuelPolicyType(fuelPolicyType)
            .let { context.getString(it) }

        fuelPolicy.takeIf { it.isNotBlank() }?.let {
            // Only the exact value "Electric" gets the electric icon. Every other fuel type,
            // including "Hybrid", gets the gas station icon.
            val icon = if ("Electric" == carFuelType) {
                R.drawable.ct_eletric_fuel_icon
            } else {
                R.drawable.ct_local_gas_station_black_16dp
            }
            binding.txtVehicleFuelPolicy.text = it
            binding.txtVehicleFuelPolicy.showDrawableStart(icon)
        } ?: run {
            binding.txtVehicleFuelPolicy.isVisible = false
        }
    }

    private fun setUpPickUpLocation(pickupType: String?) {
        // The mapping gives a text and icon resource pair, which is destructured here. A null
        // result hides the row.
        LocationTypeMapping.locationTypeResourcePairOrNull(pickupType)
            ?.let { (textRes, iconRes) ->
                binding.txtVehiclePickupType.text = context.getString(textRes)
                binding.txtVehiclePickupType.showDrawableStart(iconRes)
            } ?: run {
            binding.txtVehiclePickupType.isVisible = false
        }
    }

    private fun setUpFuelTypeOrMileage(fuelType: String?, feesList: List<Fee>?) {
        // Eco-friendly fuel replaces the mileage row. Only the exact value "Hybrid" gets the
        // hybrid text, and any other eco-friendly type is labelled electric. Both use the green
        // colour.
        if (SupportedFuelTypes.isEcoFriendly(fuelType)) {
            val isHybrid = fuelType == "Hybrid"
            val text = if (isHybrid) {
                context.getString(R.string.vehicle_fuel_hybrid)
            } else {
                context.getString(R.string.vehicle_fuel_electric)
            }
            val iconRes = R.drawable.ct_eco_friendly_icon
            val color = ContextCompat.getColor(context, R.color.ct_green_ecologic)

            binding.txtVehicleFuelType.text = text
            binding.txtVehicleFuelType.showDrawableStart(iconRes)
            binding.txtVehicleFuelType.setTextColor(color)
        } else {
            // Fee purposes for unlimited and limited mileage
            val mileageFee = feesList.takeIf { !it.isNullOrEmpty() }
                ?.firstOrNull { it.purpose in listOf("609.VCP.X", "618.VCP.X") }

            // The first fee in list order with either purpose decides the text. A list with the
            // limited fee before the unlimited fee shows limited mileage.
            val mileageText = when (mileageFee?.purpose) {
                "609.VCP.X" -> context.getString(R.string.mileage_unlimited)
                "618.VCP.X" -> context.getString(R.string.mileage_limited)
                else -> null
            }

            // With no fees, or no fee with a matching purpose, the text is null and the row is
            // hidden.
            mileageText?.let {
                binding.txtVehicleFuelType.text = it
                binding.txtVehicleFuelType.showDrawableStart(R.drawable.ct_mileage)
            } ?: run {
                binding.txtVehicleFuelType.isVisible = false
            }
        }
    }
}
