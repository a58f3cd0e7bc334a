/*
 * Loads a logo into an image view through the Glide wrapper. It uses the Logo's URL when there is
 * one and falls back to its drawable resource when the URL is null.
 */
package garnofen.core.ui.modules.cash

import android.content.Context
import android.widget.ImageView
import garnofen.core.ui.modules.cash.model.Logo
import garnofen.core.utils.ui.GlideWrapper

object LogoHelper {

    fun loadLogo(context: Context, imageView: ImageView, logo: Logo, glide: GlideWrapper) =
        glide.load(context, logo.url ?: logo.resId, imageView)

    fun loadLogo(context: Context, imageView: ImageView, url: String, glide: GlideWrapper) =
        glide.load(context, url, imageView)
}
