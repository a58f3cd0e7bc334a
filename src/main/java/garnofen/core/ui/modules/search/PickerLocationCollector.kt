/*
 * Receives locations from a flow and passes each one's name to the fragment as a pickup location
 * update.
 */
package garnofen.core.ui.modules.search

import garnofen.core.data.scope.Location

import kotlinx.coroutines.flow.FlowCollector

class PickerLocationCollector(private val fragment: SearchFragment) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Every emitted value must be a Location; any other type fails this cast.
        val location = value as Location
        fragment.run {
            // Only bind locations that have a populated name.
            if (hasLocationName(location)) {
                bindPickupLocationUpdate(location.name)
            }
        }
    }
}
