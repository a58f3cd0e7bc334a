package garnofen.core.ui.modules.insurance.provinces.usecase

import android.content.Context
import javax.inject.Inject

/**
 * Names a province from the string "province_<country>_<iso>", e.g. province_CA_QC; the iso code
 * itself when there is none.
 */
class ProvincesLocalisationUseCase @Inject constructor(private val context: Context) {
    fun localiseProvince(iso: String, countryCode: String): String {
        val id = context.resources.getIdentifier("province_${countryCode}_$iso", "string", context.packageName)
        return if (id == 0) iso else context.getString(id)
    }
}
