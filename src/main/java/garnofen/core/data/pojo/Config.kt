package garnofen.core.data.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

// Parts of the remote partner config (config.json), read by Gson.

data class Supplier(val name: String?, val code: String? = null)

data class Categories(val usTypes: List<Category>, val defaultTypes: List<Category>)

/** The payment domain and certificate pins, as encoded in the config. */
data class Encrypted(val domain: String? = null, val pins: List<String>? = null)

data class SettingsMenu(val icon: String? = null)

/** A supplier-benefit code that a partner applies automatically. */
data class SupplierBenefitCodes(
    val name: String,
    val codeType: String,
    val xmlType: String,
    val code: String? = null,
    val supplierLogo: String? = null,
    val text: String? = null,
    val regex: String? = null
)

data class DynamicSaleBannerConfig(
    val captionColor: String? = null,
    val captionDarkColor: String? = null,
    val textColor: String? = null,
    val textDarkColor: String? = null,
    val backgroundColor: String? = null,
    val backgroundDarkColor: String? = null,
    val linkColor: String? = null,
    val linkDarkColor: String? = null,
    val imageUrl: String? = null,
    val imageDarkUrl: String? = null,
    val termsAndConditionsUrl: String? = null,
    val showCaption: Boolean? = null,
    val showTitle: Boolean? = null,
    val showDescription: Boolean? = null
)

/** A supplier benefit the user picked to add (result of the add-discount screen, under "newBenefits"). */
@Parcelize
data class SupplierBenefitsAvailable(
    val name: String,
    val codeType: String,
    val xmlType: String,
    val code: String
) : Parcelable
