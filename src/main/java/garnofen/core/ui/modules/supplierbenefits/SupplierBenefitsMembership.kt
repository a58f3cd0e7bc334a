package garnofen.core.ui.modules.supplierbenefits

import java.io.Serializable

/** A supplier's membership programme whose number the driver may enter (codeType "MEMBERSHIP_NUMBER"). */
data class SupplierBenefitsMembership(
    val name: String?,
    val codeType: String,
    val xmlType: String,
    val supplierLogo: String?,
    val text: String,
    val regex: String
) : Serializable
