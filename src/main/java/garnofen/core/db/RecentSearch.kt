/*
 * Persists one recent rental search as a Room row in recent_searches. Each row holds the pickup
 * and drop-off location fields, both date-times and the driver age as flat columns, keyed by
 * createDate. The secondary constructor copies a RentalCore snapshot into these columns, and
 * getPickupLocation rebuilds a Location from the pickup columns. Room itself builds rows through
 * the no-argument constructor.
 */
package garnofen.core.db

import garnofen.core.data.scope.Location
import garnofen.core.data.scope.RentalCore

import java.io.Serializable

import javax.inject.Inject

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = "recent_searches")
class RecentSearch @Inject constructor() : Serializable {
    var pickupName: String? = null
    var pickupType: String? = null
    var pickupCode: Int? = 0
    var pickupCountryCode: String? = null
    var pickupLatitude: String? = null
    var pickupLongitude: String? = null
    var pickUpCodeContext: String? = null
    var pickupDateTime: Long = 0

    var dropOffName: String? = null
    var dropOffType: String? = null
    var dropOffCode: Int? = 0
    var dropOffCountryCode: String? = null
    var dropOffLatitude: String? = null
    var dropOffLongitude: String? = null
    var dropOffCodeContext: String? = null
    var dropOffDateTime: Long = 0

    var pickupAirportCode: String? = null
    var dropOffAirportCode: String? = null

    var age: Int? = 0
    /**
     * This is the primary key, so each saved search needs a distinct createDate value.
     */
    @PrimaryKey
    var createDate: Long = 0

    /**
     * Room ignores this constructor and uses only the no-argument one; this one builds an entry
     * from live search state.
     */
    @Ignore
    constructor(
        core: RentalCore,
        createDate: Long
    ) : this() {

        this.createDate = createDate

        //pickup details
        pickupName = core.pickupLocation?.name
        pickupType = core.pickupLocation?.type ?: ""
        // Without an airport code, the longitude and latitude text are joined, so "2.35" and
        // "48.85" give "2.3548.85". Kotlin's nullable string plus writes "null" for any missing
        // part.
        pickupAirportCode = core.pickupLocation?.airportCode ?: (core.pickupLocation?.longitude + core.pickupLocation?.latitude)
        pickupCode = core.pickupLocation?.code
        pickupLatitude = core.pickupLocation?.latitude
        pickupLongitude = core.pickupLocation?.longitude
        pickupCountryCode = core.pickupLocation?.countryCode
        pickUpCodeContext = core.pickupLocation?.codeContext
        pickupDateTime = core.pickupDateTime.time.time

        //dropoff details
        val dropOffLoc = core.dropOffLocationObservable.value
        dropOffCodeContext = dropOffLoc?.codeContext
        dropOffType = dropOffLoc?.type ?: ""
        dropOffName = dropOffLoc?.name

        dropOffLatitude = dropOffLoc?.latitude
        dropOffLongitude = dropOffLoc?.longitude
        // This runs before the drop-off airport code fallback below, so a drop-off without
        // coordinates reuses the pickup ones in that joined text.
        if (this.dropOffLongitude.isNullOrEmpty() && this.dropOffLatitude.isNullOrEmpty()) {
            this.dropOffLongitude = this.pickupLongitude
            this.dropOffLatitude = this.pickupLatitude
        }

        dropOffAirportCode = dropOffLoc?.airportCode ?: (this.dropOffLongitude + this.dropOffLatitude)
        dropOffCode = dropOffLoc?.code
        dropOffCountryCode = dropOffLoc?.countryCode
        // This is zero when no drop-off date-time is set.
        dropOffDateTime = core.dropOffDateTime?.time?.time ?: 0

        //age
        age = core.age


    }

    fun getPickupLocation(): Location {
        return Location(
            this.pickupName,
            this.pickupType,
            this.pickupCode,
            this.pickupCountryCode,
            this.pickupAirportCode,
            this.pickupLatitude,
            this.pickupLongitude, codeContext = this.pickUpCodeContext
        )
    }

}
