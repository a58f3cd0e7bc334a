/*
 * Carries one insurance option: its id, details, bundle items, amount and actions, with the known
 * option type codes kept in the companion.
 */
package garnofen.core.ui.modules.insurance.options.model

data class InsuranceModelData(
        val id: Int,
        var details: InsuranceDetails? = null,
        val bundleItems: List<BundleItem>? = null,
        var insuranceAmount: InsuranceAmount? = null,
        val actions: List<Action>? = null
) {
    /**
     * Values of id; the mapper matches options against these codes, so each code must stay unique.
     */
    companion object {
        const val LIMITED_TYPE = 0
        const val PREMIUM_TYPE = 1
        const val ZERO_EXCESS_TYPE = 2
        const val PREMIUM_TYPE_SWISS = 3
        const val PREMIUM_TYPE_AWN_AU = 4
        const val PREMIUM_TYPE_CA = 5
        const val PREMIUM_TYPE_CA_CDW = 6
        const val NO_COVER_TYPE = 7
        const val PREMIUM_TYPE_US_ADDITIONAL_COVER = 8
        const val PREMIUM_TYPE_ALLIANZ_US = 9
        const val PREMIUM_TYPE_AWN_AU_TO_NA = 10
        const val PREMIUM_TYPE_AWN_NZ = 11
    }
}
