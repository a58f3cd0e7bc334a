package garnofen.core.utils

import android.content.Context
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.text.Editable
import android.text.TextWatcher
import android.text.TextUtils
import android.util.TypedValue
import androidx.activity.addCallback
import androidx.annotation.AttrRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.google.android.material.textfield.TextInputLayout
import garnofen.core.R
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

fun capitalize(s: String): String = s.replaceFirstChar { it.uppercaseChar() }

fun String?.safeInt(): Int = this?.trim()?.toIntOrNull() ?: 0

fun Int?.safeInt(): Int = this ?: 0

fun String?.safeDouble(): Double = this?.trim()?.toDoubleOrNull() ?: 0.0

fun Double?.safeDouble(): Double = this ?: 0.0

@JvmName("safeDoubleOf")
fun safeDouble(value: String?): Double = value.safeDouble()

fun Double.toPositive(): Double = kotlin.math.abs(this)

/** ARGB hex, e.g. 0xFF112233 gives "FF112233". */
fun Int.toHex(): String = String.format("%08X", this)

/** Turns a `when` statement into an expression, so the compiler checks it is exhaustive. */
val <T> T.exhaustive: T
    get() = this

fun Context.getColorFromAttr(@AttrRes attr: Int): Int {
    val value = TypedValue()
    theme.resolveAttribute(attr, value, true)
    return value.data
}

fun Context.isConnected(): Boolean {
    val manager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    val caps = manager.getNetworkCapabilities(manager.activeNetwork) ?: return false
    return caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

fun FragmentActivity.onBackPressedHandler(owner: LifecycleOwner, onBack: () -> Unit) {
    onBackPressedDispatcher.addCallback(owner) { onBack() }
}

// The tree calls both forms; both compile to the same JVM signature, so this one is renamed there.
@JvmName("onBackPressedHandlerFor")
fun onBackPressedHandler(activity: FragmentActivity, owner: LifecycleOwner, onBack: () -> Unit) =
    activity.onBackPressedHandler(owner, onBack)

/** Emits the query text each time it changes. */
fun SearchView.queryTextChangeStateFlow(): Flow<String> {
    val query = MutableStateFlow("")
    setOnQueryTextListener(object : SearchView.OnQueryTextListener {
        override fun onQueryTextSubmit(text: String?) = true
        override fun onQueryTextChange(text: String?): Boolean {
            query.value = text.orEmpty()
            return true
        }
    })
    return query
}

fun TextInputLayout.showErrorMessageWithDrawable(message: String) {
    error = message
    editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ct_error, 0)
}

/** Clears the error as soon as the user types. */
fun TextInputLayout.disableErrorOnTextChanged() {
    editText?.addTextChangedListener(object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        override fun afterTextChanged(s: Editable?) {
            error = null
            isErrorEnabled = false
            editText?.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
        }
    })
}

/**
 * The string with its "${x}" placeholder replaced by [value] wrapped in [tags] (opening, closing);
 * the rest of the text is HTML-escaped.
 */
fun Resources.escapeHtmlTagsAndReplace(@StringRes id: Int, value: String, tags: Array<String>): String =
    TextUtils.htmlEncode(getString(id)).replace("\${x}", tags[0] + TextUtils.htmlEncode(value) + tags[1])
