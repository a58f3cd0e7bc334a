package garnofen.core.ui.modules.extras.submodule

import garnofen.core.data.scope.Extras
import garnofen.core.ui.modules.extras.submodule.widget.AddExtrasView
import garnofen.core.utils.tagging.Tagging

import javax.inject.Inject

/**
 * Extras carousel of the vehicle screen. A counter change is published through the session
 * extras, so the basket and the carousel follow it.
 */
class AddExtrasPresenter @Inject constructor(
    private val extras: Extras,
    private val tagging: Tagging
) {
    fun init(view: AddExtrasView) {
        view.setupList(extras, tagging, { extras.notifyDataChanged() }, { extras.notifyDataChanged() })
    }

    fun trackShowList() {
        tagging.tagScreen("view_all", "extras_v")
    }

    fun extras(): Extras = extras
}
