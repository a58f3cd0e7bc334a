/*
 * Turns a Reference into a flat JSON object with four @-prefixed keys: Type, ID, ID_Context and
 * URL. Each value goes through the Gson context.
 */
package garnofen.api.ota.rental.rentalConditions.serializer

import garnofen.api.ota.rental.rentalConditions.rq.Reference
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

class ReferenceSerializer : JsonSerializer<Reference?> {
    override fun serialize(src: Reference?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement {
        val element = JsonObject()
        // If src or context is null, every key is still added and holds JsonNull.
        element.add("@Type", context?.serialize(src?.type))
        element.add("@ID", context?.serialize(src?.id))
        element.add("@ID_Context", context?.serialize(src?.idContext))
        element.add("@URL", context?.serialize(src?.url))
        return element
    }
}
