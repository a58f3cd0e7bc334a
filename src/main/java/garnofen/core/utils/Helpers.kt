/*
 * Gathers shared helpers: a Result type with a wrapper that turns exceptions into Result.Error,
 * injectable coroutine dispatchers, string-to-enum mappings, fuel and pickup-type lookups, input
 * validators, response handling, keyboard closing and a light/dark value picker.
 */
package garnofen.core.utils

import android.app.Activity
import android.content.Context
import android.os.IBinder
import android.util.Patterns
import android.view.inputmethod.InputMethodManager
import garnofen.core.R
import java.io.IOException
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import retrofit2.Response

sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    data class Error(val exception: Exception) : Result<Nothing>()
}

/**
 * Any Exception from the block becomes Result.Error wrapping an IOException with errorMessage and
 * the original as cause; a Result.Error the block returns passes through unchanged.
 */
suspend fun <T> safeApiCall(errorMessage: String, apiCallBlock: suspend () -> Result<T>): Result<T> =
    try {
        apiCallBlock()
    } catch (e: Exception) {
        Result.Error(IOException(errorMessage, e))
    }

/**
 * open with getter properties, so a subclass can return other dispatchers.
 */
@Singleton
open class CoroutinesDispatcherProvider @Inject constructor() {
    open val main: CoroutineDispatcher get() = Dispatchers.Main
    open val computation: CoroutineDispatcher get() = Dispatchers.Default
    open val io: CoroutineDispatcher get() = Dispatchers.IO
}

/**
 * The encrypted config values need a private key this SDK does not hold, so nothing is decoded.
 */
object SecurityUtil {
    fun decrypt(encoded: String, key: String): String =
        throw UnsupportedOperationException("No decryption: the key for these values is not part of the SDK")
}

object Constants {
    /**
     * Inclusive ranges covering 18 to 99 without gaps; an age outside that span falls in none.
     */
    val YOUNG_DRIVER_RANGE = 18..29
    val MIDDLE_DRIVER_RANGE = 30..69
    val ELDER_DRIVER_RANGE = 70..99
}

enum class DiscountChipMechanicType { HIDDEN, MONETARY, PERCENTAGE }

/** Unknown or missing values hide the discount chip. */
fun String?.toDiscountChipMechanicType(): DiscountChipMechanicType =
    DiscountChipMechanicType.values().firstOrNull { it.name.equals(this, true) } ?: DiscountChipMechanicType.HIDDEN

enum class SalesBannerMechanicType { PERCENTAGE, MONETARY }

/**
 * "monetary" in any case gives MONETARY; anything else, null included, gives PERCENTAGE.
 */
fun String?.toSalesMechanicTypeEnum(): SalesBannerMechanicType =
    if (equals("MONETARY", true)) SalesBannerMechanicType.MONETARY else SalesBannerMechanicType.PERCENTAGE

object SupportedFuelTypes {
    private val supported = listOf("Hybrid", "Electric", "Petrol", "Diesel", "Hydrogen", "LPG", "Ethanol", "MultiFuel")
    private val ecoFriendly = listOf("Hybrid", "Electric", "Hydrogen")

    fun isSupportedFuelType(fuelType: String?) = supported.any { it.equals(fuelType, true) }

    fun isEcoFriendly(fuelType: String?) = ecoFriendly.any { it.equals(fuelType, true) }
}

/** Pickup types ("VWF_n.VWF.X") as (string, icon) resources. */
object LocationTypeMapping {
    /**
     * Keys must match exactly, case included; several codes share a string, such as 2 and 3, or 11
     * and 14.
     */
    private val types = mapOf(
        "VWF_1.VWF.X" to R.string.PickupType_Terminal,
        "VWF_2.VWF.X" to R.string.PickupType_ShuttleBus_Terminal,
        "VWF_3.VWF.X" to R.string.PickupType_ShuttleBus_Terminal,
        "VWF_4.VWF.X" to R.string.PickupType_MeetNGreet,
        "VWF_5.VWF.X" to R.string.PickupType_Terminal,
        "VWF_6.VWF.X" to R.string.PickupType_CarDriver,
        "VWF_9.VWF.X" to R.string.PickupType_HoppaShuttleBus,
        "VWF_11.VWF.X" to R.string.PickupType_OnAirport,
        "VWF_14.VWF.X" to R.string.PickupType_OnAirport,
        "VWF_15.VWF.X" to R.string.PickupType_Rail
    )

    fun locationTypeResourcePairOrNull(type: String?): Pair<Int, Int>? =
        types[type]?.let { it to R.drawable.ct_pickup_type }

    /** Unknown types count as the terminal. */
    fun locationTypeResourcePair(name: String?): Pair<Int, Int>? =
        locationTypeResourcePairOrNull(name) ?: (R.string.PickupType_Terminal to R.drawable.ct_pickup_type)
}

object FieldValidator {
    /**
     * Two letters or digits, an optional whitespace, one to four digits and an optional letter:
     * "AB 1234" and "ab12C" both match.
     */
    private val flightNumber = Regex("^[A-Za-z0-9]{2}\\s?[0-9]{1,4}[A-Za-z]?$")

    fun validFlightNumber(value: String) = flightNumber.matches(value.trim())

    /**
     * kotlin.Result is spelled out because the Result above shadows it in this package.
     */
    fun notBlank(value: String): kotlin.Result<String> =
        if (value.isBlank()) kotlin.Result.failure(IllegalArgumentException("blank")) else kotlin.Result.success(value)

    fun validEmailAddress(value: String): kotlin.Result<String> =
        notBlank(value).mapCatching {
            // A failed require becomes a failure through mapCatching; success returns the
            // untrimmed value, though the match used the trimmed one.
            require(Patterns.EMAIL_ADDRESS.matcher(it.trim()).matches()) { "invalid email" }
            it
        }
}

object NetworkUtils {
    /** The body of a successful response, or the text of the error to show. */
    fun <T> dataOrErrorMessage(response: Response<T>?, languages: Languages, environment: String): Any? {
        // A successful response with a null body falls through to an error message.
        if (response != null && response.isSuccessful && response.body() != null) return response.body()
        val generic = languages.get(R.string.simple_connection_error)
        // In PRODUCTION, or with no response, the generic translated text is returned; otherwise
        // the raw error body, unless it is missing or blank.
        return if (environment == "PRODUCTION" || response == null) generic
        else response.errorBody()?.string()?.takeIf { it.isNotBlank() } ?: generic
    }
}

object KeyboardUtil {
    fun closeKeyboard(activity: Activity) = closeKeyboard(activity, activity.currentFocus?.windowToken)

    fun closeKeyboard(context: Context, windowToken: IBinder?) {
        val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // No focused view, and so no token, or no input manager makes this a no-op.
        windowToken?.let { manager?.hideSoftInputFromWindow(it, 0) }
    }
}

/** Picks the light or the dark variant of a configured value. */
class ThemeResourceHelper(private val light: String?, private val dark: String?) {
    /**
     * E.g. light "a", dark null: dark mode gives "a"; in light mode the dark value is never used.
     */
    fun getResourceByModeOrNull(isDarkMode: Boolean): String? = if (isDarkMode) dark ?: light else light
}
