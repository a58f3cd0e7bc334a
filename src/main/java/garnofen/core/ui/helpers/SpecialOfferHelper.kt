package garnofen.core.ui.helpers

import garnofen.api.ota.rental.vehicleAvailablity.models.rs.Offer
import garnofen.core.R
import garnofen.core.data.internal.SpecialOfferData

/** Maps OTA special offers and picks the ones the car block, basket and cash banner show. */
object SpecialOfferHelper {

    private const val CASH = "garnofen_cash"
    private val DISCOUNT_TYPES = setOf("percentage_discount", CASH, "generic_discount")

    fun toSpecialOfferData(offer: Offer): SpecialOfferData = SpecialOfferData(
        offer.type ?: "",
        offer.shortText ?: "",
        offer.discount ?: "",
        offer.discountInPercent ?: "",
        offer.marketingType ?: "",
        offer.currencyCode ?: ""
    )

    /** Null when there are no offers. */
    fun responseToVO(offers: List<Offer>?): List<SpecialOfferData>? =
        offers?.takeIf { it.isNotEmpty() }?.map { toSpecialOfferData(it) }

    fun garnofenCash(offers: List<SpecialOfferData>): SpecialOfferData? = offers.firstOrNull { it.type == CASH }

    /** The last discount offer wins, as in AvailabilityItem. */
    fun specialOfferDiscount(offers: List<SpecialOfferData>): SpecialOfferData? =
        offers.lastOrNull { it.type in DISCOUNT_TYPES }

    fun isGuaranteedCarModel(offers: List<SpecialOfferData>) = offers.any { it.type == "guaranteed_mam" }

    /** The label of the last bonus offer, or 0 when there is none. */
    fun specialOfferBonusLabel(offers: List<SpecialOfferData>): Int = offers.mapNotNull {
        when (it.type) {
            "guaranteed_mam" -> R.string.SpecialOffer_GuaranteedCarModel
            "free_additional_driver" -> R.string.SpecialOffer_FreeDriver
            "new_cars" -> R.string.SpecialOffer_GuaranteedNewCar
            else -> null
        }
    }.lastOrNull() ?: 0
}
