package garnofen.api.common.rs

/** Base of the booking responses: the OTA errors, or a plain error message. */
abstract class BookingResponse {
    var errors: List<OTAResponse.Errors>? = null
    var errorMessage: String? = null
}

class OTAResponse {
    class Errors(val error: Error?)

    class Error(@com.google.gson.annotations.SerializedName("#text") val text: String?)
}
