package garnofen.external.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** A stored search (the fields of garnofen.core.db.RecentSearch); date times in epoch millis. */
@Parcelize
data class CTRecentSearchData(
    val pickupName: String?,
    val pickupType: String?,
    val pickupCode: Int?,
    val pickupCountryCode: String?,
    val pickupAirportCode: String?,
    val pickupLatitude: String?,
    val pickupLongitude: String?,
    val pickupCodeContext: String?,
    val pickupDateTime: Long,
    val dropOffName: String?,
    val dropOffType: String?,
    val dropOffCode: Int?,
    val dropOffCountryCode: String?,
    val dropOffAirportCode: String?,
    val dropOffLatitude: String?,
    val dropOffLongitude: String?,
    val dropOffCodeContext: String?,
    val dropOffDateTime: Long,
    val age: Int?
) : Parcelable
