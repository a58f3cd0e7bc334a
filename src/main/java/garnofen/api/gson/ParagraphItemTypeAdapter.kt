/*
 * Turns a JSON paragraph entry into ParagraphData, accepting either a bare string or an object
 * with a title and a paragraphs array. Each paragraph in the resulting text ends with a blank
 * line.
 */
package garnofen.api.gson

import garnofen.api.termsAndConditions.models.rs.ParagraphData

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject

import java.lang.reflect.Type

class ParagraphItemTypeAdapter : JsonDeserializer<ParagraphData> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): ParagraphData? {
        when {
            json != null && json.isJsonPrimitive -> return ParagraphData(title = null, paragraphs = "${json.asString}\n\n")
            json != null && json.isJsonObject -> {
                val paragraphObject = json.asJsonObject
                val sb = java.lang.StringBuilder()
                // Joins the array in order, with each element followed by two newlines; for
                // example ["A","B"] gives "A\n\nB\n\n".
                paragraphObject.get("paragraphs").asJsonArray.forEach { sb.append("${it.asString}\n\n") }
                return ParagraphData(title = paragraphObject.get("title").asString, paragraphs = sb.toString())
            }
        }
        // A null element, JSON null or an array matches neither branch, so the result is null.
        return null
    }
}
