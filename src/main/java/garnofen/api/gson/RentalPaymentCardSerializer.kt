/*
 * Builds the JSON shape of a rental payment card by hand. Keys prefixed with @ sit beside nested
 * objects such as CardNumber and SeriesCode, whose value is wrapped in a PlainText object. The 3-D
 * Secure block and its TPA extension are added only when the card asks for PSD2 data.
 */
package garnofen.api.gson

import garnofen.api.booking.models.rq.RentalPaymentCard

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class RentalPaymentCardSerializer : JsonSerializer<RentalPaymentCard> {
    override fun serialize(src: RentalPaymentCard, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =

            JsonObject().apply {
                add("@CardCode", context.serialize(src.cardCode))
                add("@ExpireDate", context.serialize(src.expireDate))
                add("CardHolderName", context.serialize(src.cardHolderName))
                // The wrapper object is added even when cardNumber is null; the safe call then
                // passes null to the context as the PlainText value.
                add("CardNumber", JsonObject().apply { add("PlainText", context.serialize(src.cardNumber?.plainText)) })
                add("SeriesCode", JsonObject().apply { add("PlainText", context.serialize(src.seriesCode?.plainText)) })
                // Without includePSD2Data, neither ThreeDomainSecurity nor TPA_Extensions is
                // written, whatever threeDomainSecurity holds. With it, missing nested parts still
                // produce the Gateway and Results objects, each holding null values.
                if (src.includePSD2Data) {
                    add("ThreeDomainSecurity", JsonObject().apply {
                        add("Gateway", JsonObject().apply { add("@ECI", context.serialize(src.threeDomainSecurity?.gateWay?.eci)) })
                        add("Results", JsonObject().apply {
                            add("@CAVV", context.serialize(src.threeDomainSecurity?.results?.cavv))
                            add("@TransactionID", context.serialize(src.threeDomainSecurity?.results?.transactionId))
                            add("@XID", context.serialize(src.threeDomainSecurity?.results?.xid))
                        })
                    })
                    add("TPA_Extensions", JsonObject().apply { add("ThreeDsVersion", context.serialize(src.tpaExtensions?.threeDSVersion)) })
                }
            }
}
