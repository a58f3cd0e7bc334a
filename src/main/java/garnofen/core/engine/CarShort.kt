/*
 * Turns one rental-car offer into display-ready text and numbers. It is built either from an
 * availability item, which brings price, rating, preferred flag and fees, or from a vendor plus a
 * vehicle. Both constructors go through setupSimpleProperties, which makes localized labels from
 * vehicle counts, transmission and size using Languages and string resources. getVehicle and
 * vehicleDetails then copy these fields, plus raw values from the stored vehicle, into output
 * objects. Each lateinit field must be set by the constructor used before it is read.
 */
package garnofen.core.engine

import android.content.Context
import garnofen.api.booking.models.rs.Vendor
import garnofen.api.common.Enumerable
import garnofen.core.R
import garnofen.core.data.scope.VehicleDetails
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.Info
import garnofen.core.data.scope.transport.availability_item.Vehicle
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.utils.Languages
import java.util.GregorianCalendar
import java.util.Locale

class CarShort() : java.io.Serializable {
    var isAircon: Boolean = false
    /**
     * Kept so vehicleDetails can pass through raw vehicle values that the label fields do not
     * hold.
     */
    private var carVehicle: Vehicle? = null
    var price: Double = 0.0

    lateinit var carVendor: Vendor
    lateinit var referenceId: String
    lateinit var supplier: String
    lateinit var supplierImageUrl: String
    lateinit var supplierRatingString: String
    var supplierRating: Double = 0.0
    lateinit var logo: String
    lateinit var model: String
    lateinit var image: String
    lateinit var seats: String
    lateinit var bags: String
    lateinit var doors: String
    var isPreferredSupplier: Boolean = false
    /**
     * The four preferredSupplier fields are not assigned by either constructor, so they stay null
     * unless set from outside.
     */
    var preferredSupplierText: String? = null
    var preferredSupplierTextColor: String? = null
    var preferredSupplierBorderColor: String? = null
    var preferredSupplierLogoURL: String? = null
    var pricePerDay: Double = 0.0
    lateinit var currencyCode: String
    lateinit var category: String
    lateinit var transmission: String
    lateinit var sizeText: String
    lateinit var categoryText: String

    /**
     * Order matters: setupCarInfo fills logo and rating, setupSimpleProperties fills the labels,
     * and setupFees fills currency last. carVendor is left unset on this path.
     */
    constructor(
        availabilityItem: AvailabilityItem,
        context: Context,
        pickUpDateTime: GregorianCalendar? = null,
        dropOffDateTime: GregorianCalendar? = null
    ) : this() {
        this.carVehicle = availabilityItem.vehicle
        this.supplierImageUrl = ImageWrapper.getSupplierUrlPath(
            availabilityItem
        )
        this.isAircon = availabilityItem.isAircon
        this.price = availabilityItem.getTotalPrice()
        this.referenceId = availabilityItem.reference?.id ?: ""
        this.supplier = availabilityItem?.vendor?.companyShortName?: ""

        this.isPreferredSupplier = availabilityItem.isRecommendedCar

        setupCarInfo(availabilityItem.infoWrapper)
        setupSimpleProperties(availabilityItem.vehicle, context)
        setupFees(pickUpDateTime, dropOffDateTime, availabilityItem)
    }

    constructor(carVendor: Vendor, carVehicle: Vehicle, context: Context) : this() {
        this.carVendor = carVendor
        this.carVehicle = carVehicle
        this.isAircon = carVehicle.aircon
        this.referenceId = carVehicle.referenceId ?: ""
        this.supplier = carVendor?.companyShortName ?: ""
        this.supplierImageUrl = ""
        this.logo = ""
        this.supplierRatingString = "0.0"
        this.currencyCode = ""
        setupSimpleProperties(carVehicle, context)
    }

    /**
     * pricePerDay is only computed when a pick-up time is given, otherwise it keeps its previous
     * value. The currency comes from the first fee entry, or "" when fees are null or empty.
     */
    fun setupFees(pickUpDateTime: GregorianCalendar?, dropOffDateTime: GregorianCalendar?, availabilityItem: AvailabilityItem) {
        val fees = availabilityItem.fees
        if (pickUpDateTime != null)
            this.pricePerDay = availabilityItem.getPerDayPrice(pickUpDateTime,dropOffDateTime)
        this.currencyCode = if (fees != null && !fees.feesList.isEmpty()) fees.feesList.get(0).currencyCode else ""
    }

    /**
     * A missing info object or review gives rating 0.0 and the text "0.0".
     */
    private fun setupCarInfo(carInfo: Info?) {
        this.supplierRating = carInfo?.overallReview?:0.0
        this.logo = carInfo?.logo ?: ""
        this.supplierRatingString = (carInfo?.overallReview ?: 0.0).toString()
    }

    private fun setupSimpleProperties(vehicle: Vehicle?, context: Context) {
        this.category = vehicle?.group?: ""
        // Removes the localized "or similar" text, lowercased, from the name. The replace is
        // case-sensitive, and any spaces around the removed text stay in place.
        this.model = vehicle?.name?.replace(Languages.get(context, R.string.vehicle_orsimilar).toLowerCase(Locale.getDefault()), "")
            ?: ""
        this.image = vehicle?.picture ?: ""

        var passengers = vehicle?.passenger?: 0
        seats = "$passengers ${Languages.get(context, R.string.vehicle_seat)}"

        // Plural wording is used only above 1, so 0 and 1 use the singular text (for example "1
        // seat", "3 seats"). Bags and doors below follow the same rule.
        if (passengers > 1) {
            seats = ("$passengers ${Languages.get(context, R.string.vehicle_seats)}")
        }

        var baggage = vehicle?.baggage?: 0
        bags = ("$baggage ${Languages.get(context, R.string.vehicle_bag)}")

        if (baggage > 1) {
            bags = ("$baggage ${Languages.get(context, R.string.vehicle_bags)}")
        }

        var doorCount = vehicle?.doors?: 0
        doors = ("$doorCount ${Languages.get(context, R.string.vehicle_door)}")

        if (doorCount > 1) {
            doors = ("$doorCount ${Languages.get(context, R.string.vehicle_doors)}")
        }

        // The vehicle must be non-null from here on: the !! throws NullPointerException even
        // though the lines above accepted null.
        val vehicleTransmission = vehicle!!.transmission
        // Transmission values other than Automatic and Manual fall back to the raw enum name.
        transmission = when (vehicleTransmission) {
            Enumerable.transmissionType.Automatic -> Languages.get(context, R.string.vehicle_transmission_auto)
            Enumerable.transmissionType.Manual -> Languages.get(context, R.string.vehicle_transmission_manual)
            else -> vehicle.transmission.name
        }

        //Set up car size category based on CartTrawler vehicle type
        val vehicleType =  Enumerable.CarGroup.getCarGroup(vehicle?.size).toString()
        // getIdentifier returns 0 when no string resource named vehicle_type_<group> exists. In
        // that case the text of vehicle_type_other is used.
        val typeMapId = context.resources.getIdentifier("vehicle_type_$vehicleType", "string", context.packageName)
        sizeText = context.getString(
            if (typeMapId != 0) typeMapId else context.resources.getIdentifier(
                "vehicle_type_other", "string", context.packageName)
        )
        // categorySizeResId must be a non-null string resource id.
        categoryText = context.getString(vehicle?.categorySizeResId!!)
    }

    @Deprecated("Use getVehicleDetails() instead", ReplaceWith("getVehicleDetails()", "garnofen.core.engine"))
    fun getVehicle(): garnofen.core.ui.views.partner.Vehicle {
        return garnofen.core.ui.views.partner.Vehicle(
            referenceId, logo, model, image, seats, bags, doors,
            transmission, isAircon, price, pricePerDay, currencyCode, category, supplier,
            supplierRatingString, supplierImageUrl
        )
    }

    /**
     * Rebuilt on every read. It throws NumberFormatException if supplierRatingString is not
     * numeric. With no stored vehicle, the size argument becomes the text "null", because toString
     * is called on a null value.
     */
    val vehicleDetails: VehicleDetails get() {
        return VehicleDetails(
            referenceId,
            model,
            carVehicle?.orSimilar,
            carVehicle?.code,
            carVehicle?.asset,
            carVehicle?.picture,
            carVehicle?.noPassengers,
            carVehicle?.doors,
            carVehicle?.baggage,
            carVehicle?.fuelType,
            carVehicle?.driveType,
            carVehicle?.aircon,
            carVehicle?.transmission?.name,
            carVehicle?.size.toString(),
            supplier,
            supplierRatingString.toDouble(),
            supplierImageUrl,
            seats,
            bags,
            doors,
            transmission,
            sizeText,
            categoryText,
            price,
            pricePerDay,
            currencyCode,
            isPreferredSupplier = isPreferredSupplier,
            preferredSupplierText = preferredSupplierText,
            preferredSupplierTextColor = preferredSupplierTextColor,
            preferredSupplierBorderColor = preferredSupplierBorderColor,
            preferredSupplierLogoURL = preferredSupplierLogoURL
        )
    }
}
