/*
 * Holds one vehicle entry from a booking response, with each property filled from the JSON key
 * named in its SerializedName annotation.
 */
package garnofen.api.booking.models.rs

import com.google.gson.annotations.SerializedName

/**
 * Only make, model, picture and description are non-null, while the other properties default to
 * null. If Gson builds the object without calling this constructor, an absent key leaves its
 * property null and the defaults are not applied.
 */
data class VehicleElement (
    @SerializedName("AirConditionInd") val airConditionInd:String?=null,
    @SerializedName("TransmissionType") val transmissionType:String?=null,
    @SerializedName("FuelType") val fuelType:String?=null,
    @SerializedName("DriveType") val driveType:String?=null,
    @SerializedName("PassengerQuantity") val passengerQuantity:String?=null,
    @SerializedName("BaggageQuantity") val baggageQuantity:String?=null,
    @SerializedName("IsVendorMakeModel") val isVendorMakeModel:String?=null,
    @SerializedName("Make") val make: String,
    @SerializedName("Model") val model: String,
    @SerializedName("Picture") val picture: String,
    @SerializedName("Description") val description: String,
    @SerializedName("VehType") val vehType:VehType?=null,
    @SerializedName("VehClass") val vehClass:VehClass?=null,
    @SerializedName("IsSampleMakeModel") val isSampleMakeModel:String?=null
)
