/*
 * Wraps Glide's generated request builder. with hands callers the builder for a context, and load
 * builds one request per view: first the app's options, then optional rounding.
 */
package image

import android.content.Context
import android.widget.ImageView
import app.ImageOptions
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.zalredex.android.subapp.shoppingmoa.GlideApp
import com.zalredex.android.subapp.shoppingmoa.GlideRequests
import util.dp

object ImageLoader {

    @JvmStatic
    fun with(context: Context): GlideRequests = GlideApp.with(context)

    /**
     * Loads the image at [url] (a String or URL) into [imageView] with the app's [ImageOptions], its corners rounded
     * by [radius] dp when given. A null view loads nothing; a null or bad url leaves the view
     * empty.
     */
    @JvmStatic
    @JvmOverloads
    fun load(url: Any?, imageView: ImageView?, radius: Float = 0f) {
        imageView ?: return
        var request = GlideApp.with(imageView).load(url).apply(ImageOptions.create())
        // radius is given in dp and converted by dp; zero or a negative value skips rounding.
        if (radius > 0f) request = request.transform(RoundedCorners(radius.dp))
        request.into(imageView)
    }
}
