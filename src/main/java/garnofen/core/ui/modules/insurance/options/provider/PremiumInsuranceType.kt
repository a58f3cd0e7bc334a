/*
 * A closed set of premium insurance kinds, grouped into three insurer families with region or
 * product variants, plus Unknown. The sealed nesting lets a when test a whole family, such as is
 * AwnPremiumType, or a single variant. An exhaustive when must cover every branch.
 */
package garnofen.core.ui.modules.insurance.options.provider

sealed class PremiumInsuranceType {
    object Unknown : PremiumInsuranceType()

    sealed class AxaPremiumType : PremiumInsuranceType() {
        object Switzerland : AxaPremiumType()
        object AdditionalCoverUS : AxaPremiumType()
        object Default : AxaPremiumType()
    }

    sealed class AwnPremiumType : PremiumInsuranceType() {
        object Excess : AwnPremiumType()
        object Cdw : AwnPremiumType()
        object AustraliaToNorthAmerica : AwnPremiumType()
        object AdditionalCoverUS : AwnPremiumType()
        object Australian : AwnPremiumType()
        object NewZealand : AwnPremiumType()
    }

    sealed class AllianzType : PremiumInsuranceType() {
        object AllianzUS : AllianzType()
    }
}
