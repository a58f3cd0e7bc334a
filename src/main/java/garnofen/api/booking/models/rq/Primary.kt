package garnofen.api.booking.models.rq

import garnofen.api.booking.models.rs.CustLoyalty
import garnofen.core.data.Settings
import garnofen.core.data.scope.CTPassenger
import garnofen.core.loyalty.mapper.LoyaltyRequestBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type

/**
 * The lead driver. It is written from the session passenger when the request is serialised, so the
 * details entered after the request object was built are the ones sent.
 */
@JsonAdapter(Primary.Serializer::class)
class Primary(
    val ctPassenger: CTPassenger,
    val settings: Settings,
    val engineType: String,
    val benefitsCode: List<CustLoyalty>?,
    val loyaltyRequestBuilder: LoyaltyRequestBuilder
) {
    class Serializer : JsonSerializer<Primary> {
        override fun serialize(src: Primary, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
            with(src.ctPassenger) {
                fun obj(vararg pairs: Pair<String, Any?>) = JsonObject().apply {
                    pairs.forEach { (k, v) -> add(k, if (v is JsonElement) v else context.serialize(v)) }
                }
                obj(
                    "PersonName" to obj("GivenName" to name, "Surname" to surname),
                    "Email" to obj("#text" to email),
                    "Telephone" to obj("PhoneNumber" to phoneWithCountryCode),
                    "Address" to obj(
                        "AddressLine" to address, "CityName" to city, "PostalCode" to postcode,
                        "StateProv" to stateProv, "CountryName" to obj("Code" to countryISO)
                    ),
                    "CitizenCountryName" to obj("Code" to src.settings.country),
                    "CustLoyalty" to context.serialize(
                        listOfNotNull(src.loyaltyRequestBuilder.build()) + src.benefitsCode.orEmpty()
                    ),
                    "TPA_Extensions" to obj("EngineType" to src.engineType)
                )
            }
    }
}
