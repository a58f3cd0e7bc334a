/*
 * On a false emission, shows the young driver age error with its ${x} and ${y} placeholders filled
 * by fixed values, then calls the fragment's driver field text change hook.
 */
package garnofen.core.ui.modules.search

import garnofen.core.R

import kotlinx.coroutines.flow.FlowCollector

class DriverAgeYoungErrorCollector(private val fragment: SearchFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (!(value as Boolean)) {
            fragment.run {
                showDriverFieldError(getString(R.string.DriverAgeYoung_Error)
                    .replace("${'$'}{x}", "18", false)
                    .replace("${'$'}{y}", "29", false))
                onDriverFieldTextChangeListener()
            }
        }
    }
}
