package garnofen.core.utils.tagging

import com.google.gson.Gson
import garnofen.core.data.helpers.UnitsConverter
import garnofen.core.db.Tags
import garnofen.core.utils.Reporting
import javax.inject.Inject
import javax.inject.Singleton

/** Records analytics tags in the local database and sends them in one batch. */
@Singleton
class Tagging @Inject constructor(private val tags: Tags, private val reporting: Reporting) {

    fun addTag(detail: String, tag: String, step: String = "") =
        tags.addTag(detail, tag, CONTAINER, step, UnitsConverter.getTimeStampString())

    fun tagScreen(screen: String, action: String) = addTag(action, screen)

    /** Sends every stored tag as one report, then clears them. */
    fun sendTagsBulk() {
        val all = tags.getAllTagging()
        if (all.isEmpty()) return
        reporting.sendReport(Reporting.LEVEL_INFO, Reporting.TYPE_DATA_TAG, Gson().toJson(all), Reporting.TYPE_DATA_BATCH)
        tags.deleteAllTags()
    }

    private companion object {
        const val CONTAINER = "android_sdk"
    }
}
