package garnofen.core.utils.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.view.View
import androidx.annotation.StringRes
import garnofen.core.R
import java.text.NumberFormat
import java.util.Locale

/** The string in English, whatever the device language (for analytics labels). */
fun Context.getStringForLocale(@StringRes id: Int, locale: Locale = Locale.ENGLISH): String =
    createConfigurationContext(Configuration(resources.configuration).apply { setLocale(locale) }).getString(id)

fun Context.openBrowser(url: String) =
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))

/** Shows the base activity's banner saying the implementation id is not known. */
fun Activity.showImplementationIdErrorBanner() {
    findViewById<View>(R.id.implementationIDError)?.visibility = View.VISIBLE
}

/** 15.0 gives "15%" in English. */
fun Double.toPercentageFormat(): String =
    NumberFormat.getPercentInstance().apply { maximumFractionDigits = 2 }.format(this / 100)
