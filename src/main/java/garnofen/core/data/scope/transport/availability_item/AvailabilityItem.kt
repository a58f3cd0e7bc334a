/*
 * Wraps one vehicle availability entry from the rental response as a serializable list item,
 * copying its vehicle, fees, extensions, equipment, coverages and special offers into flat fields
 * during construction. The init block runs setup in a fixed order: vehicle and fees, then TPA
 * extensions (which set index and zeroExcessId), reference, rental rate, special offers and
 * coverages, and last the selection and preferred-supplier flags, which need reference and vendor
 * already in place. An exception anywhere in that sequence is logged, and every later field keeps
 * its default. Price methods then read the fee list by purpose, and getType turns the flags into a
 * list view type.
 */
package garnofen.core.data.scope.transport.availability_item

import android.util.Log

import garnofen.api.common.Enumerable.FeeType
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Offer
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.PricedCoverage
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.RentalRate
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.VehAvail
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Vendor
import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Deposit
import garnofen.core.R
import garnofen.core.data.helpers.DaysUnitHelper
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.data.scope.RentalCore
import garnofen.core.data.scope.transport.Reference
import garnofen.core.utils.CTSettings
import garnofen.core.utils.DiscountChipMechanicType
import garnofen.core.utils.safeInt
import garnofen.core.utils.toDiscountChipMechanicType

import java.io.Serializable
import java.util.GregorianCalendar

@Suppress("PrivatePropertyName")
class AvailabilityItem(
  vendor: Vendor?,
  data: VehAvail?,
  private val info: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Info?,
  private val selectedVehicleId: String? = null,
  private val ctSettings: CTSettings? = null
) : Serializable, VehicleType {

  companion object {

    private const val TAG = "AvailabilityItem"
    /**
     * List row view types; getType in this class returns only RECOMMENDED, SELECTED or DEFAULT.
     */
    const val FREE_CANCELLATION = 0
    const val SELECTED = 1
    const val RECOMMENDED = 2
    const val DEFAULT = 3
    const val LOYALTY = 4
    const val PRIORITY_MESSAGE = 5
    const val SALES = 6
    const val CT_CASH = 7
    const val EMPTY_STATE = 8
    const val EMPTY_STATE_FILTERED = 9
    const val ERROR_STATE = 10

    /** The zero-excess rates among [items]: a car's zeroExcessId is the index of its twin. */
    fun zeroExcessTwins(items: List<AvailabilityItem>): List<AvailabilityItem> {
      // A zeroExcessId of 0 or one that failed to parse (null) counts as no twin. Example: ids [3,
      // null, 0, 5] give {3, 5}, and the items whose index is 3 or 5 are returned.
      val twinIndexes = items.mapNotNull { it.zeroExcessId }.filter { it != 0 }.toSet()
      return items.filter { it.index in twinIndexes }
    }
  }

  var vehicle: Vehicle? = null
  var vendor: Vendor? = null
  var data: VehAvail? = null
  var rsInfo: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Info? = null
  var fees: Fees? = null
  var extensions: Extensions? = null
  var equipment: Equipment? = null
  var includedEquipment: Equipment? = null
  var infoWrapper: Info? = null
  var reference: Reference? = null

  var rentalRate: RentalRate? = null

  var isSelectedCar: Boolean = false
  var isRecommendedCar: Boolean = false
  var isVisible: Boolean = true

  var specialOfferPercentOff: String? = null
  var specialOfferAmount: String? = null
  var specialOfferCurrencyCode: String? = null
  var specialOfferDiscount: Double? = null
  var specialOfferText: String? = null
  var specialOfferDescription: String? = null
  var specialOfferBonus = 0
  var isGPS: Boolean = false
  var isUsbConnection: Boolean = false
  var isBlueTooth: Boolean = false
  var isParkingSensor: Boolean = false
  var isExceptionalFuelEconomy: Boolean = false
  var isFrontScreenDemister: Boolean = false
  var isGuaranteedGermanModel: Boolean = false
  var isDebitCardSupported: Boolean = false
  /**
   * Set from the config orderBy value during extension setup; zeroExcessTwins matches it against
   * other items' zeroExcessId.
   */
  var index: Int = 0
  /**
   * Largest deductible among coverages of type 6 or 47; null when coverages exist but none of
   * those has a parseable deductible amount.
   */
  var excessAmount: Double? = 0.0
  var excessCurrencyCode: String? = null
  /**
   * Stays 0 when there is no zero-excess option, and becomes null when the option id does not
   * parse as an integer.
   */
  var zeroExcessId: Int? = 0
  var isAircon: Boolean = false

  var isDisplayStrikethrough: Boolean = false

  /**
   * Filled on the first call to chipDiscountMechanicType and reused afterwards.
   */
  private var discountChipMechanicType: DiscountChipMechanicType? = null

  var preferredSupplierCode: String? = null

  var deposit: Deposit? = null

  var hasTheftProtection = false
  var hasCarDamageWavier = false
  var hasThirdPartyProtection = false

  /**
   * Adds up every payAtDesk fee. Throws when fees was never built, as happens when the response
   * had no fees.
   */
  fun getDeskPrice(): Double {
    var amount = 0.0
    fees!!.feesList.forEach {
      if (FeeType.payAtDesk.name == it.purpose) {
        amount += it.amount
      }
    }
    return amount
  }

  /**
   * Prefers the pre-discount amount from a special offer; otherwise it uses the first payNow and
   * the first payAtDesk fee. Example: no offer amount, payNow 80 and payAtDesk 20 give 100; payNow
   * 0 and payAtDesk 20 give 20.
   */
  fun carHirePrice(): Double {
    if ((totalPriceBeforeDiscount ?: 0.0) > 0) {
      return totalPriceBeforeDiscount ?: 0.0
    }
    // Check if Fees/payNow|payAtDesk is provided
    val payNow = fees?.feesList?.firstOrNull { it.purpose == FeeType.payNow.name }
    val payAtDesk = fees?.feesList?.firstOrNull { it.purpose == FeeType.payAtDesk.name }
    val payNowPrice = payNow?.amount ?: 0.0
    val payAtDeskPrice = payAtDesk?.amount ?: 0.0
    return if (payNowPrice > 0) {
      payNowPrice + payAtDeskPrice
    } else if (payAtDeskPrice > 0) {
      payAtDeskPrice
    } else {
      0.0
    }
  }

  /**
   * True only when nothing is paid up front but something is due at the desk; only the first fee
   * of each purpose is read, and a missing one counts as 0.
   */
  val isPostPaid: Boolean
    get() {
      val payNow = fees?.feesList?.firstOrNull {
        it.purpose == FeeType.payNow.name
      }
      val payAtDesk = fees?.feesList?.firstOrNull {
        it.purpose == FeeType.payAtDesk.name
      }
      val payNowPrice = payNow?.amount ?: 0.0
      val payAtDeskPrice = payAtDesk?.amount ?: 0.0
      return payNowPrice == 0.0 && payAtDeskPrice > 0
    }

  /**
   * This always returns a number. It is the garnofenFee plus payNow amounts.
   */
  val nowPrice: Double?
    get() {
      // Desk fees are left out here, unlike getTotalPrice.
      var amount = 0.0
      fees!!.feesList.forEach {
        if (it.purpose == FeeType.garnofenFee.name || it.purpose == FeeType.payNow.name) {
          amount += it.amount
        }
      }
      return amount
    }

  /**
   * Every fee with one of the three purposes is added, so repeated purposes all count. Example:
   * garnofenFee 5, payNow 80 and payAtDesk 20 give 105.
   */
  fun getTotalPrice(): Double {
    var amount = 0.0
    fees!!.feesList.forEach {
      if (it.purpose == FeeType.garnofenFee.name ||
        it.purpose == FeeType.payNow.name ||
        it.purpose == FeeType.payAtDesk.name
      ) {
        amount += it.amount
      }
    }
    return amount
  }

  /**
   * Falls back to 0.0 when there is no offer amount or it does not parse as a number.
   */
  val totalPriceBeforeDiscount: Double?
    get() = specialOfferAmount?.toDoubleOrNull() ?: 0.0

  val totalPriceBeforeDiscountString: String
    get() {
      // The currency comes from the first fee of any purpose, and is empty when there are no fees.
      val currencyCode = fees?.feesList?.firstOrNull()?.currencyCode ?: ""
      return UnitsConverter.doubleToMoney(
        totalPriceBeforeDiscount,
        currencyCode
      )
    }

  fun getTotalPriceString(): String {
    val currencyCode = fees?.feesList?.firstOrNull()?.currencyCode ?: ""
    return UnitsConverter.doubleToMoney(getTotalPrice(), currencyCode)
  }

  /**
   * Reads vendor and the selected vehicle id and may set isRecommendedCar, so it runs at the end
   * of init.
   */
  private fun setupPreferredSupplier(data: VehAvail?) {
    // No configured supplier for this vendor -> preferred disabled
    val supplier = ctSettings?.findSupplierByName(vendor?.companyShortName ?: "")
    if (supplier?.name.isNullOrEmpty()) {
      return
    }
    // Only the value "1" marks the car as recommended; the code is stored either way.
    this.preferredSupplierCode = data?.vehAvailCore?.tpaExtensions?.config?.preferred
    // if page without selected car => show preferred car, if found
    if (this.preferredSupplierCode == "1" && selectedVehicleId.isNullOrEmpty()) {
      this.isRecommendedCar = true
    }
  }

  private fun setSelectedVehicle() {
    // Depends on reference, which init builds earlier; called before that, it would always give
    // false.
    isSelectedCar = reference != null && selectedVehicleId == reference?.id
  }

  init {
    try {
      if (data != null && data.vehAvailCore != null) {
        if (data.vehAvailCore.vehicle != null && data.vehAvailCore.reference != null) {
          // Needs both the core vehicle and the reference; otherwise this.vehicle stays null and
          // the later make and model name is not applied.
          vehicle = Vehicle(data.vehAvailCore.reference, data.vehAvailCore.vehicle)
          isAircon = vehicle!!.aircon
        }
        if (vendor != null) {
          this.vendor = vendor
        }
        this.data = data
        if (info != null) {
          this.rsInfo = info
        }
        if (data.vehAvailCore.fees != null) {
          fees = Fees(data.vehAvailCore.fees)
        }
        // Runs after the vehicle is built so the make and model name can overwrite it; missing
        // fleet or fleet group data throws here and ends the rest of init.
        setupTPAExtensionsUI(data)
        if (data.vehAvailCore.pricedEquips != null) {
          equipment = Equipment(data.vehAvailCore.pricedEquips)
        }
        if (data.vehAvailInfo != null
          && data.vehAvailInfo!!.tpaExtensions != null
          && data.vehAvailInfo!!.tpaExtensions!!.pricedEquips != null
        ) {
          includedEquipment = Equipment(data.vehAvailInfo!!.tpaExtensions!!.pricedEquips!!)
        }
        if (info != null) {
          infoWrapper = Info(info)
          if (info.tpaExtensions != null && info.tpaExtensions!!.bookEngine != null) {
            isDisplayStrikethrough = "1" == info.tpaExtensions!!.bookEngine!!.displayStrikethrough
          }
        }
        if (data.vehAvailCore.reference != null) {
          reference = Reference(data.vehAvailCore.reference)
        }
        // Throws when the rate is missing, ending setup before offers, coverages and the selection
        // flags are set.
        rentalRate = data.vehAvailCore.rentalRate!!
        setupSpecialOffersUI(data)
        if (data.vehAvailInfo != null && data.vehAvailInfo!!.pricedCoverages != null) {
          hasThirdPartyProtection = hasThirdPartyLiability(data.vehAvailInfo!!.pricedCoverages!!)
          hasTheftProtection = hasTheftProtection(data.vehAvailInfo!!.pricedCoverages!!)
          hasCarDamageWavier = hasCarDamageWaiver(data.vehAvailInfo!!.pricedCoverages!!)
          excessAmount = getMaxDeductibleFee(data.vehAvailInfo!!.pricedCoverages!!)
          excessCurrencyCode =
            getPricedCoverageCurrencyCode(data.vehAvailInfo!!.pricedCoverages!!)
        }
        // Selection needs reference, and the preferred check needs vendor and may mark the car
        // recommended, so both run last.
        setSelectedVehicle()
        setupPreferredSupplier(data)
      }
    } catch (e: Exception) {
      // The reference id is logged with the exception. Reference is assigned late, so a failure
      // before that step logs an empty string.
      Log.e("REFERENCE_ID", reference?.id ?: "", e)
    }
  }

  private fun setupTPAExtensionsUI(data: VehAvail?) {
    if (data!!.vehAvailCore.tpaExtensions != null) {
      extensions = Extensions(data.vehAvailCore.tpaExtensions!!)
      val fleet = data.vehAvailCore.tpaExtensions!!.fleet
      val fleetGroup = fleet!!.fleetGroup!!
      val vehicle: garnofen.api.ota.rental.vehicleAvailablity.models.rs.Vehicle? = fleetGroup.vehicle
      var name: String? = null
      var orSimilar: String? = null
      if (data.vehAvailCore.tpaExtensions!!.vehMakeModel != null) {
        name = data.vehAvailCore.tpaExtensions!!.vehMakeModel!!.name
        orSimilar = data.vehAvailCore.tpaExtensions!!.vehMakeModel!!.orSimiliar
      }
      val config = data.vehAvailCore.tpaExtensions!!.config
      if (config != null) {
        val orderBy = config.orderBy
        if (orderBy != null) {
          index = orderBy.safeInt()
        }
      }
      // The name is applied only when the core vehicle exists; if this.vehicle is still null the
      // safe calls do nothing.
      if (name != null && data.vehAvailCore.vehicle != null) {
        this.vehicle?.name = name
        this.vehicle?.orSimilar = orSimilar
      }
      if (vehicle != null) {
        isParkingSensor = isTrue(vehicle.parkingSensor)
        isExceptionalFuelEconomy = isTrue(vehicle.exceptionalFuelEconomy)
        isBlueTooth = isTrue(vehicle.blueTooth)
        isUsbConnection = isTrue(vehicle.usbConnection)
        isFrontScreenDemister = isTrue(vehicle.frontScreenDemister)
        isGuaranteedGermanModel = isTrue(vehicle.guaranteedGermanModel)
        isGPS = isTrue(vehicle.gpsIncluded)
      }

      val zeroExcessOption = data.vehAvailCore.tpaExtensions!!.zeroExcessOption
      if (zeroExcessOption != null) {
        zeroExcessId = zeroExcessOption.id?.toIntOrNull()
      }

      // Kotlin toBoolean gives true only for "true" in any letter case; a missing value gives
      // false.
      isDebitCardSupported = data.vehAvailCore.tpaExtensions!!.debitCard?.onArrival?.toBoolean() ?: false
      deposit = data.vehAvailCore.tpaExtensions!!.deposit
    }
  }

  private fun setupSpecialOffersUI(data: VehAvail?) {
    val specialOffers = data?.vehAvailCore?.tpaExtensions?.specialOffers

    // Without offers, every specialOffer field keeps its null or 0 default.
    if (specialOffers.isNullOrEmpty()) {
      return
    }

    // Offers with a known type are read first; the first offer in the list is used as a fallback
    // only when none of them supplied short text.
    setupOfferValues(specialOffers)

    if (specialOfferText.isNullOrEmpty()) {
      // The fallback leaves specialOfferAmount untouched, so totalPriceBeforeDiscount stays 0
      // unless a discount-type offer set an amount.
      specialOfferText =
        data?.vehAvailCore?.tpaExtensions?.specialOffers?.get(0)?.shortText
      specialOfferDescription =
        data?.vehAvailCore?.tpaExtensions?.specialOffers?.get(0)?.text
      specialOfferPercentOff =
        data?.vehAvailCore?.tpaExtensions?.specialOffers?.get(0)?.value
      specialOfferDiscount =
        data?.vehAvailCore?.tpaExtensions?.specialOffers?.get(0)?.discount?.toDoubleOrNull()
      specialOfferCurrencyCode =
        data?.vehAvailCore?.tpaExtensions?.specialOffers?.get(0)?.currencyCode
    }
  }

  private fun setupOfferValues(specialOffers: ArrayList<Offer>) {
    for (offer in specialOffers) {
      // Later offers overwrite earlier ones, so the last bonus offer and the last discount offer
      // in the list win. specialOfferBonus holds a string resource id, and unknown types are
      // ignored.
      when (offer.type) {
        "guaranteed_mam" ->
          specialOfferBonus = R.string.SpecialOffer_GuaranteedCarModel
        "free_additional_driver" ->
          specialOfferBonus = R.string.SpecialOffer_FreeDriver
        "new_cars" ->
          specialOfferBonus = R.string.SpecialOffer_GuaranteedNewCar
        "percentage_discount",
        "garnofen_cash",
        "generic_discount" -> {
          specialOfferText = offer.shortText
          specialOfferPercentOff = offer.value
          specialOfferAmount = offer.amount
          specialOfferDiscount = offer.discount?.toDoubleOrNull()
          specialOfferCurrencyCode = offer.currencyCode
        }
      }
    }
  }

  private fun isTrue(booleanString: String?): Boolean {
    return if (booleanString != null) {
      // The match ignores case, so "TRUE" and "True" also count.
      booleanString.equals("true", true)
    } else {
      false
    }
  }

  private fun hasThirdPartyLiability(pricedCoverages: List<PricedCoverage>): Boolean {
    val coverage = pricedCoverages.firstOrNull {
      // Only the first coverage of this type is checked; it counts when its charge's
      // includedInRate reads "true" in any letter case.
      it.getCoverageType() == 50
    }
    return coverage?.charge?.includedInRate.toBoolean()
  }

  private fun PricedCoverage.getCoverageType(): Int {
    // Missing or unparseable types become 0, which matches none of the codes checked in this
    // class.
    return coverage?.coverageType?.toIntOrNull() ?: 0
  }

  private fun hasTheftProtection(pricedCoverages: List<PricedCoverage>): Boolean {
    val coverage: PricedCoverage? = pricedCoverages.firstOrNull {
      it.getCoverageType() == 47
    }
    return coverage?.charge?.includedInRate.toBoolean()
  }

  private fun hasCarDamageWaiver(pricedCoverages: List<PricedCoverage>): Boolean {
    val coverage = pricedCoverages.firstOrNull {
      it.getCoverageType() == 6
    }
    return coverage?.charge?.includedInRate.toBoolean()
  }

  /**
   * Throws when the core has no drop-off time.
   */
  fun getPerDayPrice(core: RentalCore): Double = getPerDayPrice(core.pickupDateTime, core.dropOffDateTime!!)

  fun getPerDayPrice(pickupDateTime: GregorianCalendar, dropOffDateTime: GregorianCalendar?): Double {
    // Use the daily fee if one is provided
    for (fee in fees!!.feesList) {
      // The first payDaily fee wins over the averaged total.
      if (fee.purpose.equals(FeeType.payDaily.name)) {
        return fee.amount
      }
    }
    // Otherwise total price per day
    return DaysUnitHelper.getPerDayPrice(pickupDateTime, dropOffDateTime, getTotalPrice())
  }

  fun getPerDayPriceString(core: RentalCore): String {
    // Throws when fees is null; an empty fee list gives an empty currency code.
    val feesList = fees!!.feesList
    return UnitsConverter.doubleToMoney(
      getPerDayPrice(core),
      if (feesList.isEmpty()) "" else feesList[0].currencyCode
    )
  }

  @VehicleType.Type
  override fun getType(): Int {
    return when {
      // Recommended is checked first, so a car that is both recommended and selected shows as
      // RECOMMENDED.
      isRecommendedCar -> RECOMMENDED
      isSelectedCar -> SELECTED
      else -> DEFAULT
    }
  }

  private fun getMaxDeductibleFee(pricedCoverages: List<PricedCoverage>): Double? {

    val amounts = pricedCoverages.filter {
      hasExcessTypes(it)
    }.mapNotNull {
      it.deductible?.amount?.toDoubleOrNull()
    }
    // maxOrNull gives null when nothing matched. Example: deductible "500" on type 6 and "1200" on
    // type 47 give 1200.0.
    return amounts.maxOrNull()
  }

  private fun getPricedCoverageCurrencyCode(
    pricedCoverages: List<PricedCoverage>
  ): String? {
    val codes = pricedCoverages.filter {
      hasExcessTypes(it)
    }.mapNotNull {
      it.deductible?.currencyCode
    }
    // This is the currency of the first excess coverage that has one, which need not be the
    // coverage holding the largest amount.
    return codes.firstOrNull()
  }

  private fun hasExcessTypes(pricedCoverage: PricedCoverage): Boolean {
    return pricedCoverage.getCoverageType() == 6 ||
      pricedCoverage.getCoverageType() == 47
  }

  fun totalPriceCurrency(): String? {
    // The first fee with one of the three price purposes supplies the currency; the result is null
    // with no fees or none of those purposes.
    val priceCurrencyType = fees?.feesList?.firstOrNull {
      it.purpose == FeeType.garnofenFee.name ||
        it.purpose == FeeType.payNow.name ||
        it.purpose == FeeType.payAtDesk.name
    }
    return priceCurrencyType?.currencyCode
  }
  fun localisedCategoryClassNameId() = vehicle?.categorySizeResId ?: 0

  fun priceDisplayLayoutType() = info?.tpaExtensions?.bookEngine?.layout ?: ""

  fun rentalDuration() = extensions?.duration ?: 0

  fun specialOffers(): ArrayList<Offer>? = data?.vehAvailCore?.tpaExtensions?.specialOffers

  fun chipDiscountMechanicType(): DiscountChipMechanicType {
    // Computed once from the partner settings and cached, so later changes to ctSettings are not
    // picked up.
    if (discountChipMechanicType == null) {
      val chipDiscountMechanicType = ctSettings?.findPartner()?.chipDiscountMechanicType
      discountChipMechanicType = chipDiscountMechanicType.toDiscountChipMechanicType()
    }
    return discountChipMechanicType!!
  }
}
