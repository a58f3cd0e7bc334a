/*
 * Collects a Boolean flow: false shows the fragment's empty dates error, true does nothing.
 */
package garnofen.core.ui.modules.search

import kotlinx.coroutines.flow.FlowCollector

class EmptyDatesFieldCollector(private val fragment: SearchFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        if (!(value as Boolean)) {
            fragment.showEmptyDatesFieldError()
        }
    }
}
