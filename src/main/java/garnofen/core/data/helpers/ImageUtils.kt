/*
 * Loads a URL into an ImageView with Glide, which fetches and sets it asynchronously.
 */
package garnofen.core.data.helpers

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageUtils {
    fun loadWithGlide(context: Context, imageView: ImageView, url: String) {
        Glide.with(context).load(url).into(imageView)
    }
}
