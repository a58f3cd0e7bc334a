/*
 * Stores tags through the database's tag model, supporting reading all of them, adding one, or
 * deleting all. addTag stamps each row with the session, query, engine-load and unique IDs read
 * from Engine at call time.
 */
package garnofen.core.db

import android.util.Log

import garnofen.core.data.helpers.Database
import garnofen.core.data.scope.Engine

class Tags(
    private val database: Database,
    private val engine: Engine
) {

    fun getAllTagging(): List<Tag> {
        return database.tagModel().getAll()
    }

    /**
     * The query ID check only writes a debug log; the row is added either way.
     */
    fun addTag(detail: String, tag: String, container: String, step: String, timestamp: String) {

        if (engine.queryID == null) {
            Log.d("Tags", "queryId is null")
        } else {
            Log.d("Tags", "queryId is available" + engine.queryID)
        }

        // Any missing Engine ID is saved as an empty string, not null.
        database.tagModel().add(
            Tag(
                detail,
                engine.sessionID ?: "",
                engine.queryID ?: "",
                engine.engineLoadID ?: "",
                tag,
                container,
                step,
                timestamp,
                engine.uniqueID ?: ""
            )
        )

    }

    fun deleteAllTags() {
        database.tagModel().deleteAll()
    }

}
