/*
 * Builds the CarBlockData that a car list row shows from one AvailabilityItem, using session
 * loyalty data, partner settings and Android resources from the passed Context. toCarBlockData is
 * the only public entry point. It first works out the header, transmission, pickup location and
 * converted special offers, then passes them to private helpers that each produce one field. Most
 * helpers fall back to "", -1, 0f or null when data is missing. The converted offer list is shared
 * by the cash, offer-text, discount and free-cancellation values, and no state is kept between
 * calls.
 */
package garnofen.core.ui.modules.vehicle

import android.content.Context
import androidx.core.content.ContextCompat
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Loyalty
import garnofen.core.R
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.data.scope.transport.availability_item.Info
import garnofen.core.data.session.SessionData
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.ui.helpers.SpecialOfferHelper
import garnofen.core.ui.modules.classType.ClassTypeCategoryResolver
import garnofen.core.ui.modules.vehicle.models.CarBlockData
import garnofen.core.ui.modules.vehicle.models.CarBlockDataLoyalty
import garnofen.core.ui.modules.vehicle.models.CarBlockDataPriceDisplay
import garnofen.core.ui.modules.vehicle.models.CarBlockDataSupplierLogo
import garnofen.core.ui.modules.vehicle.models.CarFeatureItem
import garnofen.core.utils.CTSettings
import garnofen.core.utils.DiscountChipMechanicType
import garnofen.core.utils.LocationTypeMapping
import garnofen.core.utils.SupportedFuelTypes
import garnofen.core.utils.extensions.toPercentageFormat
import garnofen.core.utils.getColorFromAttr
import garnofen.core.vo.vehicleheader.VehicleHeaderFactory
import garnofen.core.vo.vehicleheader.VehicleHeaderVO
import java.util.Locale
import javax.inject.Inject

/**
 * Transforms domain models into CarBlock UI domain models
 *
 * @see [CarBlockData]
 */
class CarBlockUseCase @Inject constructor(
    private val sessionData: SessionData,
    private val ctSettings: CTSettings,
    private val classTypeCategoryResolver: ClassTypeCategoryResolver
) {

    /**
     * Normalizes the car block data.
     */
    fun toCarBlockData(
        car: AvailabilityItem,
        isCustomCashTreatment: Boolean,
        context: Context
    ): CarBlockData {
        // Null when the size category has no matching string resource, in which case the title and
        // subtitle both fall back to "".
        val vehicleHeaderVO = vehicleHeaderVO(car, context)
        // The same string resource id drives both the transmission label and the choice of gearbox
        // icon, so it is resolved once here.
        val transmissionTypeResId = transmissionTypeResId(car)
        // A missing vehicle gives 0 passengers, which seatQuantity turns into an empty label.
        val passengers = car.vehicle?.passenger ?: 0
        // Null when the item has no pickup location; the location text then becomes "" and the
        // icon -1.
        val pickupLocationPair = pickupLocationInfo(context, car.infoWrapper)
        // Converted once and reused by the cash treatment text, offer text, discount chip and cash
        // check below; a null result makes each of those yield "" or false.
        val specialOffers = SpecialOfferHelper.responseToVO(car.specialOffers())
        // Cash counts as available only when the offers convert and include a GarnoFen cash
        // offer. Together with the custom treatment, this sets the free-cancellation flag.
        val cashIsAvailable = specialOffers != null && SpecialOfferHelper.garnofenCash(specialOffers) != null
        // The match ignores letter case, so any layout type containing "daily" in any case marks
        // the price as daily.
        val dailyPrice = car.priceDisplayLayoutType().contains("DAILY", true)
        // With no partner, ratings default to enabled with an empty rating type.
        val partner = ctSettings.findPartner()
        // This slot holds either the eco-friendly badge or the mileage badge, never both.
        val carFeatureItemMileage = ecoFriendlyOrMileage(context, car)
        // Arguments are positional and only the inline comments name them, so any change to
        // CarBlockData's field order must be mirrored here. Strikethrough needs the flag and a
        // before-discount price above zero, with null counting as 0.0.
        return CarBlockData(
            /*title*/ vehicleHeaderVO?.title ?: "",
            /*subtitle*/ vehicleHeaderVO?.subtitle ?: "",
            /*seatQuantity*/ seatQuantity(context, passengers),
            /*transmissionTypeText*/ transmissionTypeText(context, transmissionTypeResId),
            /*transmissionTypeDrawableResId*/ transmissionTypeDrawableResId(transmissionTypeResId),
            /*carFeatureItemFuelPolicy*/ vehicleFuelPolicy(context, car),
            /*carFeatureItemMileage*/ carFeatureItemMileage,
            /*location*/ pickupLocationPair?.first ?: "",
            /*locationIcon*/ pickupLocationPair?.second ?: -1,
            /*carImageUrl*/ car.vehicle?.picture ?: "",
            /*customCashTreatment*/ getCustomCashTreatmentTextIfAvailable(isCustomCashTreatment, specialOffers),
            /*specialOfferText*/ getSpecialOfferTextIfAvailable(
                context,
                ctSettings.isZeroExcessEnabled(),
                car.zeroExcessId,
                specialOffers
            ),
            /*discount*/ getDiscountIfAvailable(specialOffers, car.chipDiscountMechanicType()),
            /*carBlockDataPriceDisplay*/ CarBlockDataPriceDisplay(
                /*isDaily*/ dailyPrice,
                /*totalPriceString*/ car.getTotalPriceString(),
                /*totalPriceBeforeDiscountString*/ car.totalPriceBeforeDiscountString,
                /*isStrikethrough*/ car.isDisplayStrikethrough && (car.totalPriceBeforeDiscount
                    ?: 0.0) > 0.0,
                /*getPerDayPriceString*/ car.getPerDayPriceString(sessionData.rentalCore()),
                /*rentalDuration*/ car.rentalDuration(),
                /*isFreeCancellation*/(isCustomCashTreatment && cashIsAvailable)
            ),
            /*carCarBlockDataSupplierLogo*/ getCarBlockSupplierLogo(car),
            /*ratingType*/ partner?.ratingType ?: "",
            /*enableRatings*/ partner?.enableRatings ?: true,
            /*ratingStars*/ car.infoWrapper?.overallReview?.toFloat() ?: 0f,
            /*isBonusThresholdEnabled*/ true,
            /*loyalty*/ getCarBlockLoyalty(car.extensions?.loyalty, sessionData.loyalty())
        )
    }

    /**
     * Returns null when there is no fuel policy, when it is blank, or when it maps to the "other"
     * type string, so the row drops the feature instead of showing a generic label. The electric
     * check is an exact, case-sensitive match on "Electric".
     */
    private fun vehicleFuelPolicy(context: Context, car: AvailabilityItem): CarFeatureItem? {
        val isElectric = "Electric" == car.vehicle?.fuelType
        val fuelPolicy = car.extensions?.fuelPolicy ?: return null
        val fuelPolicyType = StringBuilders.getFuelPolicyType(fuelPolicy)
        val iconResId = if(isElectric) R.drawable.ct_eletric_fuel_icon
                        else R.drawable.ct_local_gas_station_black_16dp
        //Looking for text by type id to avoid 'Other' type text
        return if (fuelPolicy.isBlank() || fuelPolicyType == R.string.vehicle_type_other) {
            null
        } else {
            // The label resolves the policy type again from car.extensions instead of reusing
            // fuelPolicyType; both read the same value.
            CarFeatureItem(
                iconResId,
                context.getString(StringBuilders.getFuelPolicyType(car.extensions?.fuelPolicy)),
                context.getColorFromAttr(R.attr.colorOnSurface)
            )
        }
    }

    private fun ecoFriendlyOrMileage(context: Context, car: AvailabilityItem): CarFeatureItem? = car.run {
        val fuelType = vehicle?.fuelType
        if (SupportedFuelTypes.isEcoFriendly(fuelType)) {
            // Any eco-friendly fuel type other than exactly "Hybrid" gets the electric label.
            CarFeatureItem(
                R.drawable.ct_eco_friendly_icon,
                if (fuelType == "Hybrid") {
                    context.getString(R.string.vehicle_fuel_hybrid)
                } else {
                    context.getString(R.string.vehicle_fuel_electric)
                },
                ContextCompat.getColor(context, R.color.ct_green_ecologic)
            )
        } else {
            // Vehicle charge purposes: "609.VCP.X" is unlimited mileage, "618.VCP.X" is limited mileage
            val mileagePurpose = rentalRate?.vehicleCharges?.firstOrNull {
                it.purpose == "609.VCP.X" || it.purpose == "618.VCP.X"
            }?.purpose
            val colorOnSurface = context.getColorFromAttr(R.attr.colorOnSurface)
            // The first matching charge in vehicleCharges decides the result, so if both purposes
            // are present the earlier one wins; with no match or no rental rate the result is
            // null.
            when (mileagePurpose) {
                "609.VCP.X" -> CarFeatureItem(R.drawable.ct_mileage, context.getString(R.string.mileage_unlimited), colorOnSurface)
                "618.VCP.X" -> CarFeatureItem(R.drawable.ct_mileage, context.getString(R.string.mileage_limited), colorOnSurface)
                else        -> null
            }
        }
    }

    /**
     * Icons come from the session loyalty response, defaulting to "". The item's own loyalty,
     * which may be null, is passed to each per-item call.
     */
    private fun getCarBlockLoyalty(
        otaLoyalty: Loyalty?,
        loyalty: garnofen.api.ota.common.loyalty.Loyalty
    ) = CarBlockDataLoyalty(
        /*isEnabled*/ loyalty.isEnabled(otaLoyalty),
        /*primaryIcon*/ loyalty.response?.primaryIcon ?: "",
        /*secondaryIcon*/ loyalty.response?.secondaryIcon ?: "",
        /*redeemValue*/ loyalty.redeemValue(otaLoyalty),
        /*helpText*/ loyalty.helpTextWithPoints(otaLoyalty),
    )

    /**
     * Requires a vendor with a non-blank short name, otherwise there is no logo block. A blank
     * info logo falls back to path_backup formatted with the name, spaces removed and lowercased
     * in Locale.ROOT; for example, "Big Cars" becomes "bigcars".
     */
    private fun getCarBlockSupplierLogo(car: AvailabilityItem): CarBlockDataSupplierLogo? {
        val supplierName = car.vendor?.companyShortName
        val supplierLogo = car.infoWrapper?.logo
        return if (car.vendor == null || supplierName.isNullOrBlank()) null
            else CarBlockDataSupplierLogo(
            ImageWrapper.getSupplierUrlPath(car),
            if (supplierLogo.isNullOrBlank()) {
                String.format(ImageWrapper.path_backup, supplierName.replace(" ", "").lowercase(Locale.ROOT))
            } else {
                supplierLogo
            }
        )
    }

    /**
     * Without the custom treatment flag this is always "". Otherwise it is the description of the
     * first offer of type "garnofen_cash", or "" when there is no such offer or its description is
     * null.
     */
    private fun getCustomCashTreatmentTextIfAvailable(
        isCustomCashTreatment: Boolean,
        specialOffersData: List<SpecialOfferData>?
    ): String = if (!isCustomCashTreatment) "" else specialOffersData?.let { list ->
            list.firstOrNull {
                it.type == "garnofen_cash"
            }?.description
        }.orEmpty()

    private fun getSpecialOfferTextIfAvailable(
        context: Context,
        hasZeroExcess: Boolean,
        zeroExcessId: Int?,
        specialOffersData: List<SpecialOfferData>?
    ): String {
        // When zero excess is enabled, its text wins over any bonus label for every zeroExcessId
        // except 0, null included. For example, id 3 returns the zero-excess text, while id 0
        // falls through to the bonus label.
        if (hasZeroExcess && (zeroExcessId == null || zeroExcessId != 0)) {
            return context.getString(R.string.SpecialOffer_ZeroExcessAvailable)
        }
        // A missing offer list and a 0 label id both mean no text.
        val specialOfferTextId = specialOffersData?.let {
            SpecialOfferHelper.specialOfferBonusLabel(it)
        } ?: 0
        return if (specialOfferTextId != 0) context.getString(specialOfferTextId) else ""
    }

    private fun getDiscountIfAvailable(
        specialOffersData: List<SpecialOfferData>?,
        discountChipMechanicType: DiscountChipMechanicType
    ): String {
        // HIDDEN suppresses the chip whatever the offer data holds.
        if (specialOffersData != null && discountChipMechanicType != DiscountChipMechanicType.HIDDEN) {
            val discountData = SpecialOfferHelper.specialOfferDiscount(specialOffersData)
            if (discountData != null) {
                // Amounts or percentages that fail to parse count as 0, so an offer with neither
                // gives "".
                val discountAmount = discountData.discountAmount.toDoubleOrNull() ?: 0.0
                val discountPercentage = discountData.discountPercentage.toIntOrNull() ?: 0
                if (discountAmount <= 0.0 && discountPercentage <= 0) {
                    return ""
                }
                // If formatting yields "0.0", control falls through. The percentage branch cannot
                // match a MONETARY type, so the method ends with "".
                if (discountAmount > 0.0 && discountChipMechanicType == DiscountChipMechanicType.MONETARY) {
                    monetaryDiscount(discountAmount, discountData)?.let { return it }
                }
                // Percentage wins only when the chip type asks for it; a positive amount under the
                // PERCENTAGE type is ignored.
                if (discountPercentage > 0 && discountChipMechanicType == DiscountChipMechanicType.PERCENTAGE) {
                    return "- ${discountPercentage.toDouble().toPercentageFormat()}"
                }
            }
        }
        return ""
    }

    /**
     * Adds a "- " prefix with a space; a formatted value of exactly "0.0" yields null.
     */
    private fun monetaryDiscount(discountAmount: Double, specialOfferData: SpecialOfferData): String? =
        UnitsConverter.doubleToMoney(discountAmount, specialOfferData.currency, false)
            .takeUnless { it == "0.0" }?.let { "- $it" }

    /**
     * Only lowercase occurrences of the vehicle_orsimilar text are removed, because the name
     * itself is not lowercased before the replace.
     */
    private fun vehicleHeaderVO(car: AvailabilityItem, context: Context): VehicleHeaderVO? {
        val vehicleName = car.vehicle?.name
            ?.replace(context.getString(R.string.vehicle_orsimilar).lowercase(Locale.ROOT), "") ?: ""
        // A null size becomes the string "null" through toString before it is resolved.
        val sizeCategory = classTypeCategoryResolver.resolveCategoryType(car.vehicle?.size.toString())
        // Category names are looked up as "Size.<category>" string resources
        val vehicleCategoryId = context.resources
            .getIdentifier("Size.$sizeCategory", "string", context.packageName)
        // A category with no string resource gives an id of 0, so no header is built.
        if (vehicleCategoryId == 0) {
            return null
        }
        // The guaranteed-model flag is false when there are no offers or they fail to convert.
        return VehicleHeaderFactory.createVehicleHeaderVO(
            car.specialOffers()?.let { offers ->
                SpecialOfferHelper.responseToVO(offers)?.let { specialOffersData ->
                    SpecialOfferHelper.isGuaranteedCarModel(specialOffersData)
                }
            } ?: false,
            vehicleName,
            context.getString(vehicleCategoryId),
            context.getString(R.string.vehicle_orsimilar)
        )
    }

    /**
     * Substitutes the literal "${x}" placeholder; zero or negative counts give "".
     */
    private fun seatQuantity(context: Context, passengers: Int): String {
        if (passengers > 0){
            return context.getString(R.string.vehicle_seats_number)
                .replace("\${x}", passengers.toString())
        }
        return ""
    }

    private fun transmissionTypeText(context: Context, transmissionTypeResId: Int): String =
        context.getString(transmissionTypeResId)

    /**
     * Only the auto transmission string gets the auto icon; every other id gets the default
     * gearbox icon.
     */
    private fun transmissionTypeDrawableResId(transmissionTypeResId: Int): Int =
        if (transmissionTypeResId == R.string.vehicle_transmission_auto) {
            R.drawable.ct_gearbox_auto
        } else {
            R.drawable.ct_gearbox
        }

    private fun transmissionTypeResId(car: AvailabilityItem) =
        StringBuilders.getTransmissionType(car.vehicle?.transmission)

    /**
     * Airport pickups take both the label resource and the icon from LocationTypeMapping, keyed by
     * location name. Other pickups join measure and unit, treating nulls as "", into
     * DistancePickupX. For example, "2.5" and "km" make "2.5km" in place of "${x}".
     */
    private fun pickupLocationInfo(context: Context, info: Info?): Pair<String, Int>? {
        val location = info?.pickupLocation ?: return null
        return if (location.atAirport) {
            LocationTypeMapping.locationTypeResourcePair(location.name)!!.run {
                Pair(context.getString(first), second)
            }
        } else {
            info.measure.orEmpty().plus(info.unit.orEmpty())
                .run {
                    Pair(
                        context.getString(R.string.DistancePickupX)
                            .replace("\${x}", this),
                        R.drawable.ct_place_black_16dp
                    )
                }
        }
    }
}
