package garnofen.core.utils.extensions

import android.content.Intent
import android.os.Parcelable

/**
 * Works like [Intent.putExtra] with a `condition` parameter to specify if it will be put
 * to its return [Intent]
 * @param condition to be checked before putExtra()
 * @param name associated with the extra (key)
 * @param value associated with the intent (value)
 */
fun Intent.putExtraIfTrue(condition: Boolean, name: String, value: Boolean): Intent {
    if (condition) {
        // With a false condition the intent is returned unchanged, so calls can still be chained.
        putExtra(name, value)
    }
    return this
}

/**
 * Works like [Intent.putExtra] with a non-null `value`.
 * Won't be added to [Intent] if `value` is null.
 * @param name associated with the extra (key)
 * @param value associated with the intent (value)
 */
fun Intent.putExtraIfNotNull(name: String, value: String?): Intent {
    // A null value leaves any existing extra under this name as it was, and does not clear it.
    value?.let { putExtra(name, it) }
    return this
}

fun Intent.putExtraIfNotNull(name: String, value: Int?): Intent {
    value?.let { putExtra(name, it) }
    return this
}

fun Intent.putExtraIfNotNull(name: String, value: Long?): Intent {
    value?.let { putExtra(name, it) }
    return this
}

fun Intent.putExtraIfNotNull(name: String, value: Parcelable?): Intent {
    value?.let { putExtra(name, it) }
    return this
}
