/*
 * Carries a recent search into the results screen as parcelable values and turns it back into
 * session locations. The mapper copies a CTRecentSearchData field by field into pickup and
 * drop-off SearchLocations. AvailabilityViewModel.fromRecentSearch later calls toLocation and
 * turns the millis into calendars.
 */
package garnofen.core.ui.modules.vehicle.list.model

import android.os.Parcelable
import garnofen.core.data.scope.Location
import garnofen.external.model.CTRecentSearchData
import kotlinx.parcelize.Parcelize

/** A search to open the results with; date times in epoch millis (0 = no drop-off time). */
@Parcelize
data class AvailabilitySearchParameters(
    val pickup: SearchLocation,
    val dropOff: SearchLocation?,
    val pickupDateTime: Long,
    val dropOffDateTime: Long,
    val age: Int?
) : Parcelable

/**
 * A place in flat parcelable form, where any field may be null.
 */
@Parcelize
data class SearchLocation(
    val name: String?,
    val type: String?,
    val code: Int?,
    val countryCode: String?,
    val airportCode: String?,
    val latitude: String?,
    val longitude: String?,
    val codeContext: String?
) : Parcelable {
    /**
     * codeContext is passed by name, and the other seven fields go in by position.
     */
    fun toLocation() = Location(name, type, code, countryCode, airportCode, latitude, longitude, codeContext = codeContext)
}

/**
 * Stateless mapper from the external recent-search model.
 */
object AvailabilitySearchParametersMapper {
    fun toAvailabilitySearchParameters(search: CTRecentSearchData) = with(search) {
        AvailabilitySearchParameters(
            SearchLocation(
                pickupName, pickupType, pickupCode, pickupCountryCode, pickupAirportCode,
                pickupLatitude, pickupLongitude, pickupCodeContext
            ),
            // A search without a drop-off name returns to the pickup location.
            dropOffName?.let {
                // The drop-off name comes from the let value. The other drop-off fields are copied
                // as they are, even when null.
                SearchLocation(
                    it, dropOffType, dropOffCode, dropOffCountryCode, dropOffAirportCode,
                    dropOffLatitude, dropOffLongitude, dropOffCodeContext
                )
            },
            pickupDateTime,
            dropOffDateTime,
            age
        )
    }
}
