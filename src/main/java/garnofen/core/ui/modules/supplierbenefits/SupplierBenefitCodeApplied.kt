package garnofen.core.ui.modules.supplierbenefits

import android.os.Parcelable
import java.io.Serializable
import kotlinx.parcelize.Parcelize

/** A supplier-benefit code the user applies; xmlType is the programme id sent with the code. */
@Parcelize
data class SupplierBenefitCodeApplied(
    val name: String,
    val codeType: String,
    val xmlType: String,
    val supplierLogo: String,
    val text: String,
    val code: String
) : Parcelable, Serializable
