/*
 * Builds the top-level JSON object for a RentalConditionsRQ. It writes a fixed @xmlns namespace
 * and the @Version, @Target and @PrimaryLangID attributes. POS, VehResRQCore and VehResRQInfo are
 * then serialized through the context, so any adapter Gson has for their types is used.
 */
package garnofen.api.ota.rental.rentalConditions.serializer

import garnofen.api.ota.rental.rentalConditions.rq.RentalConditionsRQ
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class RentalConditionsSerializer : JsonSerializer<RentalConditionsRQ> {
    override fun serialize(src: RentalConditionsRQ?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val element = JsonObject()
        // The namespace is a constant, so it is written even when src is null.
        element.add("@xmlns", context?.serialize("http://www.opentravel.org/OTA/2003/05"))
        element.add("@Version", context?.serialize(src?.version))
        element.add("@Target", context?.serialize(src?.target))
        element.add("@PrimaryLangID", context?.serialize(src?.primaryLangId))
        element.add("POS", context?.serialize(src?.pos))
        element.add("VehResRQCore", context?.serialize(src?.vehResRQCore))
        element.add("VehResRQInfo", context?.serialize(src?.vehResRQInfo))
        return element
    }
}
