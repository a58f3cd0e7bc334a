/*
 * Holds a decrypted domain and a set of pin strings for the session. update decrypts both with the
 * injected private key on the IO dispatcher.
 */
package garnofen.core.data.session

import garnofen.core.utils.CoroutinesDispatcherProvider
import garnofen.core.utils.SecurityUtil

import javax.inject.Inject

import kotlinx.coroutines.withContext

/**
 * Security data
 */
class Security @Inject constructor(
    private val privateKey: String,
    private val dispatchers: CoroutinesDispatcherProvider
) {
    var domain = ""
    /**
     * A LinkedHashSet keeps insertion order and drops duplicates; entries are never cleared, so
     * repeated updates accumulate pins.
     */
    var pins: LinkedHashSet<String> = LinkedHashSet()

    /**
     * Updates the session's security data
     *
     * @param encodedUrl The encoded domain
     * @param encodedPins The encoded pins
     */
    suspend fun update(encodedUrl: String, encodedPins: LinkedHashSet<String>) {
        withContext(dispatchers.io) {
            // The domain is replaced on each call, unlike pins.
            this@Security.domain = SecurityUtil.decrypt(encodedUrl, privateKey)

            for (key in encodedPins) {
                // Each decrypted value is prefixed with "sha256/" before storing.
                this@Security.pins.add("sha256/${SecurityUtil.decrypt(key, privateKey)}")
            }
        }
    }
}
