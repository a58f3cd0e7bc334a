/*
 * Serializes a VehResRQCore into an @Status attribute, the VehRentalCore object and a Customer,
 * Primary, CitizenCountryName chain. The chain turns the flat customerPrimaryCode field into a
 * nested @Code.
 */
package garnofen.api.ota.rental.rentalConditions.serializer

import garnofen.api.ota.rental.rentalConditions.rq.VehResRQCore
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class VehResRQCoreSerializer : JsonSerializer<VehResRQCore> {
    override fun serialize(src: VehResRQCore?, typeOfSrc: Type?, context: JsonSerializationContext): JsonElement {
        val element = JsonObject()
        val customer = JsonObject()
        val primary = JsonObject()
        val citizenCountryName = JsonObject()
        element.add("@Status", context.serialize(src?.status))
        element.add("VehRentalCore", context.serialize(src?.vehRentalCore))
        // Each object is added to its parent before it is filled. This works because JsonObject
        // keeps the reference, so later additions still appear in the output.
        element.add("Customer", customer)
        customer.add("Primary", primary)
        primary.add("CitizenCountryName", citizenCountryName)
        citizenCountryName.add("@Code", context.serialize(src?.customerPrimaryCode))
        return element
    }

}
