/*
 * The shared type for covers; each build call returns one cover's screen data.
 */
package garnofen.core.ui.modules.insurance.options.provider

import garnofen.core.ui.modules.insurance.options.model.InsuranceModelData

interface InsuranceProvider {
    fun build(): InsuranceModelData
}
