package garnofen.core.utils.ui

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/** Thin seam over Glide: model is a URL string or a drawable id. */
class GlideWrapper {
    fun load(context: Context, model: Any, imageView: ImageView) {
        Glide.with(context).load(model).into(imageView)
    }
}
