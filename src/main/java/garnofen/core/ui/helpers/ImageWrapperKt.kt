/*
 * Glide-based ImageView extensions that load a URL with a cross-fade and, in most variants, a
 * fallback. Each call starts a new Glide request and ends with into(this), so a later call on the
 * same view replaces the earlier request. A fallback given as a URL is a separate error request
 * and carries none of the primary request's listener or options.
 */
@file:JvmName("ImageWrapperKt")

package garnofen.core.ui.helpers

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.util.Log
import android.widget.ImageView

import androidx.core.content.ContextCompat

import garnofen.core.R

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target

/**
 * Shows the logo over the ct_supplier_canvas background with 2-pixel rounded corners. Only the
 * primary image gets the canvas and the corners; an image from fallbackUrl is set by Glide alone.
 */
fun ImageView.loadSupplierLogo(imageUrl: String?, fallbackUrl: String? = null) {
    val requestOptions = RequestOptions()
        .transform(RoundedCorners(2))
        .placeholder(R.color.ct_transparent)

    Glide.with(this.context)
        .load(imageUrl)
        .apply(requestOptions)
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(Glide.with(this.context).load(fallbackUrl))
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>,
                isFirstResource: Boolean
            ): Boolean {
                Log.e("Glide", "Image load failed for $imageUrl", e)
                // Returning true tells Glide that the failure is handled, so it does not set an
                // error drawable on the target for this request.
                return true
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                val background = ContextCompat.getDrawable(
                    context,
                    R.drawable.ct_supplier_canvas
                )
                // The background comes first, so it is drawn beneath the logo. Returning true
                // below stops Glide from also setting the plain resource.
                val layers = arrayOf(background, resource)
                setImageDrawable(LayerDrawable(layers))
                return true
            }
        })
        .into(this)
}

fun ImageView.load(
    imageUrl: String?,
    fallbackUrl: String? = null
) {
    val requestOptions = RequestOptions()
        .placeholder(R.color.ct_transparent)

    Glide.with(this.context)
        .load(imageUrl)
        .apply(requestOptions)
        .transition(DrawableTransitionOptions.withCrossFade())
        .error(Glide.with(this.context).load(fallbackUrl))
        .listener(object : RequestListener<Drawable?> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable?>,
                isFirstResource: Boolean
            ): Boolean {
                Log.e("Glide", "Image load failed for $imageUrl", e)
                return true // Return true to indicate the failure has been handled
            }

            override fun onResourceReady(
                resource: Drawable,
                model: Any,
                target: Target<Drawable?>?,
                dataSource: DataSource,
                isFirstResource: Boolean
            ): Boolean {
                // Returning false lets Glide set the drawable on the view as usual.
                return false
            }
        })
        .into(this)
}

fun ImageView.load(
    imageUrl: String?,
    fallbackRes: Int
) {
    // A null URL skips Glide and shows the resource at once. A URL that fails to load shows the
    // same resource through error.
    if (imageUrl == null) {
        this.setImageResource(fallbackRes)
    } else {
        Glide.with(context)
            .load(imageUrl)
            .transition(DrawableTransitionOptions.withCrossFade())
            .error(fallbackRes)
            .into(this)
    }
}

fun ImageView.load(
    context: Context,
    url: String
) {
    Glide.with(context)
        .load(url)
        .transition(DrawableTransitionOptions.withCrossFade())
        .into(this)
}

fun ImageView.loadWithDimensions(
    context: Context,
    url: String,
    width: Int,
    height: Int,
    dpr: Int = -1
) {
    // Drops any existing query before adding size parameters: logo.png?q=1 with 100, 50 and dpr 2
    // gives logo.png?w=100&h=50&dpr=2, while a dpr of 0 or the default -1 leaves dpr out.
    val imageUrl = url.substringBefore("?")
    val dimensions = when {
        dpr > 0 -> String.format("%s?w=%d&h=%d&dpr=%d", imageUrl, width, height, dpr)
        else ->
            String.format("%s?w=%d&h=%d", imageUrl, width, height)
    }

    load(context, dimensions)
}
