/*
 * Builds one shared Gson when the object is first used and hands it out through gson and getGson.
 * Fields read by reflection get their JSON names from otaNaming. Each registered class is written
 * or read by its own adapter, so the naming strategy does not reach the fields of those types.
 */
package garnofen.core.data.helpers

import garnofen.api.booking.models.rq.RentalPaymentCard
import garnofen.api.gson.ParagraphItemTypeAdapter
import garnofen.api.gson.RentalPaymentCardSerializer
import garnofen.api.ota.rental.rentalConditions.rq.Reference
import garnofen.api.ota.rental.rentalConditions.rq.RentalConditionsRQ
import garnofen.api.ota.rental.rentalConditions.rq.VehResRQCore
import garnofen.api.ota.rental.rentalConditions.serializer.ReferenceSerializer
import garnofen.api.ota.rental.rentalConditions.serializer.RentalConditionsSerializer
import garnofen.api.ota.rental.rentalConditions.serializer.VehResRQCoreSerializer
import garnofen.api.termsAndConditions.models.rs.ParagraphData
import com.google.gson.FieldNamingPolicy
import com.google.gson.FieldNamingStrategy
import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * The Gson of the OTA API: elements are written capitalised ("VehAvailRQCore"), POS and
 * TPA_Extensions as OTA names them, and the request serializers of garnofen.api are registered.
 */
object GsonHelper {

    /**
     * Goes by the field's name alone, in any class. Without the two special cases "pos" would
     * become "Pos" and "tpaExtensions" "TpaExtensions"; any other name gets its first letter
     * raised, e.g. "pickupDateTime" gives "PickupDateTime".
     */
    private val otaNaming = FieldNamingStrategy { field ->
        when (field.name) {
            "pos" -> "POS"
            "tpaExtensions" -> "TPA_Extensions"
            else -> FieldNamingPolicy.UPPER_CAMEL_CASE.translateName(field)
        }
    }

    @JvmField
    val gson: Gson = GsonBuilder()
        .setFieldNamingStrategy(otaNaming)
        .registerTypeAdapter(RentalPaymentCard::class.java, RentalPaymentCardSerializer())
        .registerTypeAdapter(RentalConditionsRQ::class.java, RentalConditionsSerializer())
        .registerTypeAdapter(VehResRQCore::class.java, VehResRQCoreSerializer())
        .registerTypeAdapter(Reference::class.java, ReferenceSerializer())
        .registerTypeAdapter(ParagraphData::class.java, ParagraphItemTypeAdapter())
        .create()

    fun getGson(): Gson = gson
}
