/*
 * Builds ViewModels for ViewModelProvider from an injected map of class to Provider. An exact
 * class match wins, otherwise the first key in map iteration order that is a subtype of the
 * requested class is used. A class with no match throws IllegalArgumentException.
 */
package garnofen.core.di.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class DaggerViewModelFactory @Inject
    constructor(private val viewModelsMap: MutableMap<Class<out ViewModel>, Provider<ViewModel>>) :
    ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var creator = viewModelsMap[modelClass]
        if (creator == null) {
            // Fall back to the first registered class that is a subtype of the requested one
            val entry = viewModelsMap.entries.firstOrNull {
                modelClass.isAssignableFrom(it.key)
            }
            creator = entry?.value ?: throw java.lang.IllegalArgumentException("unknown model class $modelClass")
        }
        try {
            return creator.get() as T
        } catch (e: Exception) {
            // Any exception thrown by the provider comes out wrapped in RuntimeException.
            throw RuntimeException(e)
        }
    }
}
