package garnofen.api.booking.models.rs

import java.io.Serializable

class VehType(val vehicleCategory: String?, val doorCount: String?) : Serializable

class VehClass(val size: String?) : Serializable
