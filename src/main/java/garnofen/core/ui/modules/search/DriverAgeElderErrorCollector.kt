/*
 * On a false emission, shows the elder driver age error with its ${x} placeholder filled by a
 * fixed value, then calls the fragment's driver field text change hook.
 */
package garnofen.core.ui.modules.search

import garnofen.core.R

import kotlinx.coroutines.flow.FlowCollector

class DriverAgeElderErrorCollector(private val fragment: SearchFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (!(value as Boolean)) {
            fragment.run {
                showDriverFieldError(getString(R.string.DriverAgeElder_Error)
                    .replace("${'$'}{x}", "69"))
                onDriverFieldTextChangeListener()
            }
        }
    }
}
