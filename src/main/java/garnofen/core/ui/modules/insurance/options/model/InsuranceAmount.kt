/*
 * The amount and currency of a cover, either of which may be unknown.
 */
package garnofen.core.ui.modules.insurance.options.model

data class InsuranceAmount(val amount: Double?, val currency: String?)
