/*
 * Builds the filter groups offered for a list of availability results and writes them into the
 * injected, shared Filters container. generateFilters clears that container and passes each item
 * through one builder per group: price, size, pick-up, fuel policy, transmission, features, eco
 * and mileage, then supplier. Every builder ends in the private addToFilters, which creates a
 * group the first time its name appears and otherwise appends only options whose name is new.
 * After collection, groups and options that offer no real choice are pruned, each group's options
 * are sorted by rank and the groups by their FilterOrder.
 */
package garnofen.core.ui.modules.filters.domain

import android.content.Context

import garnofen.core.R
import garnofen.core.data.helpers.StringBuilders
import garnofen.core.data.scope.transport.availability_item.AvailabilityItem
import garnofen.core.ui.helpers.ImageWrapper
import garnofen.core.ui.modules.classType.ClassTypeCategoryResolver
import garnofen.core.ui.modules.filters.Filter
import garnofen.core.ui.modules.filters.Filters
import garnofen.core.ui.modules.filters.Option
import garnofen.core.ui.modules.filters.PriceOption
import garnofen.core.ui.modules.filters.carSize.VehicleFiltersData
import garnofen.core.ui.modules.filters.views.PriceFilterUiData
import garnofen.core.utils.Languages
import garnofen.core.utils.SupportedFuelTypes

import javax.inject.Inject

class FiltersGenerator @Inject constructor(
    private val context: Context,
    private val filters: Filters,
    private val languages: Languages,
    private val classTypeCategoryResolver: ClassTypeCategoryResolver
) {
    companion object {
        const val AUTOMATIC = "Automatic"
        const val AIR_CONDITIONER = "AirCon"
        private const val OTHER = "Other"

        /**
         * Maps option values to fixed English labels for quick filters; the pick-up key equals the
         * fallback option value used in filterPickupLocation.
         */
        val quickFiltersPropertyMap = mapOf(
            "VWF_1.VWF.X" to "In terminal",
            AIR_CONDITIONER to "Air Conditioning"
        )

        /**
         * Icon per option value; both eco fuel types share one drawable, and keys match the option
         * values the builders below produce.
         */
        val quickFilterIconsMap = mapOf(
            // Eco friendly options
            "Electric" to R.drawable.ct_eco_friendly_icon,
            "Hybrid" to R.drawable.ct_eco_friendly_icon,
            // Transmission
            AUTOMATIC to R.drawable.ct_gearbox_auto,
            // Pickup
            "VWF_1.VWF.X" to R.drawable.ct_airplanemode_active,
            // Aircon
            AIR_CONDITIONER to R.drawable.ct_aircon
        )
    }

    /**
     * Pruning runs before any sorting, and group sorting runs last so it sees the list after
     * removals; the size check skips sorting when there are zero or one groups.
     */
    fun generateFilters(items: List<AvailabilityItem>, priceUiData: PriceFilterUiData) {
        filters.clear()
        addToFilters(items, filters, priceUiData)
        val filtersList = filters.filterList
        removeRedundantFuelTypeFilter(filtersList)
        removeRedundantFilters(filters)
        sortCheckboxOrder()
        if (filtersList.size > 1)
            filtersList.sortBy { it.filterOrder }
    }

    // A single fuel type under "Car Features" is not worth offering as a choice
    private fun removeRedundantFuelTypeFilter(filters: List<Filter>) {
        // Selects "Car Features" groups where exactly one option is a supported fuel type and
        // removes that option; e.g. options [AirCon, Petrol] become [AirCon], while [AirCon,
        // Petrol, Diesel] stays as is because there are two fuel choices.
        filters
            .filter { filter -> filter.name == "Car Features" && filter.options.count { SupportedFuelTypes.isSupportedFuelType(it.name) } == 1 }
            .map {
                it.options.remove(it.options.firstOrNull { option -> SupportedFuelTypes.isSupportedFuelType(option.name) })
            }
    }

    private fun removeRedundantFilters(filters: Filters) {
        // Drops every group with exactly one option unless it is one of the four listed names,
        // which stay even with a single option; e.g. if all results come from one supplier, the
        // Supplier group disappears. Removal goes over a separately built list, so filterList is
        // not changed while it is being iterated.
        filters.filterList.filter {
            it.name !in listOf( "Car Features", "Price Range", "Car Size", "Eco Friendly" ) && it.options.size == 1
        }.forEach { filters.filterList.remove(it) }
    }

    private fun sortCheckboxOrder() {
        // Sorts each group's options in place by ascending rank, so rank 0 entries come before
        // rank 1 "other" entries; apply returns its receiver, so the list assigned back is the one
        // just sorted.
        filters.filterList.forEach { it.options.apply { sortBy { option -> option.rank } }.apply { it.options = this } }
    }

    private fun addToFilters(items: List<AvailabilityItem>, filters: Filters, priceUiData: PriceFilterUiData) {
        items.sortedBy {
            classTypeCategoryResolver.resolveCategoryType(it.vehicle?.size.toString())
        }

        // Every item goes through all builders in this fixed order; within a group, the first item
        // that supplies a given checkbox name determines that option, since addToFilters skips
        // later duplicates.
        items.forEach { item ->
            filterPriceRange(filters, priceUiData)

            filterCarSize(item, filters)

            filterPickupLocation(item, filters)

            filterFuelPolicy(item, filters)

            filterTransmission(item, filters)

            filterCarFeatures(item, filters)

            filterEcoFriendly(item, filters)

            filterMileage(item, filters)

            filterSupplier(item, filters)
        }
    }

    private fun filterPriceRange(filters: Filters, priceUiData: PriceFilterUiData) {
        // Because price is non-null, addToFilters wraps priceRange in a PriceOption and ignores
        // the checkbox fields; the call does not depend on the item, so it repeats for each one.
        addToFilters(
            filters = filters,
            name = "Price Range",
            nameId = R.string.Filter_PriceRange,
            checkboxName = "Price Range",
            checkboxNameId = null,
            checkboxRank = 0,
            order = FilterOrder.ORDER_PRICE,
            option = "Price Range",
            price = priceUiData.priceRange
        )
    }

    private fun filterCarFeatures(item: AvailabilityItem, filters: Filters) {
        // Air conditioning gets rank 0 and the fuel type rank 1, so after sorting the air-con
        // checkbox precedes the fuel-type checkbox.
        if (item.isAircon)
            addToFilters(
                filters = filters,
                name = "Car Features",
                nameId = R.string.car_features,
                checkboxName = context.getString(R.string.extras_equipment_aircon),
                checkboxNameId = R.string.extras_equipment_aircon,
                checkboxRank = 0,
                order = FilterOrder.ORDER_CAR_FEATURES,
                option = AIR_CONDITIONER
            )

        // Hybrid and Electric are rejected here so they appear only under "Eco Friendly"; other
        // supported fuel types become "Car Features" options.
        if (isValidCarFeatureFuelType(item.vehicle?.fuelType)) {
            addToFilters(
                filters = filters,
                name = "Car Features",
                nameId = R.string.car_features,
                checkboxName = item.vehicle?.fuelType,
                checkboxNameId = StringBuilders.fuelTypeString(item.vehicle?.fuelType),
                checkboxRank = 1,
                order = FilterOrder.ORDER_CAR_FEATURES,
                option = item.vehicle?.fuelType ?: OTHER
            )
        }
    }

    private fun filterEcoFriendly(item: AvailabilityItem, filters: Filters) {
        // Only these two fuel types create entries; the raw fuel-type value is used as both
        // checkbox name and option key.
        item.vehicle?.fuelType?.let {
            if (it == "Hybrid" || it == "Electric") {
                addToFilters(
                    filters = filters,
                    name = "Eco Friendly",
                    nameId = R.string.filter_header_eco,
                    checkboxName = it,
                    checkboxNameId = StringBuilders.fuelTypeString(it),
                    checkboxRank = 0,
                    order = FilterOrder.ORDER_ECO_FRIENDLY,
                    option = it
                )
            }
        }
    }

    private fun filterMileage(item: AvailabilityItem, filters: Filters) {
        // Takes the first vehicle charge with either purpose code; the label id is derived from
        // the whole charge list, while the option key is the matched charge's purpose, or empty if
        // that is null.
        item.rentalRate?.vehicleCharges?.find { vehicleCharge ->
            vehicleCharge.purpose == "609.VCP.X" || vehicleCharge.purpose == "618.VCP.X"
        }?.let { vehicleCharges ->
            addToFilters(
                filters = filters,
                name = "Mileage",
                nameId = R.string.filter_header_mileage,
                checkboxName = vehicleCharges.purpose,
                checkboxNameId = StringBuilders.getMileageAllowanceType(item.rentalRate?.vehicleCharges),
                checkboxRank = 0,
                order = FilterOrder.ORDER_MILEAGE,
                option = vehicleCharges.purpose ?: ""
            )
        }
    }

    /**
     * E.g. "Hybrid" gives false even if it is a supported type, and null is passed on to
     * isSupportedFuelType.
     */
    private fun isValidCarFeatureFuelType(fuelType: String?): Boolean = when (fuelType) {
        "Hybrid", "Electric" -> false

        else -> SupportedFuelTypes.isSupportedFuelType(fuelType)
    }

    private fun filterSupplier(item: AvailabilityItem, filters: Filters) {
        // A null vendor or null short name passes this check, but the checkbox name is then null
        // and addToFilters returns without adding anything; with no string id, the supplier option
        // uses the constructor that carries the image path.
        if (item.vendor?.companyShortName != "") {
                addToFilters(
                    filters = filters,
                    name = "Supplier",
                    nameId = R.string.filter_supplier,
                    checkboxName = item.vendor?.companyShortName,
                    checkboxNameId = null,
                    checkboxRank = 0,
                    imageId = ImageWrapper.getSupplierUrlPath(item),
                    order = FilterOrder.ORDER_SUPPLIERS,
                    option = item.vendor?.companyShortName ?: ""
                )
        }
    }

    private fun filterTransmission(item: AvailabilityItem, filters: Filters) {
        // The transmission's enum name serves as the checkbox name and the option key, and
        // getTransmissionType supplies the label id.
        if (item.vehicle?.transmission != null) {
            addToFilters(
                filters = filters,
                name = "Transmission",
                nameId = R.string.filter_transmission,
                checkboxName = item.vehicle?.transmission?.name,
                checkboxNameId = StringBuilders.getTransmissionType(item.vehicle?.transmission),
                checkboxRank = 0,
                order = FilterOrder.ORDER_TRANSMISSION,
                option = item.vehicle?.transmission?.name ?: OTHER
            )
        }
    }

    private fun filterFuelPolicy(item: AvailabilityItem, filters: Filters) {
        if (item.extensions?.fuelPolicy != null) {
            // UNKNOWN policies are skipped, and ones resolving to "other" get rank 1.
            val fuelPolicyStringId = StringBuilders.getFuelPolicyType(item.extensions?.fuelPolicy)
            when (fuelPolicyStringId) {
                // An UNKNOWN policy adds nothing, so results with that policy contribute no Fuel
                // Policy option.
                R.string.vehicle_fuel_policy_type_UNKNOWN -> { }
                else -> {
                    val isOtherFilterRank = fuelPolicyStringId == R.string.vehicle_type_other
                    addToFilters(
                        filters = filters,
                        name = "Fuel Policy",
                        nameId = R.string.filter_fuel,
                        checkboxName = item.extensions?.fuelPolicy,
                        checkboxNameId = fuelPolicyStringId,
                        checkboxRank = if (isOtherFilterRank) 1 else 0,
                        order = FilterOrder.ORDER_FUEL_POLICY,
                        option = item.extensions?.fuelPolicy ?: OTHER
                    )
                }
            }
        }
    }

    private fun filterPickupLocation(item: AvailabilityItem, filters: Filters) {
        // The label is the text languages returns for the resolved resource id, and the option key
        // falls back to the same code used in the quick-filter maps when the location has no name.
        item.infoWrapper?.pickupLocation?.let { locationWrapper ->
            val isOther = StringBuilders.pickupLocation(locationWrapper) == R.string.vehicle_type_other
            addToFilters(
                filters = filters,
                name = "Pick-up",
                nameId = R.string.filter_pickup,
                checkboxName = languages.get(StringBuilders.pickupLocation(locationWrapper)),
                checkboxNameId = StringBuilders.pickupLocation(locationWrapper),
                checkboxRank = if (isOther) 1 else 0,
                order = FilterOrder.ORDER_LOCATION,
                option = locationWrapper.name ?: "VWF_1.VWF.X"
            )
        }
    }

    private fun filterCarSize(item: AvailabilityItem, filters: Filters) {
        item.vehicle?.let { vehicle ->
            val categoryType =
                classTypeCategoryResolver.resolveCategoryType(vehicle.size.toString())
            val categoryRank = classTypeCategoryResolver.resolveCategoryRank(categoryType)
            // Looks up a string resource named "Size.<categoryType>", e.g. "Size.Compact";
            // getIdentifier returns 0 when no such resource exists, so the lookup falls back to
            // vehicle_type_other.
            val categoryString = context.resources.getIdentifier(
                "Size.$categoryType",
                "string",
                context.packageName
            ).takeIf { it != 0 } ?: context.resources.getIdentifier(
                "vehicle_type_other", "string", context.packageName
            )
            val image = classTypeCategoryResolver.resolveCarImage(vehicle.picture, categoryType)

            val passengers = classTypeCategoryResolver.resolvePassengers(
                vehicle.noPassengers,
                categoryType
            )
            val bags = classTypeCategoryResolver.resolveBags(vehicle.noBags, categoryType)
            // Bundles label id, image, passengers and bags for the size option; categoryRank then
            // orders sizes within the group.
            val vehicleData = VehicleFiltersData(
                categoryString,
                image,
                passengers,
                bags
            )

            addToFilters(
                filters = filters,
                name = "Car Size",
                nameId = R.string.filter_carsize,
                checkboxName = categoryType,
                checkboxNameId = categoryString,
                checkboxRank = categoryRank,
                order = FilterOrder.ORDER_CAR_SIZE,
                option = categoryType,
                vehicleFiltersData = vehicleData
            )
        }
    }

    private fun addToFilters(
        filters: Filters,
        name: String,
        nameId: Int?,
        checkboxName: String?,
        checkboxNameId: Int?,
        checkboxRank: Int,
        imageId: String? = null,
        vehicleFiltersData: VehicleFiltersData? = null,
        price: Pair<Double, Double>? = null,
        order: FilterOrder,
        option: String
    ) {
        // Option selection: a non-null price gives a PriceOption; a name with a string id uses the
        // id constructor; a name without an id uses the image constructor; a null name yields null
        // and the function returns without touching filters.
        val optionToAdd = if (price != null) {
            Option(PriceOption(price, true))
        } else {
            if (checkboxNameId != null && checkboxName != null) {
                Option(name, checkboxName, checkboxNameId, checkboxRank, vehicleFiltersData, option)
            } else if (checkboxNameId == null && checkboxName != null) {
                Option(name, checkboxName, checkboxRank, imageId, vehicleFiltersData, option)
            } else null
        } ?: return

        // isCarSizeExpanded is always false for generated groups.
        if (filters.notExist(name)) {
            Filter(
                name,
                nameId,
                false,
                order
            ).let {
                it.addOption(optionToAdd)
                filters.add(it)
            }
        } else {
            // For an existing group, options are deduplicated by checkbox name, so for two Compact
            // cars only the first car's VehicleFiltersData and image are kept.
            filters.getByName(name)?.let { filter ->
                val checkboxExists = filter.getOptionByName(checkboxName) != null
                if (!checkboxExists)
                    filter.addOption(optionToAdd)
            }
        }
    }
}
