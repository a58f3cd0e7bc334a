package garnofen.core.logging

import android.util.Log
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

/** Writes debug logs only when the host started the SDK with logging on. */
@Singleton
class LogsProxy @Inject constructor(@Named("Logging") private val logging: Boolean) {
    fun d(tag: String, message: String) {
        if (logging) Log.d(tag, message)
    }
}
