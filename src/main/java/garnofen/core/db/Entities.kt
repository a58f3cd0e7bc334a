/*
 * Room entities for the tags, bookings, booking_fees, booking_extras and booking_offers tables.
 * Alongside them are a relation class that loads a booking with its child rows and type converters
 * that store nested objects as Gson JSON. A booking is keyed by the pair id and resId, while each
 * child row points back through bookingId. Converters turns each nested model or list into a JSON
 * string and back when Room reads or writes these columns.
 */
package garnofen.core.db

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation
import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import garnofen.core.data.internal.CostingsInfo
import garnofen.core.data.internal.Extra
import garnofen.core.data.internal.Fee
import garnofen.core.data.internal.InsuranceDetails
import garnofen.core.data.internal.LocationInfo
import garnofen.core.data.internal.SpecialOfferData
import garnofen.core.data.internal.UserDetails
import garnofen.core.data.internal.VehicleSpecs
import garnofen.core.data.internal.VendorInfo
import java.io.Serializable

/** An analytics tag waiting to be sent. */
@Entity(tableName = "tags")
data class Tag(
    val detail: String,
    val sessionID: String,
    val queryID: String,
    val engineLoadID: String,
    val tag: String,
    val container: String,
    val step: String,
    val timestamp: String,
    val uniqueID: String
) {
    /**
     * id sits outside the constructor, so it takes no part in the data class equals, hashCode or
     * copy; Room generates a value on insert while it is 0.
     */
    @PrimaryKey(autoGenerate = true)
    var id: Long = 0
}

/** A booking made in the SDK; id is the reservation id and resId the resuid. */
@Entity(tableName = "bookings", primaryKeys = ["id", "resId"])
data class Booking(
    val id: String,
    val resId: String,
    val portalUrl: String?,
    val status: String,
    val hideBooking: Boolean,
    val vehicleSpecs: VehicleSpecs,
    val vendorInfo: VendorInfo,
    val userDetails: UserDetails,
    val insuranceDetails: InsuranceDetails,
    val locationInfo: LocationInfo,
    val costingsInfo: CostingsInfo,
    val feesList: List<Fee>?,
    val extraCharges: List<Extra>?,
    val offers: List<SpecialOfferData>?
) : Serializable

/**
 * The primary key is key alone. Under the DAO's REPLACE insert, a fee whose key is already stored
 * overwrites that row, whatever its bookingId.
 */
@Entity(tableName = "booking_fees")
data class BookingFee(@PrimaryKey val key: String, val bookingId: String, val fee: Fee)

@Entity(tableName = "booking_extras")
data class ExtraCharge(@PrimaryKey val key: String, val bookingId: String, val extra: Extra)

@Entity(tableName = "booking_offers")
data class BookingOffer(@PrimaryKey val key: String, val bookingId: String, val offer: SpecialOfferData)

/**
 * Each relation matches a child's bookingId against the booking's id column alone; resId plays no
 * part in loading extras, fees or offers.
 */
data class BookingWithChargesAndOffers(
    @Embedded val booking: Booking,
    @Relation(parentColumn = "id", entityColumn = "bookingId") val extras: List<ExtraCharge>,
    @Relation(parentColumn = "id", entityColumn = "bookingId") val fees: List<BookingFee>,
    @Relation(parentColumn = "id", entityColumn = "bookingId") val offers: List<BookingOffer>
)

/** Booking parts are stored as JSON columns. */
class Converters {
    private val gson = Gson()

    /**
     * The TypeToken for the reified T keeps generic types such as List<Fee> intact when Gson
     * parses. A null column returns null without calling Gson.
     */
    private inline fun <reified T> read(json: String?): T? =
        json?.let { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }

    /**
     * Gson writes a null value as the JSON text null, and read parses that text back to null.
     */
    @TypeConverter fun write(value: VehicleSpecs?): String? = gson.toJson(value)
    @TypeConverter fun vehicleSpecs(json: String?): VehicleSpecs? = read(json)
    @TypeConverter fun write(value: VendorInfo?): String? = gson.toJson(value)
    @TypeConverter fun vendorInfo(json: String?): VendorInfo? = read(json)
    @TypeConverter fun write(value: UserDetails?): String? = gson.toJson(value)
    @TypeConverter fun userDetails(json: String?): UserDetails? = read(json)
    @TypeConverter fun write(value: InsuranceDetails?): String? = gson.toJson(value)
    @TypeConverter fun insuranceDetails(json: String?): InsuranceDetails? = read(json)
    @TypeConverter fun write(value: LocationInfo?): String? = gson.toJson(value)
    @TypeConverter fun locationInfo(json: String?): LocationInfo? = read(json)
    @TypeConverter fun write(value: CostingsInfo?): String? = gson.toJson(value)
    @TypeConverter fun costingsInfo(json: String?): CostingsInfo? = read(json)
    @TypeConverter fun write(value: Fee?): String? = gson.toJson(value)
    @TypeConverter fun fee(json: String?): Fee? = read(json)
    @TypeConverter fun write(value: Extra?): String? = gson.toJson(value)
    @TypeConverter fun extra(json: String?): Extra? = read(json)
    @TypeConverter fun write(value: SpecialOfferData?): String? = gson.toJson(value)
    @TypeConverter fun offer(json: String?): SpecialOfferData? = read(json)
    /**
     * The list writers need names of their own because List<Fee>, List<Extra> and
     * List<SpecialOfferData> erase to the same JVM parameter type and could not overload write.
     */
    @TypeConverter fun writeFees(value: List<Fee>?): String? = gson.toJson(value)
    @TypeConverter fun fees(json: String?): List<Fee>? = read(json)
    @TypeConverter fun writeExtras(value: List<Extra>?): String? = gson.toJson(value)
    @TypeConverter fun extras(json: String?): List<Extra>? = read(json)
    @TypeConverter fun writeOffers(value: List<SpecialOfferData>?): String? = gson.toJson(value)
    @TypeConverter fun offers(json: String?): List<SpecialOfferData>? = read(json)
}
