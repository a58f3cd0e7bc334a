/*
 * Serializable data for insurer pages: a sealed parent with its two page kinds, and the bundle
 * types that go into its bundles list. bundles is typed List<Any>, so readers pick entries out by
 * type. Every entry must itself be Serializable for the fragment arguments to serialize.
 */
package garnofen.core.ui.modules.insurance.options.model

import java.io.Serializable

/**
 * Data of an insurer's own page; it travels in fragment arguments.
 */
sealed class InsuranceUIData : Serializable {
    abstract val bundles: List<Any>
}

data class AxaInsuranceUIData(
    override val bundles: List<Any>,
    val ipidUrl: String,
    val isSwiss: Boolean
) : InsuranceUIData()

data class AwnInsuranceUIData(override val bundles: List<Any>, val footer: String) : InsuranceUIData()

data class PremiumInsuranceBundle(
    val insuranceAmount: String,
    val dailyPrice: String,
    val totalPrice: String,
    val iconUrl: String?,
    val iconRes: Int
) : Serializable

data class LimitedInsuranceBundle(
    val insuranceAmount: String,
    val isFreeInsLia: Boolean,
    val isFreeInsCol: Boolean
) : Serializable

/**
 * CustomInsuranceFragment handles limited and premium bundles only; this type is skipped there.
 */
data class ZeroExcessInsuranceBundle(
    val totalPrice: String,
    val depositValue: String,
    val zeroExcessValue: String
) : Serializable
