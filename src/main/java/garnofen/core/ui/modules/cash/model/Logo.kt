package garnofen.core.ui.modules.cash.model

import androidx.annotation.DrawableRes
import garnofen.core.R

/** A logo shown from a URL when one is given, else from the bundled drawable. */
data class Logo(val url: String? = null, @DrawableRes val resId: Int = R.drawable.ct_cash_logo)
