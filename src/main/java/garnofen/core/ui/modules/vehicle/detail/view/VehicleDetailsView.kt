/*
 * Fills a vehicle details card from session data: buildRentalInformation turns the session's
 * transport item, rental core and insurance state into display strings held in a
 * RentalInformationData, and showRentalInformation writes them into the binding's text views with
 * start icons. Callers call init once with the session, then may set the insurance bundle list or
 * hide the insurance header through the public methods. The pickup line takes one of two forms, a
 * labelled location with a code-chosen icon or a distance phrase, depending on the rental core's
 * pickup location type.
 */
package garnofen.core.ui.modules.vehicle.detail.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.core.widget.TextViewCompat
import by.kirich1409.viewbindingdelegate.CreateMethod
import by.kirich1409.viewbindingdelegate.viewBinding
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.RentalRate
import garnofen.core.R
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.session.SessionData
import garnofen.core.databinding.CtDetailsInfoBinding
import garnofen.core.ui.modules.insurance.options.model.BundleItem
import garnofen.core.ui.modules.vehicle.models.RentalInformationData
import garnofen.core.utils.exhaustive
import garnofen.core.utils.extensions.showDrawableStart

class VehicleDetailsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated by the delegate on first access; every method below reaches its views through this
     * one binding.
     */
    private val binding by viewBinding(CtDetailsInfoBinding::class.java, CreateMethod.INFLATE, false)

    /**
     * Fills only the pickup, mileage, fuel and insurance header sections; the bundle list stays
     * empty until one of the bundle methods is called.
     */
    fun init(sessionData: SessionData) {
        showRentalInformation(sessionData)
    }

    /**
     * A null list leaves the bundle view unchanged; the three bundle methods differ only in which
     * bundle view call they make.
     */
    fun showLimitedInsuranceBundle(bundleItems: List<BundleItem>?) {
        bundleItems?.let {
            binding.insuranceBundleView.showLimitedCoverBundle(it)
        }
    }

    /**
     * Hides only the header line; the bundle view below keeps its visibility.
     */
    fun hideInsuranceLabel() {
        binding.insuranceHeaderTv.visibility = View.GONE
    }

    fun showPremiumInsuranceBundle(bundleItems: List<BundleItem>?) {
        bundleItems?.let {
            binding.insuranceBundleView.showPremiumCoverBundle(it)
        }
    }

    fun showZeroExcessBundle(bundleItems: List<BundleItem>?) {
        bundleItems?.let {
            binding.insuranceBundleView.showZeroExcessBundle(it)
        }
    }

    private fun showRentalInformation(sessionData: SessionData) {
        val core = sessionData.rentalCore()
        val transport = sessionData.transport()

        // Built once so every section below shows values from the same snapshot of the session.
        val data = buildRentalInformation(sessionData)

        // Only a core pickup location whose type equals "1" gets a supplier-specific icon; any
        // other type, including a null location, falls to the distance phrase.
        if (core.pickupLocation?.type == "1") {
            // Pick the pickup icon from the supplier's location code
            when (transport.rentalItem()?.infoWrapper?.pickupLocation?.name) {
                "VWF_4.VWF.X" -> showDescription(
                    data,
                    R.drawable.ct_meet_and_greet
                )

                "VWF_2.VWF.X",
                "VWF_3.VWF.X",
                "VWF_9.VWF.X" -> showDescription(
                    data,
                    R.drawable.ct_bus_18dp
                )

                "VWF_15.VWF.X" -> showDescription(
                    data,
                    R.drawable.ct_directions_railway_black_18dp
                )

                "VWF_6.VWF.X" -> showDescription(
                    data,
                    R.drawable.ct_location_on_black_16dp
                )

                "VWF_1.VWF.X",
                "VWF_14.VWF.X",
                "VWF_11.VWF.X",
                "VWF_5.VWF.X" -> terminalDefault(data)

                else -> terminalDefault(data)
            }.exhaustive
        } else context.getString(R.string.DistancePickupX).replace(
            "\${x}", data.pickupLocation.orEmpty()
        ).also {
            // Any "${x}" placeholder in the resource is replaced with the pickup location, or
            // removed if that is null.
            binding.pickupTv.text = it
            binding.pickupTv.showDrawableStart(R.drawable.ct_location_on_black_16dp)
        }

        // Header is "label: value"; for example, a label of "Mileage" and a type of "Unlimited"
        // give "Mileage: Unlimited".
        String.format(
            "%s: %s",
            context.getString(R.string.mileage_allowance),
            data.mileageAllowanceType
        ).also {
            binding.mileageHeaderTv.text = it
            binding.mileageHeaderTv.showDrawableStart(R.drawable.ct_mileage)
        }

        setUpFuelPolicy(data.fuelPolicyType)

        // Detail lines are set separately from headers, so their order relative to the header code
        // does not matter.
        binding.pickupContentTv.text = data.pickupDetails
        binding.fuelPolicyContentTv.text = data.fuelPolicyDetails
        binding.mileageContentTv.text = data.mileageAllowanceDetails

        // Uses a space rather than a colon, so the cover type reads as a continuation of the basic
        // insurance label.
        String.format(
            "%s %s",
            context.getString(R.string.insurance_basic),
            data.insuranceCoverType
        ).also {
            binding.insuranceHeaderTv.text = it
        }
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.insuranceHeaderTv,
            R.drawable.ct_shield, 0, 0, 0
        )
    }

    /**
     * A null policy is formatted as the text "null" by String.format.
     */
    private fun setUpFuelPolicy(fuelPolicy: String?) {
        binding.fuelPolicyHeaderTv.text = String.format(
            "%s: %s",
            context.getString(R.string.vehicle_fuel_policy),
            fuelPolicy
        )
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.fuelPolicyHeaderTv, fuelPolicyImage(fuelPolicy), 0, 0, 0
        )
    }

    /**
     * Compares against the localized resource string because fuelPolicyType was itself produced by
     * context.getString, so both sides use the same locale.
     */
    @DrawableRes
    private fun fuelPolicyImage(fuelPolicy: String?): Int =
        if (fuelPolicy == context.getString(R.string.vehicle_fuel_policy_type_ELECTRICVEHICLE)) R.drawable.ct_eletric_fuel_icon
        else R.drawable.ct_local_gas_station_black_18dp


    /**
     * Used both for the listed codes and for any unlisted code, so every type "1" pickup gets an
     * icon.
     */
    private fun terminalDefault(
        rentalInformation: RentalInformationData
    ) = showDescription(rentalInformation, R.drawable.ct_airplanemode_active)

    /**
     * Text is set before the icon; setting the relative start drawable replaces any icon
     * previously on pickupTv.
     */
    private fun showDescription(
        rentalInformation: RentalInformationData,
        @DrawableRes icon: Int
    ) {
        pickupLocation(rentalInformation)
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(
            binding.pickupTv, icon, 0, 0, 0
        )
    }

    private fun pickupLocation(rentalInformation: RentalInformationData) {
        String.format(
            "%s: %s",
            context.getString(R.string.vehicle_pickup_location),
            rentalInformation.pickupLocation
        ).also {
            binding.pickupTv.text = it
        }
    }

    private fun buildRentalInformation(sessionData: SessionData): RentalInformationData {
        val item = sessionData.transport().rentalItem()
        val core = sessionData.rentalCore()

        val (pickupLocation, pickupDetails) =
            if (item?.infoWrapper?.pickupLocation == null || item.infoWrapper?.pickupLocation?.atAirport == true) {
                context.getString(StringBuilders.pickupLocation(item?.infoWrapper?.pickupLocation)) to
                        context.getString(
                            StringBuilders.pickupLocationDetails(
                                item?.infoWrapper?.pickupLocation
                            )
                        )
            } else {
                // Here item and its pickup location are known to be non-null, which is why item is
                // used without a safe call.
                val distResult = StringBuilders.getSupplierPickUpLocation(item)
                val address =
                    StringBuilders.getSupplierAddress(item.infoWrapper?.pickupLocation).orEmpty()
                // The tooltip template fills "${x}" with the supplier address, "${y}" with the
                // distance text and "${z}" with the core pickup name, in that order.
                distResult to
                        (context.getString(R.string.Distance_Tooltip)
                            .replace("\${x}", address)
                            .replace("\${y}", distResult)
                            .replace("\${z}", core.pickupLocation?.name.orEmpty()))
            }

        val mileageAllowance = item?.rentalRate?.vehicleCharges.let {
            context.getString(StringBuilders.getMileageAllowanceType(it))
        }

        // Calls getMileageAllowanceDetails, which returns an empty string when no charge matches.
        val mileageAllowanceDetails = getMileageAllowanceDetails(context, item?.rentalRate)

        // Zero excess wins over premium; for example, with both observables true the type is the
        // zero excess title, and with neither it is limited cover.
        val insuranceType =
            when {
                sessionData.insurance().zeroExcessCheckedObservable.value == true ->
                    context.getString(R.string.ZeroExcess_Title)
                sessionData.insurance().insuranceObservable.value == true ->
                    context.getString(R.string.payment_premium_cover)
                else ->
                    context.getString(R.string.Limited_Cover_Title)
            }

        val fuelPolicyType =
            context.getString(StringBuilders.getFuelPolicyType(item?.extensions?.fuelPolicy))
        val fuelPolicyDetails =
            context.getString(StringBuilders.getFuelPolicyDescription(item?.extensions?.fuelPolicy))

        // Arguments are positional, so their order must match RentalInformationData's constructor.
        return RentalInformationData(
            fuelPolicyType,
            fuelPolicyDetails,
            pickupLocation,
            pickupDetails,
            mileageAllowance,
            mileageAllowanceDetails,
            insuranceType
        )
    }

    @SuppressLint("ResourceType")
    private fun getMileageAllowanceDetails(
        context: Context,
        rentalRate: RentalRate?
    ): String {
        // The lambda's plain return leaves the whole function at the first charge with a handled
        // purpose; charges with other purposes yield "" and iteration continues.
        rentalRate?.vehicleCharges?.map { charges ->
            with(context) {
                when (val purpose = charges.purpose) {
                    "609.VCP.X" -> {
                        return getString(R.string.vehicle_mileage_609_VCP_X_desc)
                    }

                    "618.VCP.X" -> {
                        // Reads only the first rateDistance entry for quantity, unit and period.
                        var mileageDetailsStr = getString(R.string.vehicle_mileage_618_VCP_X_desc)
                            .replace(
                                "\${x}",
                                rentalRate.rateDistance?.get(0)?.quantity.orEmpty()
                            )
                        mileageDetailsStr = mileageDetailsStr.replace(
                            "\${y}",
                            rentalRate.rateDistance?.get(0)?.distUnitName.orEmpty()
                        )
                        // For example, quantity "200", unit "km" and period "day" fill x, y and z
                        // with 200, km and the per-day text; the period match ignores case.
                        return mileageDetailsStr.replace(
                            "\${z}",
                            getString(
                                if (rentalRate.rateDistance?.get(0)?.vehiclePeriodUnitName.equals(
                                        "Day", ignoreCase = true)
                                ) R.string.extras_per_day
                                else R.string.extra_per_rental
                            )
                        )
                    }

                    else -> return@map ""
                }
            }
        }
        // Reached when rentalRate or its charges are null, or no charge has a handled purpose.
        return ""
    }
}
