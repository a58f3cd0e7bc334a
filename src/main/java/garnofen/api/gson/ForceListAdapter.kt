package garnofen.api.gson

import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * XML turned into JSON gives a single object where an element occurs once and an array where it
 * repeats; both are read into the field's list type.
 */
class ForceListAdapter : JsonDeserializer<List<*>> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): List<*> {
        val itemType = (typeOfT as ParameterizedType).actualTypeArguments[0]
        val array = if (json.isJsonArray) json.asJsonArray else JsonArray().apply { add(json) }
        return array.mapTo(ArrayList()) { context.deserialize<Any>(it, itemType) }
    }
}
