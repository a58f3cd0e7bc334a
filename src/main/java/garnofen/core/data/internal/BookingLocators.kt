package garnofen.core.data.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Reservation id and resuid of one booking. */
@Parcelize
data class BookingLocators(val id: String, val resId: String) : Parcelable
